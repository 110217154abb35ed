/*
 * Static ad settings: an app identifier, banner and interstitial identifiers for two ad networks,
 * and a showAds switch.
 */
package com.Beldarex.ads;

public class AdConfig {
	
	public static String appId = "YOUR_ADMOB_APP_ID";
	
	public static String bannerAdId = "YOUR_ADMOB_BANNER_AD_ID";
	 
	public static String interstitialAdId = "YOUR_ADMOB_INTERSTITIAL_AD_ID";
	
	
	public static String fbBannerAdId="YOUR_FB_BANNER_PLACEMENT_ID";
	
	public static String fbInterstitialAdId="YOUR_FB_INTERSTITIAL_PLACEMENT_ID";
	
	public static boolean showAds=true;
	
	

}
