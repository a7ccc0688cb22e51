/*
 * Drives AppTabActivity under Robolectric with the ServerRule test server. It covers tab switching
 * and the embedded screens, the tab index history kept on the application, the floating ad button,
 * the back-key exit flow, the broadcasts that switch tab or exit, and the award toast on first
 * focus. start and tab both call Screens.idle, so posted work finishes before each assertion.
 */
package com.evteno.ledu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbezo.core.booklib.activity.BookShelfTabActivity;
import com.ralbezo.core.booklib.activity.CommonPageActivity;
import com.ralbezo.core.booklib.activity.UserCenterActivity;
import com.ralbezo.core.booklib.base.CustumApplication;
import com.ralbezo.core.booklib.service.BackGroundDataService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import testhost.Screens;
import testhost.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class AppTabActivityTest {
    @Rule
    public ServerRule server = new ServerRule();
    /**
     * The history lives on the shared application object, so the tests read it there rather than
     * from the activity.
     */
    private final CustumApplication app = (CustumApplication) RuntimeEnvironment.getApplication();

    private AppTabActivity start() {
        AppTabActivity a = Robolectric.buildActivity(AppTabActivity.class).setup().get();
        Screens.idle();
        return a;
    }

    private void tab(AppTabActivity a, int id) {
        a.findViewById(id).performClick();
        Screens.idle();
    }

    @Test
    public void tabsEmbedTheirScreensWithIconsAndColours() {
        AppTabActivity a = start();
        assertEquals("bookstore", a.getTabHost().getCurrentTabTag());
        assertTrue(a.getLocalActivityManager().getActivity("bookstore") instanceof BookAppActivity);
        tab(a, R.id.Tab_BookShelf);
        assertEquals("bookshelf", a.getTabHost().getCurrentTabTag());
        assertTrue(a.getLocalActivityManager().getActivity("bookshelf") instanceof BookShelfTabActivity);
        tab(a, R.id.Tab_User);
        assertEquals("user", a.getTabHost().getCurrentTabTag());
        assertTrue(a.getLocalActivityManager().getActivity("user") instanceof UserCenterActivity);
        int[] ids = {R.id.Tab_BookShelf, R.id.Tab_BookStore, R.id.Tab_User};
        // Only the selected tab, the user tab after the last click, shows its on icon and the
        // highlight colour; the others keep their plain icon and color_888888.
        int[] icons = {R.mipmap.tab_bookshelf, R.mipmap.tab_bookstore, R.mipmap.tab_user_on};
        String[] names = {"书架", "书城", "账户"};
        for (int i = 0; i < 3; i++) {
            LinearLayout t = (LinearLayout) a.findViewById(ids[i]);
            ImageView icon = (ImageView) ((RelativeLayout) t.getChildAt(0)).getChildAt(0);
            TextView text = (TextView) t.getChildAt(1);
            assertEquals(names[i], text.getText().toString());
            assertEquals(icons[i], shadowOf(icon.getBackground()).getCreatedFromResId());
            assertEquals(i == 2 ? Color.parseColor("#f96d13") : a.getResources().getColor(R.color.color_888888), text.getCurrentTextColor());
        }
    }

    @Test
    public void tabHistoryKeepsTwoNewestFirstWithoutUserTab() {
        AppTabActivity a = start();
        // The history stores tab indexes and leaves out the user tab. Starting on the book store
        // gives [2], and after visiting the shelf and then the user tab it is [1].
        assertEquals(Arrays.asList(2), app.getTabindexhistory());
        tab(a, R.id.Tab_BookShelf);
        tab(a, R.id.Tab_User);
        assertEquals(Arrays.asList(1), app.getTabindexhistory());
        tab(a, R.id.Tab_BookStore);
        tab(a, R.id.Tab_BookShelf);
        tab(a, R.id.Tab_BookStore);
        // Newest comes first. After store, shelf, store the list holds exactly [2, 1].
        assertEquals(Arrays.asList(2, 1), app.getTabindexhistory());
        List<Integer> earlier = app.getTabindexhistory();
        tab(a, R.id.Tab_BookShelf);
        tab(a, R.id.Tab_BookStore);
        assertEquals(Arrays.asList(2, 1), app.getTabindexhistory());
        assertEquals(Arrays.asList(2, 1), earlier); // a switch does not write into an earlier history
    }

    @Test
    public void floatingButtonRunsTheServersAdOp() throws Exception {
        // Starting the background service fetches the app data, and the test waits until the
        // application holds the ad entry so the activity started next can find it.
        Robolectric.buildService(BackGroundDataService.class).create().startCommand(0, 1);
        assertTrue(Screens.waitFor(() -> app.GetAppAdInfo(app) != null));
        AppTabActivity a = start();
        ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
        // The button is expected as the decor view's last child, since FloatingButton's addView
        // appends it there.
        View button = decor.getChildAt(decor.getChildCount() - 1);
        assertTrue(button instanceof ImageView);
        button.performClick();
        Intent next = shadowOf((Activity) a).getNextStartedActivity();
        assertEquals(CommonPageActivity.class.getName(), next.getComponent().getClassName());
        // The server's ad op opens CommonPageActivity, and its parameter string arrives in the
        // oppara extra unchanged.
        assertEquals("listtype=v4.searchresult&tok=0&keyword=山", next.getStringExtra("oppara"));
    }

    @Test
    public void backShowsToastThenExitDialogWhoseExitButtonExits() throws Exception {
        AppTabActivity a = start();
        tab(a, R.id.Tab_BookShelf);
        // More than two seconds pass after the tab switch before the first back press.
        Thread.sleep(2100);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press is consumed and only shows a toast; the popup appears on the second
        // press, and its exit button finishes the activity.
        assertTrue(a.dispatchKeyEvent(back));
        assertEquals("再次点击返回退出应用", ShadowToast.getTextOfLatestToast());
        assertNull(Screens.popup());
        a.dispatchKeyEvent(back);
        Screens.findText(Screens.popup().getContentView(), "残忍退出").performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void broadcastsSwitchTabAndExit() {
        AppTabActivity a = start();
        // Indexes follow the history numbering, so 3 selects the user tab.
        a.sendBroadcast(new Intent("android.intent.action.tab_settabindex").putExtra("index", 3));
        Screens.idle();
        assertEquals("user", a.getTabHost().getCurrentTabTag());
        a.sendBroadcast(new Intent("android.intent.action.exitapp"));
        Screens.idle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void firstFocusShowsTodaysAward() throws Exception {
        AppTabActivity a = start();
        a.onWindowFocusChanged(true);
        // The toast follows the award request, so the test polls with waitFor instead of asserting
        // right after focus.
        assertTrue(Screens.waitFor(() -> ShadowToast.showedToast("签到成功，今日奖励 20 书券已发放到您的账户")));
    }
}
