/*
 * Checks the options menu and the two screens it leads to. The menu is inflated into a Robolectric
 * fake, and its items are clicked through the activity's shadow. shown builds a screen and reads
 * the text of the first view in its content frame.
 */
package com.eltezo.mslinbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    static String shown(Class<? extends Activity> screen, Intent intent) {
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Assumes the layout's root is a TextView; any other root makes this cast throw.
        return ((TextView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
    }

    @Test
    public void menuShowsSettingsAndAbout() {
        MainActivity activity = MainActivityTest.start();
        // RoboMenu is Robolectric's own Menu implementation, so onCreateOptionsMenu can be called
        // directly without an action bar.
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        assertNotNull(menu.findItem(R.id.action_settings));
        assertNotNull(menu.findItem(R.id.action_about));

        shadowOf(activity).clickMenuItem(R.id.action_settings);
        // The settings item answers with a toast.
        assertEquals("Configuration sur l'écran principal", ShadowToast.getTextOfLatestToast());

        shadowOf(activity).clickMenuItem(R.id.action_about);
        Intent about = shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        // The about screen's first view shows the app name.
        assertEquals(activity.getString(R.string.app_name), shown(AboutActivity.class, about));
    }

    @Test
    public void configShowsItsLayout() {
        // ConfigActivity is built with no intent, and the first view of its layout reads
        // Configuration.
        assertEquals("Configuration", shown(ConfigActivity.class, null));
    }
}
