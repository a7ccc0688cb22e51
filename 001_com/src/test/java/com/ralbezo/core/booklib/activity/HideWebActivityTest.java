/*
 * Checks that HideWebActivity loads its payment URL with a Referer header taken from the
 * "settings" preferences, and hands payment-scheme links to an installed app or gives up with a
 * toast. open rebuilds the activity on every call and keeps its controller and WebView in fields,
 * so later clicks and lifecycle steps act on the newest instance.
 */
package com.ralbezo.core.booklib.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.webkit.WebView;

import com.ralbezo.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import testhost.Screens;

@RunWith(RobolectricTestRunner.class)
public class HideWebActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final String url = "http://127.0.0.1:18080/book/page/pay?tradeno=T1";
    private ActivityController<HideWebActivity> page;
    private WebView web;

    private HideWebActivity open() {
        // setup() runs through resume, so the page load and the wait dialog already exist when the
        // test reads them.
        page = Robolectric.buildActivity(HideWebActivity.class, new Intent(app, HideWebActivity.class).putExtra("url", url)).setup();
        web = page.get().findViewById(R.id.webview);
        return page.get();
    }

    private void click(String link) {
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
        Screens.idle();
    }

    @Test
    public void payPageSendsRefererAndHandsOverToThePaymentApp() {
        // commit() writes synchronously, so the value is present before the activity reads it
        // during setup.
        app.getSharedPreferences("settings", 0).edit().putString("PayReferer", "http://127.0.0.1:18080/shop/").commit();
        HideWebActivity a = open();
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertEquals("http://127.0.0.1:18080/shop/", shadowOf(web).getLastAdditionalHttpHeaders().get("Referer"));
        assertTrue(a.waitDialog.isShowing());
        // Without the WeChat package installed the link only raises a toast, starts nothing and
        // finishes the activity.
        click("weixin://wap/pay?prepayid=wx1");
        assertEquals("手机尚未安装微信", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(a.isFinishing());

        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        // Once the Alipay package is registered, the alipays link is passed on as a browsable VIEW
        // intent, the wait dialog closes and the activity stays open.
        shadowOf(app.getPackageManager()).installPackage(alipay);
        a = open();
        click("alipays://platformapi/startapp?saId=10000007");
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pay.getAction());
        assertEquals("alipays://platformapi/startapp?saId=10000007", pay.getDataString());
        assertTrue(pay.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertFalse(a.waitDialog.isShowing());
        assertFalse(a.isFinishing());
        // Coming back from the payment app through pause, stop, restart, start and resume makes
        // the activity finish.
        page.pause().stop().restart().start().resume();
        assertTrue(a.isFinishing());
    }
}
