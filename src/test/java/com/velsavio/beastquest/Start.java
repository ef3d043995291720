package com.velsavio.beastquest;

import com.velsavio.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: Robolectric, the Android host here, launches the game's activity as Android would and
 * prints the version that it reports. Run by the README's start command only.
 */
@RunWith(RobolectricTestRunner.class)
public class Start
{
    @Test
    public void launch() throws Exception
    {
        Robolectric.buildActivity(BeastQuestActivity.class).setup().windowFocusChanged(true);
        System.out.println("BeastQuestActivity running, version " + GameActivity.getVersionName()
                + ", Unity has focus: " + GameActivity.unityHasFocus());
    }
}
