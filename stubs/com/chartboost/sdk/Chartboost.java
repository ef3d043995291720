// Stand-in for the Chartboost ad service: no ads are fetched. An interstitial is "shown" when the
// delegate allows it, and a back press closes it; the delegate hears of both.
package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

public class Chartboost
{
    private static ChartboostDelegate delegate;
    private static String shownLocation;

    public static void startWithAppId(Activity activity, String appId, String appSignature)
    {
        Log.i("Chartboost", "start " + appId);
        shownLocation = null;
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate)
    {
        delegate = chartboostDelegate;
    }

    public static void onCreate(Activity activity) {}

    public static void onStart(Activity activity) {}

    public static void onStop(Activity activity) {}

    public static void onDestroy(Activity activity) {}

    public static void showInterstitial(String location)
    {
        if (!delegate.shouldDisplayInterstitial(location))
            return;
        shownLocation = location;
        delegate.didDisplayInterstitial(location);
    }

    /** Closes a shown interstitial and returns true, or returns false when none is shown. */
    public static boolean onBackPressed()
    {
        if (shownLocation == null)
            return false;
        String location = shownLocation;
        shownLocation = null;
        delegate.didCloseInterstitial(location);
        return true;
    }
}
