// Stand-in for the Unity engine's player view: not the engine. It records the activity that made it
// and leaves a log line for each call that the game's Android layer makes on it.
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

public class UnityPlayer extends View
{
    public static Activity currentActivity;

    public UnityPlayer(Context context)
    {
        super(context);
        currentActivity = (Activity)context;
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public void pause()
    {
        Log.i("Unity", "pause");
    }

    public void resume()
    {
        Log.i("Unity", "resume");
    }

    public void quit()
    {
        Log.i("Unity", "quit");
    }

    public static void UnitySendMessage(String gameObject, String method, String message)
    {
        Log.i("Unity", "UnitySendMessage " + gameObject + " " + method + " " + message);
    }
}
