/*
 * Starts MainActivity under Robolectric and checks two things: that its window shows the app name,
 * and that onCreateOptionsMenu accepts a menu and titles the settings item.
 */
package com.android.twsm.gxlfpayutil;

import static org.junit.Assert.*;

import android.view.Menu;

import com.android.twsm.payutil.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

import testhost.Screens;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void showsItsLayoutAndItsMenu() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(Screens.findText(activity.getWindow().getDecorView(), activity.getString(R.string.app_name)));
        // RoboMenu is an in-memory menu, so whatever the activity adds to it can be read back with
        // findItem.
        Menu menu = new RoboMenu(activity);
        assertTrue(activity.onCreateOptionsMenu(menu));
        assertEquals(activity.getString(R.string.action_settings), menu.findItem(R.id.action_settings).getTitle().toString());
    }
}
