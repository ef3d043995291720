// Stand-in for the Flurry ad service's ad sizes.
package com.flurry.android;

public enum FlurryAdSize
{
    FULLSCREEN
}
