// Stand-in for the Chartboost ad service's error type, named in the delegate's failure callbacks.
package com.chartboost.sdk.Model;

public class CBError
{
    public enum CBImpressionError {}
}
