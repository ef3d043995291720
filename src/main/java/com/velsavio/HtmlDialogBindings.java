/*
 * Lets Unity code show an HTML string in a dialog with a single OK button, over whichever activity
 * Unity last recorded as current.
 */
package com.velsavio;

import android.app.Activity;
import android.app.AlertDialog;
import android.webkit.WebView;

import com.unity3d.player.UnityPlayer;

/**
 * Shows HTML from Unity in a dialog over the current activity.
 */
public final class HtmlDialogBindings
{
    public static void showHtmlDialog(final String htmlContent)
    {
        final Activity activity = UnityPlayer.currentActivity;
        // Views and dialogs must be created on the UI thread, so the work is posted there,
        // whatever thread calls this.
        activity.runOnUiThread(new Runnable()
        {
            public void run()
            {
                WebView webView = new WebView(activity);
                // With a null base URL, relative links in the HTML have nothing to resolve
                // against.
                webView.loadDataWithBaseURL(null, htmlContent, "text/html", "UTF-8", null);
                // A null listener means OK just dismisses the dialog.
                new AlertDialog.Builder(activity)
                        .setView(webView)
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
            }
        });
    }
}
