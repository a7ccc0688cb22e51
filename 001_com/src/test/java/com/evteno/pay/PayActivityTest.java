/*
 * Drives PayActivity under Robolectric against the ServerRule test server and checks which pay
 * screen each paypara or server answer gives and what order each button creates. Tests open the
 * activity with open(), tap buttons with tap(), and pick the next started HideWebActivity with
 * started(). order() reads the created order back from the server, and fields() flattens it into
 * paytype/money/specialpaytype/pluspara, so a single string states the whole expectation. serve()
 * rewrites one part of the server data before an open, which lets a test choose the gift type,
 * message or amounts.
 */
package com.evteno.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.telephony.SmsManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evteno.ledu.R;
import com.ralbezo.core.booklib.activity.CommonPageActivity;
import com.ralbezo.core.booklib.activity.HideWebActivity;
import com.ralbezo.core.booklib.base.CommandHelper;


import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import testhost.Screens;
import testhost.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {
    @Rule
    public ServerRule rule = new ServerRule();
    /**
     * Used both to build pay intents and to read the started-activity queue, which is shared by
     * every screen a test opens.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void serverGiftScreenPaysAnOrderThatStaysUnpaid() throws Exception {
        // The payGift answer becomes a changdupay screen with money 30, pay type 1019 and special
        // type 20; these values come back in the order as "1019/30/20/".
        serve("payGift", "GiftType", "changdupay", "GiftMessage", "30元畅读30天", "DirectPayType", "1019",
                "PayMoney", "30", "SpecialPayType", "20");
        // Opens the pay screen the way the app does, then builds the activity from the intent that
        // call started.
        new CommandHelper(app, null).ShowUserPay();
        PayActivity pay = open(shadowOf(app).getNextStartedActivity());
        assertNotNull(Screens.findText(pay.getWindow().getDecorView(), "30元畅读30天"));
        tap(pay, R.id.pay_changdu_cancel); // the first close runs the cancel recom; the screen stays
        assertEquals("listtype=v4.search&tok=0&readsex=1", started(CommonPageActivity.class).getStringExtra("oppara"));
        assertFalse(pay.isFinishing());

        tap(pay, R.id.pay_changdu_submit);
        Intent page = started(HideWebActivity.class);
        // pluspara is empty here, so the order string ends with the separator.
        assertEquals("1019/30/20/", fields(order(page)));
        ActivityController<HideWebActivity> web = Robolectric.buildActivity(HideWebActivity.class, page).setup();
        WebView view = web.get().findViewById(R.id.webview);
        assertEquals(page.getStringExtra("url"), shadowOf(view).getLastLoadedUrl());
        // Backing out of the web page's dialog finishes HideWebActivity. After it is destroyed,
        // the pay screen shows the unfinished toast and the order status is still 0.
        ShadowDialog.getLatestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(web.get().isFinishing());
        web.pause().stop().destroy();
        assertTrue(toast("支付未完成"));
        assertEquals("0", order(page).getString("status"));

        ShadowToast.reset(); // the WeChat result's text is not trusted: the server's status decides
        pay.onActivityResult(0, 1, new Intent().putExtra("pay_result", "success"));
        assertTrue(toast("支付未完成"));
        // Once the server marks the order paid, even a fail result gives the success toast, and a
        // second cancel tap now closes the screen.
        assertTrue(rule.server.markOrderPaid(order(page).getString("tradeno")));
        pay.onActivityResult(0, 1, new Intent().putExtra("pay_result", "fail"));
        assertTrue(toast("支付成功"));
        tap(pay, R.id.pay_changdu_cancel);
        assertTrue(pay.isFinishing());
    }

    @Test
    public void payparaChoosesTheScreenAndItsAmounts() throws Exception {
        // An empty paypara leaves the choice to the server's answer, which here creates the order
        // 1022/10/0/.
        PayActivity pay = open(""); // the server's directpay pays at once and closes
        assertTrue(pay.isFinishing());
        assertEquals("1022/10/0/", fields(order(started(HideWebActivity.class))));

        // huafeipay with money 20 and special type 9 hides the sms option. Its alipay button
        // orders those amounts with the pluspara, while pay_10_luck orders 10 with special type 22
        // and the same pluspara.
        pay = open("gifttype=huafeipay&paymoney=20&specialpaytype=9&pluspara=bookid:1001");
        assertFalse(pay.isFinishing());
        assertEquals(View.GONE, pay.findViewById(R.id.normalpay_otherpay_smspay).getVisibility());
        tap(pay, R.id.normalpay_otherpay_alipay);
        assertEquals("1001/20/9/bookid:1001", fields(order(started(HideWebActivity.class))));
        tap(pay, R.id.pay_10_luck);
        assertEquals("1022/10/22/bookid:1001", fields(order(started(HideWebActivity.class))));
    }

    @Test
    public void repeatPayAsksTheServerThenPaysAgain() throws Exception {
        // repeatpay first shows a question, and submitting pays again with "&repeatpay=true"
        // appended to the pluspara.
        PayActivity pay = open("gifttype=repeatpay&notifyno=N9&pluspara=bookid:1001");
        assertNotNull(Screens.findText(pay.getWindow().getDecorView(), "您有一笔订单尚未完成支付，是否重新支付？"));
        tap(pay, R.id.btn_submit);
        assertEquals("1022/10/0/bookid:1001&repeatpay=true", fields(order(started(HideWebActivity.class))));

        serve("repeatPay", "GiftType", "libaopay"); // another type: that screen, without asking again
        pay = open("gifttype=repeatpay&notifyno=N9");
        tap(pay, R.id.btn_submit);
        assertNotNull(pay.findViewById(R.id.libaopay_30));
    }

    @Test
    public void failedFetchGivesTheJiChengScreen() throws Exception {
        // With the server stopped, the fetch fails, no gift info is set and the jicheng screen
        // shows 90. The server is restarted on the same port before any button creates an order.
        rule.server.stop();
        PayActivity pay = open(new Intent(app, PayActivity.class).putExtra("reason", "本章需要充值"));
        assertNull(pay.CurrentGiftInfo());
        assertNotNull(Screens.findText(pay.getWindow().getDecorView(), "90元"));
        rule.server.start(18080);
        tap(pay, R.id.pay_jicheng_alipay);
        assertEquals("1001/90/18/", fields(order(started(HideWebActivity.class))));
        // After the alipay order above: paytype 1001, money 90, special type 18.
        tap(pay, R.id.pay_jicheng_tab_xiazai); // the tab buttons switch between the jicheng screens
        assertNotNull(Screens.findText(pay.getWindow().getDecorView(), "20元"));
        tap(pay, R.id.pay_jicheng_quickpay); // without gift info: amount 10, the last pay type (alipay above)
        assertEquals("1001/10/11/", fields(order(started(HideWebActivity.class))));
        // otherpay switches to the normal pay screen, which shows the reason extra; weixinpay
        // there orders 10 with special type 0.
        tap(pay, R.id.pay_jicheng_otherpay);
        assertNotNull(Screens.findText(pay.getWindow().getDecorView(), "本章需要充值"));
        tap(pay, R.id.normalpay_otherpay_weixinpay);
        assertEquals("1019/10/0/", fields(order(started(HideWebActivity.class))));
    }

    @Test
    public void smsPaySendsTheServersCodeOrTellsItFailed() throws Exception {
        PayActivity pay = open("gifttype=tenyuanchangdu");
        tap(pay, R.id.pay_smspay);
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        assertTrue(Screens.waitFor(() -> sms.getLastSentTextMessageParams() != null));
        assertEquals("10660000", sms.getLastSentTextMessageParams().getDestinationAddress());
        String tradeno = sms.getLastSentTextMessageParams().getText().substring(2); // "DG" + trade no.
        // The sms order carries a uniqueid in its pluspara, and the server must then see prepayon
        // set for it.
        assertTrue(fields(order(tradeno)).startsWith("1030/10/37/uniqueid="));
        assertTrue(Screens.waitFor(() -> order(tradeno).getBooleanValue("prepayon")));

        // With the server down, the second sms attempt ends in a popup and no message is sent.
        rule.server.stop();
        tap(pay, R.id.pay_smspay);
        assertTrue(Screens.waitFor(() -> Screens.popup() != null));
        assertNotNull(Screens.findText(Screens.popup().getContentView(), "提示"));
    }

    @Test
    public void libaoAmountPicksThePayType() throws Exception {
        PayActivity pay = open("gifttype=libaopay");
        tap(pay, R.id.libaopay_alipay);
        assertEquals("1001/100/5/", fields(order(started(HideWebActivity.class))));
        // Each row holds a checkbox id and the money and special type expected with pay type 1019
        // after that box is chosen; before any choice the order is 100 with type 5.
        int[][] boxes = {{R.id.libaopay_30, 30, 3}, {R.id.libaopay_50, 50, 4}, {R.id.libaopay_200, 200, 6}};
        for (int[] box : boxes) {
            tap(pay, box[0]);
            tap(pay, R.id.libaopay_weixinpay);
            assertEquals("1019/" + box[1] + "/" + box[2] + "/", fields(order(started(HideWebActivity.class))));
        }
        // The boxes act as one choice: the last one tapped stays checked and the earlier 30 is
        // cleared.
        assertFalse(((CheckBox) pay.findViewById(R.id.libaopay_30)).isChecked());
        assertTrue(((CheckBox) pay.findViewById(R.id.libaopay_200)).isChecked());
    }

    @Test
    public void chengzhangSendsTheChosenBookThenPays() throws Exception {
        PayActivity pay = open("gifttype=chengzhangpay");
        // Choosing the second book and then goon shows a toast naming that book before the order
        // is created.
        tap(pay, R.id.pay_chengzhang_book_2);
        tap(pay, R.id.pay_chengzhang_goon);
        assertTrue(toast("已为您选定《长夜灯火》，畅读期内免费阅读"));
        assertEquals("1022/10/0/", fields(order(started(HideWebActivity.class))));
    }

    /** Serves sample.json with some fields of one part replaced (a test-local data file). */
    private void serve(String part, String... kv) throws Exception {
        // kv must hold key, value pairs; with an odd count the last key has no value and kv[i + 1]
        // throws.
        JSONObject data = rule.data();
        for (int i = 0; i < kv.length; i += 2)
            data.getJSONObject(part).put(kv[i], kv[i + 1]);
        rule.serve(data);
    }

    private PayActivity open(String paypara) throws Exception {
        return open(new Intent(app, PayActivity.class).putExtra("paypara", paypara));
    }

    /** The pay screen once focused and built (or closed) from the server's answer. */
    private PayActivity open(Intent intent) throws Exception {
        // Focus is given by hand, then the test waits until content is added or the activity has
        // finished, since some answers close the screen without showing anything.
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        pay.onWindowFocusChanged(true);
        ViewGroup content = pay.findViewById(android.R.id.content);
        assertTrue(Screens.waitFor(() -> content.getChildCount() > 0 || pay.isFinishing()));
        return pay;
    }

    private void tap(PayActivity pay, int id) {
        pay.findViewById(id).performClick();
        // Idles after each click so that work the click posts has run before the next assertion.
        Screens.idle();
    }

    /** The next started screen of that class (others started meanwhile are passed over). */
    private Intent started(Class<?> cls) throws Exception {
        // The one-element array lets the lambda store its result; intents for other classes are
        // taken off the queue and dropped.
        Intent[] found = new Intent[1];
        assertTrue(Screens.waitFor(() -> {
            for (Intent next; found[0] == null && (next = shadowOf(app).getNextStartedActivity()) != null; )
                if (next.getComponent() != null && next.getComponent().getClassName().equals(cls.getName()))
                    found[0] = next;
            return found[0] != null;
        }));
        return found[0];
    }

    private boolean toast(String text) throws Exception {
        // A toast left from earlier with the same text also matches, so ShadowToast.reset() is
        // needed before checking a repeated message.
        return Screens.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private JSONObject order(Intent payPage) throws Exception {
        // The trade number is the tradeno query parameter of the url extra the pay page was
        // started with.
        return order(Uri.parse(payPage.getStringExtra("url")).getQueryParameter("tradeno"));
    }

    private JSONObject order(String tradeno) throws Exception {
        // Reads the order from the test server's GetPayOrder endpoint and returns its data object;
        // the server must be running.
        try (InputStream in = new URL("http://127.0.0.1:18080/user/GetPayOrder?tradeno=" + tradeno).openStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data");
        }
    }

    private static String fields(JSONObject order) {
        // A missing field prints as "null" through string concatenation; an empty pluspara gives,
        // for example, "1001/100/5/".
        return order.getString("paytype") + "/" + order.getString("money") + "/" + order.getString("specialpaytype")
                + "/" + order.getString("pluspara");
    }
}
