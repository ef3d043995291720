// Stand-in for the Flurry ad service's ad types.
package com.flurry.android;

public enum FlurryAdType
{
    VIDEO_TAKEOVER
}
