// Stand-in for the Flurry analytics agent: a session is only logged, nothing is sent.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public class FlurryAgent
{
    private static final int AGENT_VERSION = 1;

    public static int getAgentVersion()
    {
        return AGENT_VERSION;
    }

    public static void onStartSession(Context context, String apiKey)
    {
        Log.i("Flurry", "session started " + apiKey);
    }

    public static void onEndSession(Context context)
    {
        Log.i("Flurry", "session ended");
    }
}
