// Stand-in for the Flurry ad service: nothing is fetched from a network. A fetched space is ready at
// once, and displaying a ready ad plays it through the listener up to onVideoCompleted.
package com.flurry.android;

import android.content.Context;
import android.view.ViewGroup;

import java.util.HashSet;
import java.util.Set;

public class FlurryAds
{
    private static FlurryAdListener listener;
    private static final Set<String> readySpaces = new HashSet<String>();

    public static void setAdListener(FlurryAdListener adListener)
    {
        listener = adListener;
    }

    public static void fetchAd(Context context, String adSpace, ViewGroup viewGroup, FlurryAdSize size)
    {
        readySpaces.add(adSpace);
        listener.spaceDidReceiveAd(adSpace);
    }

    public static boolean isAdReady(String adSpace)
    {
        return readySpaces.contains(adSpace);
    }

    public static void displayAd(Context context, String adSpace, ViewGroup viewGroup)
    {
        if (!readySpaces.contains(adSpace) || !listener.shouldDisplayAd(adSpace, FlurryAdType.VIDEO_TAKEOVER))
            return;
        readySpaces.remove(adSpace);
        listener.onAdOpened(adSpace);
        listener.onVideoCompleted(adSpace);
        listener.onAdClosed(adSpace);
    }

    public static void removeAd(Context context, String adSpace, ViewGroup viewGroup)
    {
        readySpaces.remove(adSpace);
    }
}
