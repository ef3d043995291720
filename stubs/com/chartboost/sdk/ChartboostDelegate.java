// Stand-in for the Chartboost ad service's delegate: the callbacks that the Chartboost stand-in makes.
package com.chartboost.sdk;

public interface ChartboostDelegate
{
    boolean shouldDisplayInterstitial(String location);

    void didDisplayInterstitial(String location);

    void didCloseInterstitial(String location);
}
