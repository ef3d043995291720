/*
 * Static helpers that let the Unity side reach the running activity. Most of them cast
 * UnityPlayer.currentActivity to GameActivity to get its Unity player, then check focus, pause,
 * resume or quit it. The rest read the app's version name or set full-screen immersive flags on
 * the window. Each one assumes currentActivity is already set, and the player helpers also assume
 * it is a GameActivity.
 */
package com.velsavio;

import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.view.View;

import com.prime31.UnityPlayerNativeActivity;
import com.unity3d.player.UnityPlayer;

public class GameActivity extends UnityPlayerNativeActivity {

    public static boolean unityHasFocus()
    {
        UnityPlayer up = ((GameActivity)UnityPlayer.currentActivity).mUnityPlayer;
        // True only when the player view holds input focus and its window also has focus.
        return up.hasFocus() && up.hasWindowFocus();
    }
    public static void unityPause()
    {
        UnityPlayer up = ((GameActivity)UnityPlayer.currentActivity).mUnityPlayer;
        up.pause();
    }
    public static void unityResume()
    {
        UnityPlayer up = ((GameActivity)UnityPlayer.currentActivity).mUnityPlayer;
        up.resume();
    }
    public static void unityQuit()
    {
        UnityPlayer up = ((GameActivity)UnityPlayer.currentActivity).mUnityPlayer;
        up.quit();    }

    public static String getVersionName() throws PackageManager.NameNotFoundException
    {
        return UnityPlayer.currentActivity.getPackageManager().getPackageInfo(UnityPlayer.currentActivity.getPackageName(), 0).versionName;
    }
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static void SetImmersiveModeFlag() {
		Log.i("####", "Setting Immersive Mode Flag");
		// Full screen, hidden navigation, sticky immersive mode
		int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

        // BeastQuestActivity calls this from onCreate, onPause, onResume and its visibility
        // listener on KitKat and later, so the bars are hidden again whenever they reappear.
        UnityPlayer.currentActivity.getWindow().getDecorView().setSystemUiVisibility(flags);
	}
}
