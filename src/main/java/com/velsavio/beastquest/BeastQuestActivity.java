/*
 * The game's main activity, wiring Unity to ads, notifications and immersive mode. onCreate
 * enables immersive mode, fetches the advertising id on a background thread, initialises
 * LNBindings and starts Chartboost with a delegate that tracks whether an interstitial is on
 * screen. onStart and onStop open and close a Flurry session and fetch or remove a full-screen ad
 * for one ad space. Static methods called from Unity reach this instance through
 * UnityPlayer.currentActivity to show interstitials, set the in-game flag that blocks them, route
 * the back button and display Flurry ads, with completed videos reported back to Unity.
 */
package com.velsavio.beastquest;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.flurry.android.FlurryAdListener;
import com.flurry.android.FlurryAdSize;
import com.flurry.android.FlurryAdType;
import com.flurry.android.FlurryAds;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.velsavio.GameActivity;
import com.velsavio.HtmlDialogBindings;
import com.velsavio.LNBindings;
import com.unity3d.player.UnityPlayer;

import java.io.IOException;
import java.util.Locale;

public class BeastQuestActivity extends GameActivity implements FlurryAdListener
{
	/**
	 * These two flags pick which constants the three getters below return. With both false, the
	 * ANDROID_VELSAVIO id and signature constants are used.
	 */
	private static final boolean IS_INTERNAL_BUILD = false;
	private static final boolean IS_KINDLE_FIRE = false;
	
    private static final String FLURRY_APP_ID_KINDLE_INTERNAL = "";
    private static final String FLURRY_APP_ID_KINDLE_VELSAVIO = "YOUR_FLURRY_APP_ID_KINDLE";
    private static final String FLURRY_APP_ID_ANDROID_INTERNAL = "YOUR_FLURRY_APP_ID_ANDROID_INTERNAL";
    private static final String FLURRY_APP_ID_ANDROID_VELSAVIO = "YOUR_FLURRY_APP_ID_ANDROID";
    
    private static final String CHARTBOOST_APP_ID_KINDLE_INTERNAL = "";
    private static final String CHARTBOOST_APP_ID_KINDLE_VELSAVIO= "YOUR_CHARTBOOST_APP_ID_KINDLE";
    private static final String CHARTBOOST_APP_ID_ANDROID_INTERNAL = "YOUR_CHARTBOOST_APP_ID_ANDROID_INTERNAL";
    private static final String CHARTBOOST_APP_ID_ANDROID_VELSAVIO = "YOUR_CHARTBOOST_APP_ID_ANDROID";
    
    private static final String CHARTBOOST_APP_SIGNATURE_KINDLE_INTERNAL = "";
    private static final String CHARTBOOST_APP_SIGNATURE_KINDLE_VELSAVIO= "YOUR_CHARTBOOST_APP_SIGNATURE_KINDLE";
    private static final String CHARTBOOST_APP_SIGNATURE_ANDROID_INTERNAL = "YOUR_CHARTBOOST_APP_SIGNATURE_ANDROID_INTERNAL";
    private static final String CHARTBOOST_APP_SIGNATURE_ANDROID_VELSAVIO = "YOUR_CHARTBOOST_APP_SIGNATURE_ANDROID";
    
    protected static final String FLURRY_AD_SPACE = "BEASTQUEST_clientsiderewards";
    
    /**
     * A two-level choice, first internal or not, then Kindle or not; the two Chartboost getters
     * follow the same shape.
     */
    String GetFlurryAppId() 
	{
		if (BeastQuestActivity.IS_INTERNAL_BUILD)
		{
			if (BeastQuestActivity.IS_KINDLE_FIRE)
				return FLURRY_APP_ID_KINDLE_INTERNAL;
			else
				return FLURRY_APP_ID_ANDROID_INTERNAL;
		}
		else
		{
			if (BeastQuestActivity.IS_KINDLE_FIRE)
				return FLURRY_APP_ID_KINDLE_VELSAVIO;
			else
				return FLURRY_APP_ID_ANDROID_VELSAVIO;
		}
	}
	
	String GetChartboostAppId() 
	{
		if (BeastQuestActivity.IS_INTERNAL_BUILD)
		{
			if (BeastQuestActivity.IS_KINDLE_FIRE)
				return CHARTBOOST_APP_ID_KINDLE_INTERNAL;
			else
				return CHARTBOOST_APP_ID_ANDROID_INTERNAL;
		}
		else
		{
			if (BeastQuestActivity.IS_KINDLE_FIRE)
				return CHARTBOOST_APP_ID_KINDLE_VELSAVIO;
			else
				return CHARTBOOST_APP_ID_ANDROID_VELSAVIO;
		}
	}
	
