// Stand-in for Facebook Audience Network's Ad (an ad service with no ad to give).
package com.facebook.ads;

public interface Ad {
}
