// Stand-in for Facebook Audience Network's InterstitialAd: a service with no ad to give,
// so every load reports "No fill".
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (listener != null) {
            listener.onError(this, new AdError(1001, "No fill"));
        }
    }

    public void destroy() {
    }
}