	String GetChartboostAppSignature() 
	{
		if (BeastQuestActivity.IS_INTERNAL_BUILD)
		{
			if (BeastQuestActivity.IS_KINDLE_FIRE)
				return CHARTBOOST_APP_SIGNATURE_KINDLE_INTERNAL;
			else
				return CHARTBOOST_APP_SIGNATURE_ANDROID_INTERNAL;
		}
		else
		{
			if (BeastQuestActivity.IS_KINDLE_FIRE)
				return CHARTBOOST_APP_SIGNATURE_KINDLE_VELSAVIO;
			else
				return CHARTBOOST_APP_SIGNATURE_ANDROID_VELSAVIO;
		}
	}
	
	/**
	 * isInGame comes from Unity and suppresses Chartboost interstitials. interOnTop is true while
	 * an interstitial is displayed. hasShownInter is set once one is closed, clicked or dismissed.
	 * flurryAdIsAvailable becomes true when Flurry reports an ad for the space.
	 */
	protected boolean isInGame = false;
	protected boolean hasShownInter = false;
	protected boolean interOnTop = false;
	protected boolean flurryAdIsAvailable = false;
    protected FrameLayout flurryAdsFrameLayout;
	
	
    /**
     * Volatile because the background lookup thread writes it while other threads read it; it
     * keeps its initial value until that lookup succeeds.
     */
    private static volatile String advertisingId = "";
    public static String getAdvertisingId() {
    	return advertisingId;
    }
    
    public static String getAndroidId() {
    	return Settings.Secure.getString(UnityPlayer.currentActivity.getApplicationContext().getContentResolver(),
                                Settings.Secure.ANDROID_ID); 
    }
    
    /**
     * The Play Services lookup runs on a new thread because it blocks. I/O errors and missing or
     * repairable Play Services are swallowed, leaving the id unchanged.
     */
    void getAdvertisingIdThread() {
    	Thread t = new Thread(new Runnable() {
    		@Override
    		public void run() {
    			try 
    			{
					advertisingId = AdvertisingIdClient.getAdvertisingIdInfo(UnityPlayer.currentActivity.getApplicationContext()).getId();	
				} 
    			catch (IOException | GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException e) {}
    		}
    	});
    	
    	t.start();
    }
    
    public static void showHtmlDialog(String htmlContent) {
		HtmlDialogBindings.showHtmlDialog(htmlContent);
	}
    
    public static void unityShowInterstitial() {
		// Posted to the UI thread so Chartboost is driven from there, whatever thread the call
		// arrives on.
		UnityPlayer.currentActivity.runOnUiThread(new Runnable ()
        {
            public void run()
            {
            	// Whether the interstitial actually appears is decided by the delegate's
            	// shouldDisplayInterstitial, which refuses while isInGame is true.
            	Chartboost.showInterstitial("Preloader");
            }
        });
	}
    
    public static void unitySetIngame(boolean isInGame) {
    	((BeastQuestActivity)UnityPlayer.currentActivity).isInGame = isInGame;
	}
    
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    void ImmersiveMode_OnCreate() {
		// Sticky immersive mode only exists from KitKat on, so older devices skip both the flag
		// and the listener. The listener reapplies the flags whenever the system bars change
		// visibility.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT){
      	    SetImmersiveModeFlag();
      	    getWindow().getDecorView().setOnSystemUiVisibilityChangeListener (new View.OnSystemUiVisibilityChangeListener() {
	                @Override
	                public void onSystemUiVisibilityChange(int visibility) {
	                    SetImmersiveModeFlag();
	                }
      	     });
      	}
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	setTheme(android.R.style.Theme_Holo);
    	
    	this.ImmersiveMode_OnCreate();
		this.getAdvertisingIdThread();
		
		// Initialised here so the static context and list exist before Unity schedules or cancels
		// any notification.
		LNBindings.onCreate(this);
		
		flurryAdsFrameLayout = new FrameLayout(this);
        FlurryAds.setAdListener(this);
		
