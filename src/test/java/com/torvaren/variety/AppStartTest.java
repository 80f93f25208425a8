/*
 * Launches the app the way a device's launcher does and checks its first screen. The launch intent
 * comes from the package manager, so the test follows whichever launcher activity the manifest
 * declares. The activity class is loaded by the name in that intent and built with the intent
 * itself. The first screen must be the splash activity, showing only the two language choices.
 */
package com.torvaren.variety;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** Starts the app as a device does: the launcher activity named in the manifest. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherShowsTheLanguageChoice() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.torvaren.variety");
        Activity first = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        List<String> shown = TestSupport.shownTexts(first.getWindow().getDecorView());
        System.out.println("First screen: " + first.getLocalClassName() + " shows " + shown);
        assertEquals("Activities.SplashActivity", first.getLocalClassName());
        assertEquals(Arrays.asList("English", "العربية"), shown);
    }
}
