/*
 * Checks the three store adapters against one product: image width, name and price text, image
 * loading, the store detail link on tap, and how a row is reused for a product with no fields set.
 * All three share one list, so replacing its element changes what the adapter under test binds.
 * Expected widths are 60 dp rounded for the first adapter and screen fractions over 720 for the
 * others: on a 320 pixel screen, 320 * 315 / 720 = 140 and 320 * 160 / 720 = 71 with integer
 * division.
 */
package com.ralbezo.core.booklib.adapter.fuli;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evteno.entity.WebUrlPara;
import com.ralbezo.core.R;
import com.ralbezo.core.booklib.activity.DiscoverWebActivity;
import com.ralbezo.core.booklib.entity.fuli.StoreInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import testhost.Screens;
import testhost.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class StoreItemAdapterTest {
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void storeRowsFollowTheirWidthRulesAndATapOpensTheStoreDetail() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int screen = activity.getResources().getDisplayMetrics().widthPixels;
        float dp = activity.getResources().getDisplayMetrics().density;
        StoreInfo item = new StoreInfo();
        item.setId("s7");
        item.setProductimg("http://127.0.0.1:18080/files/cover1.png");
        item.setProductname("书券礼包");
        item.setMoney("100金币");
        StoreItem1Adapter store1 = new StoreItem1Adapter(activity);
        StoreItem2Adapter store2 = new StoreItem2Adapter(activity);
        StoreItem3Adapter store3 = new StoreItem3Adapter(activity);
        // Arrays.asList has a fixed size but allows set, which the loop uses to swap the product
        // and put it back.
        List<StoreInfo> items = Arrays.asList(item);
        store1.setList(items);
        store2.setList(items);
        store3.setList(items);
        BaseAdapter[] adapters = {store1, store2, store3};
        int[] widths = {(int) (60 * dp + 0.5f), screen * 315 / 720, screen * 160 / 720};
        for (int i = 0; i < 3; i++) {
            ListView list = new ListView(activity);
            // Each adapter gets a fresh ListView as content, so row 0 is always its first row,
            // laid out at full width.
            activity.setContentView(list);
            list.setAdapter(adapters[i]);
            Screens.idle();
            View row = list.getChildAt(0);
            // The first adapter uses item_pic and item_gold; the other two use item_image and
            // item_price.
            final ImageView image = row.findViewById(i == 0 ? R.id.item_pic : R.id.item_image);
            assertEquals(widths[i], image.getWidth());
            assertEquals("书券礼包", ((TextView) row.findViewById(R.id.item_intro)).getText().toString());
            assertEquals("100金币", ((TextView) row.findViewById(i == 0 ? R.id.item_gold : R.id.item_price)).getText().toString());
            // The cover loads asynchronously; a 90 pixel wide bitmap shows the loaded image
            // replaced the placeholder.
            assertTrue(Screens.waitFor(() -> image.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 90));
            // A tap opens the storedetail page with the product id as the last parameter.
            row.performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(DiscoverWebActivity.class.getName(), next.getComponent().getClassName());
            String url = ((WebUrlPara) next.getSerializableExtra("para")).getUrl();
            assertTrue(url, url.startsWith("http://127.0.0.1:18080/book/page/storedetail?") && url.endsWith("&id=s7"));

            items.set(0, new StoreInfo()); // a product without image, name or price reuses the row
            // The row passed in comes back unchanged in identity, with empty texts and the
            // listitem_bookcover placeholder in place of the missing image.
            assertSame(row, adapters[i].getView(0, row, list));
            assertEquals("", ((TextView) row.findViewById(R.id.item_intro)).getText().toString());
            assertEquals("", ((TextView) row.findViewById(i == 0 ? R.id.item_gold : R.id.item_price)).getText().toString());
            assertEquals(R.mipmap.listitem_bookcover, shadowOf(image.getDrawable()).getCreatedFromResId());
            // Restoring the product keeps the next adapter's checks on the full item.
            items.set(0, item);
        }
    }
}