		Chartboost.startWithAppId(this, GetChartboostAppId(), GetChartboostAppSignature());
        Chartboost.setDelegate(new ChartboostDelegate() {

            // Close, click and dismiss all end an interstitial the same way: it is no longer on
            // top and counts as shown.
            public void didCloseInterstitial(String location) 
            {
            	interOnTop = false;
            	hasShownInter = true;
            }
            
            public void didClickInterstitial(String location) 
            {
            	interOnTop = false;
            	hasShownInter = true;
            }

            public void didCacheInterstitial(String location) 
            {
			}

            public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error)
            {
            }

            public void didDismissInterstitial(String location) 
            {
            	interOnTop = false;
            	hasShownInter = true;
            }
            
            public void didClickMoreApps(String location) 
            {
            }
            
            public void didCloseMoreApps(String location) 
            {
            }
            
            public void didDismissMoreApps(String location) 
            {
            }

            public void didFailToLoadMoreApps(String location, CBError.CBImpressionError error) {
            }

            public void didDisplayMoreApps(String location) 
            {
            }

            // Returning false while isInGame is true keeps interstitials from covering gameplay.
            public boolean shouldDisplayInterstitial(String location) 
            {
                return !isInGame;
            }
            
            public boolean shouldRequestInterstitial(String location) 
            {
                return true;
            }
            
            public boolean shouldRequestMoreApps(String location) 
            {
                return true;
            }
            
            public boolean shouldDisplayMoreApps(String location) 
            {
                return true;
            }

			@Override
			public void didDisplayInterstitial(String location) {
				// Set when shown so that unityBackPressed can tell an interstitial is on top.
				interOnTop = true;
			}
        });
        
        // Chartboost's lifecycle calls mirror the activity's: onCreate here after the delegate is
        // set, then onStart, onStop and onDestroy in the matching callbacks.
        Chartboost.onCreate(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        
        Chartboost.onDestroy(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(getPackageName(), "Flurry agent version: " + FlurryAgent.getAgentVersion());
        FlurryAgent.onStartSession(this, GetFlurryAppId());
        // The full-screen ad is fetched into flurryAdsFrameLayout on every start and removed on
        // stop; a successful fetch reaches spaceDidReceiveAd, which sets flurryAdIsAvailable.
        FlurryAds.fetchAd(this, FLURRY_AD_SPACE, flurryAdsFrameLayout, FlurryAdSize.FULLSCREEN);
        
        Chartboost.onStart(this);
    }
    
    @Override
	protected void onStop() {
    	super.onStop();
    	
    	Chartboost.onStop(this);
    	
    	FlurryAds.removeAd(this, FLURRY_AD_SPACE, flurryAdsFrameLayout);
        FlurryAgent.onEndSession(this);
	}
    
    @Override
    public void onPause()
    {
        super.onPause();

        // Immersive flags are reapplied on pause and on resume so the bars stay hidden when the
        // game returns.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
        	SetImmersiveModeFlag();
        } 
    }
    @Override
    public void onResume()
    {
        super.onResume();
        
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
        	SetImmersiveModeFlag();
        } 
    }
    
    public static boolean unityBackPressed() {
        // interOnTop is read before the back press is forwarded to Chartboost on the UI thread.
        // With an interstitial displayed this returns false; otherwise it returns true.
        boolean didBackPress = ((BeastQuestActivity)UnityPlayer.currentActivity).interOnTop;
        
        UnityPlayer.currentActivity.runOnUiThread(new Runnable ()
        {
            public void run()
            {
            	Chartboost.onBackPressed();
            }
        });
        
        return !didBackPress;
    }

    public static String getLocaleLanguage()
    {
        // Locale.toString joins language and country with an underscore, for example en_US.
        return Locale.getDefault().toString();
    }
    
    
    public static boolean IsFlurryAdAvailable()
	{
    	return FlurryAds.isAdReady(FLURRY_AD_SPACE);
	}
	
	/**
	 * Displays only when the Flurry SDK itself reports the space ready, while DisplayFlurryAd
	 * relies on the flurryAdIsAvailable flag set in spaceDidReceiveAd.
	 */
	public static void RequestFlurryAd()
	{
		BeastQuestActivity activity = (BeastQuestActivity)UnityPlayer.currentActivity;
		if (FlurryAds.isAdReady(FLURRY_AD_SPACE)) 
        { 
            FlurryAds.displayAd(activity, FLURRY_AD_SPACE, activity.flurryAdsFrameLayout); 
        }
	}
	
	public static void DisplayFlurryAd()
	{
		BeastQuestActivity activity = (BeastQuestActivity)UnityPlayer.currentActivity;
		
		if (activity.flurryAdIsAvailable) 
        { 
            FlurryAds.displayAd(activity, FLURRY_AD_SPACE, activity.flurryAdsFrameLayout); 
        }
	}
	
	public void	onAdClicked(String adSpace) {}
	@Override
	public void	onAdClosed(String adSpace) {} 
	@Override
	public void	onAdOpened(String adSpace) {}
	@Override
	public void	onApplicationExit(String adSpace) {}
	@Override
	public void	onRenderFailed(String adSpace) {}
	@Override
	public void	onRendered(String adSpace) {}
	@Override
	public void	onVideoCompleted(String adSpace) {
		
		// Tells Unity that a video ad finished by sending onFlurryVideoAdWatched to the dispatch
		// method of the __dispatcher object.
		UnityPlayer.UnitySendMessage("__dispatcher", "dispatch", "onFlurryVideoAdWatched");
	}
	@Override
	public boolean	shouldDisplayAd(String adSpace, FlurryAdType adType) {
		return true;
	}
	@Override
	public void	spaceDidFailToReceiveAd(String adSpace) {
		//NOTE: we're not really using this.
	}
	@Override
	public void	spaceDidReceiveAd(String adSpace) {
		flurryAdIsAvailable = true;
	}
}
