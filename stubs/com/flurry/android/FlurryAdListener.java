// Stand-in for the Flurry ad service's listener: the callbacks that the game implements.
package com.flurry.android;

public interface FlurryAdListener
{
    void onAdClosed(String adSpace);

    void onAdOpened(String adSpace);

    void onApplicationExit(String adSpace);

    void onRenderFailed(String adSpace);

    void onRendered(String adSpace);

    void onVideoCompleted(String adSpace);

    boolean shouldDisplayAd(String adSpace, FlurryAdType type);

    void spaceDidFailToReceiveAd(String adSpace);

    void spaceDidReceiveAd(String adSpace);
}
