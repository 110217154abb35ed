/*
 * Shows the saved edit from EditorState.savedFile, offers share buttons, and hosts ads on that
 * screen. onCreate wires the click listener, prepares the interstitials when AdConfig.showAds is
 * set, and starts a native ad load whose listener builds the ad view only once the ad arrives. The
 * interstitial listeners reload after each close so an ad is ready next time. The back button
 * shows the Google Mobile Ads interstitial if one is loaded, while home and the system back key
 * destroy the com.facebook.ads interstitial.
 */
package com.Beldarex.SelfiePhotoEditor;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShareActivity extends AppCompatActivity {

    ImageView imageView;
    ImageView facebookShareButton,whatsappShareButton,allShareButton;

    /**
     * Two interstitial clients come from different SDKs: this one from com.facebook.ads, the next
     * from Google Mobile Ads.
     */
    com.facebook.ads.InterstitialAd fbInterstitialAd;
    private InterstitialAd adMobInterstitial;

    private NativeAd fbNativeAd;
    LinearLayout nativeAdContainer, nativeAdView,backButton,homeButton;
    LinearLayout adContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_share);


        // createAdMobInterstitial only builds the ad object; nothing loads unless showAds is set
        // and loadAdMobAd runs.
        adMobInterstitial = createAdMobInterstitial();
        if (com.Beldarex.ads.AdConfig.showAds) {
            loadFbInterstitial();
            // MobileAds is initialized with the app id before the first request is sent.
            com.google.android.gms.ads.MobileAds.initialize(getApplicationContext(), com.Beldarex.ads.AdConfig.appId);
            loadAdMobAd();
        }

        backButton=(LinearLayout)findViewById(R.id.iv_btn_back);
        homeButton=(LinearLayout) findViewById(R.id.ly_home);
        imageView = (ImageView)findViewById(R.id.iv_imageview);
        adContainer= (LinearLayout) findViewById(R.id.ly_bottomadviw);

        facebookShareButton =(ImageView) findViewById(R.id.iv_fbshare);
        whatsappShareButton =(ImageView) findViewById(R.id.iv_whatsappshare);
        allShareButton =(ImageView)findViewById(R.id.iv_all_share);
        facebookShareButton.setOnClickListener(clickListener);
        whatsappShareButton.setOnClickListener(clickListener);
        allShareButton.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);
        homeButton.setOnClickListener(clickListener);

        adMobInterstitial = createAdMobInterstitial();
        if (com.Beldarex.ads.AdConfig.showAds) {
            loadFbInterstitial();
            com.google.android.gms.ads.MobileAds.initialize(getApplicationContext(), com.Beldarex.ads.AdConfig.appId);
            loadAdMobAd();
        }

        // The native ad is built and loaded outside the showAds check.
        fbNativeAd=new NativeAd(this, com.Beldarex.ads.AdConfig.fbInterstitialAdId);
        fbNativeAd.setAdListener(new AdListener() {
            @Override
            public void onLoggingImpression(Ad ad)
            {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // A failed load hides the bottom ad area, and nothing here retries it.
                adContainer.setVisibility(View.GONE);

            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.e("vdvd","---------------onAddLoad-------------------");
                adContainer.setVisibility(View.VISIBLE);
                // unregisterView first detaches the ad from any views registered earlier, before
                // new views are registered below.
                if (fbNativeAd != null) {
                    fbNativeAd.unregisterView();
                }

                nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);

                LayoutInflater inflater = LayoutInflater.from(ShareActivity.this);
                // The ad layout is inflated without attaching and then added to
                // native_ad_container explicitly.
                nativeAdView = (LinearLayout) inflater.inflate(R.layout.nativeaddview, nativeAdContainer, false);
                nativeAdContainer.addView(nativeAdView);


                ImageView adIcon = (ImageView) nativeAdView.findViewById(R.id.native_ad_icon);


                TextView adTitle = (TextView) nativeAdView.findViewById(R.id.native_ad_title);
                MediaView adMedia = (MediaView) nativeAdView.findViewById(R.id.native_ad_media);
                TextView adSocialContext = (TextView) nativeAdView.findViewById(R.id.native_ad_social_context);
                TextView adBody = (TextView) nativeAdView.findViewById(R.id.native_ad_body);
                Button adCallToAction = (Button) nativeAdView.findViewById(R.id.native_ad_call_to_action);

                adTitle.setText(fbNativeAd.getAdTitle());

                adSocialContext.setText(fbNativeAd.getAdSocialContext());
                adBody.setText(fbNativeAd.getAdBody());
                adCallToAction.setText(fbNativeAd.getAdCallToAction());

                // Download and display the icon.
                NativeAd.downloadAndDisplayImage(fbNativeAd.getAdIcon(), adIcon);
                adMedia.setNativeAd(fbNativeAd);

                LinearLayout adChoicesContainer = (LinearLayout) findViewById(R.id.ad_choices_container);
                // The ad choices control is built from this ad and placed in its own container,
                // apart from the native ad views.
                com.facebook.ads.AdChoicesView adChoicesView = new com.facebook.ads.AdChoicesView(ShareActivity.this,fbNativeAd, true);
                adChoicesContainer.addView(adChoicesView);

                // Register the Title and CTA button to listen for clicks.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(adTitle);
                clickableViews.add(adCallToAction);
                // Only the title and the call-to-action button are registered as clickable; taps
                // elsewhere in the container are not.
                fbNativeAd.registerViewForInteraction(nativeAdContainer,clickableViews);

            }

            @Override
            public void onAdClicked(Ad ad) {

            }
        });
        fbNativeAd.loadAd();
        Log.e("ShareActivity","media path===" + EditorState.savedFile);
        // Loading is posted to the view's queue, so Picasso runs on a later pass of the UI thread.
        // It uses the context from AppContextHolder rather than this activity.
        imageView.post(new Runnable() {
            @Override
            public void run() {
                Picasso.with(AppContextHolder.context).load(EditorState.savedFile).into(imageView);
            }
        });

    }

    private void loadFbInterstitial() {
        fbInterstitialAd = new com.facebook.ads.InterstitialAd(this, com.Beldarex.ads.AdConfig.fbBannerAdId);
        fbInterstitialAd.setAdListener(new com.facebook.ads.InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {}

            @Override
            public void onError(Ad ad, AdError adError) {}

            @Override
            public void onInterstitialDismissed(Ad ad) {
                fbInterstitialAd.loadAd();
            }

            @Override
            public void onAdLoaded(Ad ad) {}

            @Override
            public void onAdClicked(Ad ad) {}
        });
        fbInterstitialAd.loadAd();

    }

    private void destroyFbInterstitial() {
        if (fbInterstitialAd != null) {
            fbInterstitialAd.destroy();
        }
    }

    /**
     * Builds the ad but does not load it. onAdClosed starts the next load, and load failures are
     * ignored, so a new attempt comes only from another loadAdMobAd call.
     */
    private InterstitialAd createAdMobInterstitial() {
        InterstitialAd adMobInterstitial = new InterstitialAd(this);

        adMobInterstitial.setAdUnitId(com.Beldarex.ads.AdConfig.bannerAdId);
        adMobInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
            }

            @Override
            public void onAdClosed() {
                loadAdMobAd();
            }

            @Override
            public void onAdLoaded() {}
        });
        return adMobInterstitial;
    }

    private void showAdMobInterstitial() {
        // If the ad has not finished loading, nothing is shown and navigation goes on without it.
        if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
            adMobInterstitial.show();
        }
    }

    private void loadAdMobAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        adMobInterstitial.loadAd(adRequest);
    }


    View.OnClickListener clickListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            if(view==facebookShareButton) {

                shareToFacebook();

            }else if(view==whatsappShareButton)
            {
                shareToWhatsApp();
            }
            else if(view==allShareButton)
            {

             shareToAll();

            }
            else if(view==backButton)
            {
                // Back opens FirstActivity and then shows the interstitial over it; this activity
                // is not finished.
                Intent homeIntent=new Intent(ShareActivity.this,FirstActivity.class);
                startActivity(homeIntent);
                showAdMobInterstitial();

            }else if(view==homeButton)
            {
                // Home opens FirstActivity and frees the com.facebook.ads interstitial instead of
                // showing an ad.
                Intent homeIntent=new Intent(ShareActivity.this,FirstActivity.class);
                startActivity(homeIntent);
                destroyFbInterstitial();

            }


        }

    };

    public void shareToWhatsApp() {
        Log.e("ShareActivity","share whats app media path===" + EditorState.savedFile);

        // Uri.fromFile gives a file-scheme Uri for the saved image, which is passed as
        // EXTRA_STREAM.
        Uri imageUri = Uri.fromFile(EditorState.savedFile);
        Log.e("ShareActivity","imageUri===" + imageUri);
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("image/*");
        i.putExtra(Intent.EXTRA_STREAM, imageUri);
        // setPackage limits the chooser to that one package; if no activity matches, the toast is
        // shown.
        i.setPackage("com.whatsapp");
        try {

            startActivity(Intent.createChooser(i, "Share Video"));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "Installed Application First..", Toast.LENGTH_LONG).show();
        }


    }

    public void shareToFacebook() {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("image/*");
        // The saved file is turned into a path string and back into a File before it is wrapped in
        // a Uri.
        i.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(String.valueOf(EditorState.savedFile))));
        i.setPackage("com.facebook.katana");
        try {

            startActivity(Intent.createChooser(i, "Share Photo"));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "Installed Application First..", Toast.LENGTH_LONG).show();
        }
    }

    public void shareToAll() {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("image/*");
        i.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(String.valueOf(EditorState.savedFile))));
        startActivity(Intent.createChooser(i, "Share Video"));

    }

    @Override
    public void onBackPressed() {
        // super finishes this activity first; then EditActivity is started and the interstitial is
        // freed.
        super.onBackPressed();
        Intent editorIntent=new Intent(ShareActivity.this,EditActivity.class);
        startActivity(editorIntent);
        destroyFbInterstitial();
    }


    @Override
    public void onResume(){
        super.onResume();
        getSupportActionBar().hide();
    }
}
