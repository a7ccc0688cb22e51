package com.ralbezo.core.booklib.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.evteno.entity.WebUrlPara;
import com.ralbezo.core.R;
import com.ralbezo.core.booklib.db.DB;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import testhost.Screens;
import testhost.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class CommonPageActivityTest {
    @Rule
    public ServerRule server = new ServerRule();
    /**
     * Every URL the assertions compare starts with this prefix, so it has to agree with the host
     * and port the pages are read from.
     */
    private static final String BASE = "http://127.0.0.1:18080/book/page/";

    private <T extends Activity> T open(Class<T> cls, String oppara, String text) throws Exception {
        // setup() takes the activity through create, start and resume; the "oppara" extra is the
        // only input the page gets.
        T page = Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("oppara", oppara)).setup().get();
        shows(page, text);
        return page;
    }

    private static void shows(Activity page, String text) throws Exception {
        // The expected text is the failure message, so a timeout names the text that never
        // appeared.
        assertTrue(text, Screens.waitFor(() -> Screens.findText(page.getWindow().getDecorView(), text) != null));
    }

    private static View text(Activity page, String text) {
        return Screens.findText(page.getWindow().getDecorView(), text);
    }

    private static String web(Activity page) {
        // getNextStartedActivity removes the intent from the queue; if nothing was started it
        // returns null and the next line fails with a NullPointerException rather than an
        // assertion.
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(DiscoverWebActivity.class.getName(), next.getComponent().getClassName());
        return ((WebUrlPara) next.getSerializableExtra("para")).getUrl();
    }

    private static void search(Activity page, String typed) {
        ((EditText) page.findViewById(R.id.searchedit)).setText(typed);
        page.findViewById(R.id.btn_search).performClick();
        // Lets the work posted by the click handler run before the caller checks the screen.
        Screens.idle();
    }

    @Test
    public void userCenterShowsHeaderModeZeroAndAgreementLinks() throws Exception {
        // The user centre hides the back arrow, sends both agreement rows to web pages and shows a
        // 书架 entry that closes the page.
        UserCenterActivity page = open(UserCenterActivity.class, "listtype=v4.usercenter&tok=1&cache=false", "我的");
        assertEquals(View.GONE, page.findViewById(R.id.cp_back).getVisibility());
        page.findViewById(R.id.user_agreement).performClick();
        assertEquals(BASE + "agreement", web(page));
        page.findViewById(R.id.user_private).performClick();
        assertEquals(BASE + "private", web(page));
        ((View) text(page, "书架").getParent()).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void headerOtherThanModeZeroKeepsBack() throws Exception {
        // A search header has no 书架 entry and keeps a working back arrow.
        CommonPageActivity page = open(CommonPageActivity.class, "listtype=v4.search&tok=1", "搜索");
        assertNull(text(page, "书架"));
        page.findViewById(R.id.cp_back).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void grabItemShowsPlacesOpensBookAndStartsOneYuanPayment() throws Exception {
        // With readsex=2 the page lists 青山不语 with 68 places left; the detail button opens the
        // reader at chapter 0 and stores the book as the first local row.
        CommonPageActivity page = open(CommonPageActivity.class, "listtype=v4.index&tok=1&readsex=2", "青山不语");
        assertNotNull(text(page, "剩余名额：68个"));
        page.findViewById(R.id.btn_bookdetail).performClick();
        assertTrue(web(page).matches(BASE + "reader\\?uid=\\w+&bookid=1003&chapteid=0"));
        assertEquals("青山不语", DB.getInstance(page).GetBooks().get(0).get("bookname"));
        page.findViewById(R.id.btn_grab).performClick();
        Screens.idle();
        // The payment page starts only after asynchronous work, so the test waits with peek, which
        // leaves the intent queued, and takes it on the next line.
        assertTrue(Screens.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null));
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(HideWebActivity.class.getName(), next.getComponent().getClassName());
        // The order page behind the passed URL is fetched directly to see that it states an unpaid
        // amount of 1 yuan.
        try (InputStream in = new URL(next.getStringExtra("url")).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("：1 元，尚未支付"));
        }
    }

    @Test
    public void noPlacesLeftShowsZeroAndNoGrab() throws Exception {
        // With readsex=3 no places remain, so the grab button reads 已抢完 and has no click listener
        // at all.
        CommonPageActivity page = open(CommonPageActivity.class, "listtype=v4.index&tok=1&readsex=3", "长夜灯火");
        assertNotNull(text(page, "剩余名额：0个"));
        TextView grab = (TextView) page.findViewById(R.id.btn_grab);
        assertEquals("已抢完", grab.getText().toString());
        assertFalse(grab.hasOnClickListeners());
    }

    @Test
    public void typedKeywordShowsSearchResults() throws Exception {
        CommonPageActivity page = open(CommonPageActivity.class, "listtype=v4.search&tok=1&readsex=1", "青山不语");
        // An empty keyword only raises a toast and opens nothing.
        search(page, "");
        assertEquals("请先输入搜索关键字", ShadowToast.getTextOfLatestToast());
        EditText edit = (EditText) page.findViewById(R.id.searchedit);
        edit.setText("长夜");
        // The keyboard search action opens a new page whose oppara carries listtype
        // v4.searchresult, a numeric tok and the keyword; consuming it here keeps it out of later
        // checks.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(CommonPageActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("oppara").matches("listtype=v4.searchresult&tok=\\d+&keyword=长夜"));
        // The button path, by contrast, shows the results inside the same activity.
        search(page, "长夜");
        shows(page, "搜索结果");
        assertNotNull(text(page, "长夜灯火"));
        assertNull(text(page, "青山不语"));
    }

    @Test
    public void presetKeywordWinsOverTypedTextUntilDeleted() throws Exception {
        // A preset keyword is shown as the hint and is searched instead of whatever is typed; the
        // search view is rebuilt, which is why the test waits for a different EditText instance.
        CommonPageActivity page = open(CommonPageActivity.class, "listtype=v4.searchresult&tok=1&keyword=长夜", "长夜灯火");
        EditText edit = (EditText) page.findViewById(R.id.searchedit);
        assertEquals("长夜", edit.getHint().toString());
        search(page, "青山");
        assertTrue(Screens.waitFor(() -> page.findViewById(R.id.searchedit) != edit));
        assertNotNull(text(page, "长夜灯火"));
        assertNull(text(page, "青山不语"));
        EditText edit2 = (EditText) page.findViewById(R.id.searchedit);
        // Moving focus from the field to the delete button clears the preset, restoring the
        // default hint, after which typed text is searched.
        edit2.requestFocus();
        page.findViewById(R.id.btn_del).requestFocus();
        assertEquals("请输入书名或者作者名", edit2.getHint().toString());
        search(page, "青山");
        shows(page, "青山不语");
        assertNull(text(page, "长夜灯火"));
    }
}
