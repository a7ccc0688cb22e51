/*
 * Checks that the bookshelf tab lists books saved in the local DB, marks updated ones, opens the
 * reader page on a tap and reorders the list on resume.
 */
package com.ralbezo.core.booklib.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evteno.entity.WebUrlPara;
import com.ralbezo.core.R;
import com.ralbezo.core.booklib.db.DB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import testhost.Screens;

@RunWith(RobolectricTestRunner.class)
public class BookShelfTabActivityTest {
    @Test
    public void showsOpenedBooksWithUpdateMarkAndTapOpensBook() {
        DB db = DB.getInstance(RuntimeEnvironment.getApplication());
        db.SaveBook("1001", "山海旧事", "c1");
        db.SaveBook("1002", "长夜灯火", "c2");
        // Only 1001 gets the update flag, so only its row shows the mark.
        db.SetBookUpdate("1001", true);
        ActivityController<BookShelfTabActivity> c = Robolectric.buildActivity(BookShelfTabActivity.class).setup();
        ListView list = (ListView) c.get().findViewById(R.id.shelf_list);
        // populateItems makes the ListView create its child rows so that they can be read by
        // index.
        shadowOf(list).populateItems();
        assertEquals(2, list.getChildCount());
        // The book saved last comes first: 1002 was saved after 1001, so 1001 is at index 1.
        assertEquals("长夜灯火", ((TextView) list.getChildAt(0).findViewById(R.id.shelf_name)).getText().toString());
        assertEquals("", ((TextView) list.getChildAt(0).findViewById(R.id.shelf_mark)).getText().toString());
        assertEquals("更新", ((TextView) list.getChildAt(1).findViewById(R.id.shelf_mark)).getText().toString());
        shadowOf(list).performItemClick(1);
        Intent next = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(DiscoverWebActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(((WebUrlPara) next.getSerializableExtra("para")).getUrl().matches(".*/book/page/reader\\?uid=\\w+&bookid=1001&chapteid=0"));
        // Pausing and resuming after opening 1001 reloads the list, and the opened book moves to
        // the top.
        c.pause().resume();
        Screens.idle();
        shadowOf(list).populateItems();
        assertEquals("山海旧事", ((TextView) list.getChildAt(0).findViewById(R.id.shelf_name)).getText().toString());
    }
}
