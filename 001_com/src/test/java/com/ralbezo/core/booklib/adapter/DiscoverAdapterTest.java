/*
 * Checks that DiscoverAdapter shows, in every row, only the layout section for the feed's type 1
 * to 4, fills its title, author, read count, top tag and images, and runs the feed's recom op on
 * tap. The h800dp qualifier gives the list enough height that getChildAt reaches all four rows. A
 * type outside 1 to 4 leaves a recycled row exactly as it was.
 */
package com.ralbezo.core.booklib.adapter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evteno.entity.WebUrlPara;
import com.ralbezo.core.booklib.activity.DiscoverWebActivity;
import com.ralbezo.core.booklib.base.CommandHelper;
import com.ralbezo.core.booklib.entity.BookShelfTopRecom;
import com.ralbezo.core.booklib.entity.discover.BookFeedsInfo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import testhost.Screens;
import testhost.ServerRule;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class DiscoverAdapterTest {
    @Rule
    public ServerRule server = new ServerRule();
    private Activity activity;
    private ListView list;
    private DiscoverAdapter adapter;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new ListView(activity);
        activity.setContentView(list);
        // The command helper gets the activity and a null second argument.
        adapter = new DiscoverAdapter(activity, new CommandHelper(activity, null));
    }

    private static BookFeedsInfo feed(int type, String istop) {
        // Every field is derived from the type: feed(3, "1") gives 标题3, 作者3, a read count of 300,
        // the top flag "1" and a recom query ending in bookid=1003.
        BookFeedsInfo f = new BookFeedsInfo();
        f.setFeedtype("" + type);
        f.setFeedtitle("标题" + type);
        f.setAuthor("作者" + type);
        f.setView(type + "00");
        f.setIstop(istop);
        String img = "http://127.0.0.1:18080/files/cover1.png";
        f.setFeedimage(img);
        f.setFeedimage2(img);
        f.setFeedimage3(img);
        f.setFeedrecom(new BookShelfTopRecom("bookpage", "booktype=2&bookid=100" + type));
        return f;
    }

    /** The view item_feedtype{type}{part} of the row. */
    private View view(View row, int type, String part) {
        // Ids are found by name: view(row, 4, "_feedimage2_img") resolves
        // item_feedtype4_feedimage2_img.
        return row.findViewById(activity.getResources().getIdentifier("item_feedtype" + type + part, "id", activity.getPackageName()));
    }

    private String text(View row, int type, String part) {
        return ((TextView) view(row, type, part)).getText().toString();
    }

    @Test
    public void rowsShowTheirTypeAndATapRunsTheirOp() throws Exception {
        adapter.setList(Arrays.asList(feed(1, "1"), feed(2, "0"), feed(3, "1"), feed(4, "0")));
        list.setAdapter(adapter);
        Screens.idle();
        for (int i = 1; i <= 4; i++) {
            View row = list.getChildAt(i - 1);
            for (int j = 1; j <= 4; j++)
                assertEquals(i == j, view(row, j, "").isShown());
            assertEquals("标题" + i, text(row, i, "_title_text"));
            assertEquals("作者" + i, text(row, i, "_author_text"));
            assertEquals(i + "00", text(row, i, "_readcnt_text"));
            // A top flag of "1", given here to the odd types, shows the top tag.
            assertEquals(i % 2 == 1, view(row, i, "_istop_text").isShown());
        }
        View row4 = list.getChildAt(3);
        // Types 2 and 3 carry one image each and type 4 carries three; type 1 shows none.
        final View[] images = {view(list.getChildAt(1), 2, "_feedimage_img"), view(list.getChildAt(2), 3, "_feedimage_img"),
                view(row4, 4, "_feedimage_img"), view(row4, 4, "_feedimage2_img"), view(row4, 4, "_feedimage3_img")};
        // Images load asynchronously, so the test waits until each view holds a bitmap 90 pixels
        // wide, which only the loaded image provides.
        assertTrue(Screens.waitFor(() -> Arrays.stream(images).allMatch(v -> ((ImageView) v).getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap().getWidth() == 90)));

        // Tapping the type 3 row opens the bookpage URL ending in that feed's recom query.
        list.getChildAt(2).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DiscoverWebActivity.class.getName(), next.getComponent().getClassName());
        String url = ((WebUrlPara) next.getSerializableExtra("para")).getUrl();
        assertTrue(url, url.startsWith("http://127.0.0.1:18080/book/page/bookpage?") && url.endsWith("&booktype=2&bookid=1003"));
    }

    @Test
    public void aTypeOutsideOneToFourLeavesTheRowAsItWas() {
        adapter.setList(Arrays.asList(feed(2, "1"), feed(5, "0"), feed(0, "0")));
        // Feeding the row back in as convertView shows how types 5 and 0 are handled: the same
        // view returns untouched, still showing type 2 content with its top tag.
        View row = adapter.getView(0, null, list);
        assertSame(row, adapter.getView(1, row, list));
        assertSame(row, adapter.getView(2, row, list));
        assertEquals(View.VISIBLE, view(row, 2, "").getVisibility());
        assertEquals(View.GONE, view(row, 1, "").getVisibility());
        assertEquals("标题2", text(row, 2, "_title_text"));
        assertEquals(View.VISIBLE, view(row, 2, "_istop_text").getVisibility());
    }
}
