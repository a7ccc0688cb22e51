/*
 * Drives payments on the client. UserPay records the chosen pay type and amount. It then sends a
 * phone-bill SMS for type 1030, or creates an order on a background thread and opens the order's
 * pay page from the main thread. When that page closes, CheckOrder asks the server for the order's
 * status and shows a success or not-completed toast. The latest trade number is kept in a static
 * field shared by all instances. InitUtility must run first, because every path uses the stored
 * context and SMSPay posts to the stored handler.
 */
package com.ralbezo.core.booklib.pay;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.activity.HideWebActivity;
import com.ralbezo.core.booklib.entity.PayOrderInfo;
import com.ralbezo.core.booklib.parser.ObjectParsing;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.ralbezo.core.booklib.utility.LeDuUtility;
import com.ralbezo.core.booklib.webservice.UserDataService;

/**
 * Starts payments: each creates an order on the app server, then opens the order's pay page in
 * HideWebActivity or sends its SMS. Only the server's order status says what is paid; this class credits nothing.
 */
public class PayUtility {
    // Pay types: 1001 Alipay, 1019 WeChat, 1018 bank card, 1023 prepaid card, 1022 quick pay (pay page with all methods), 1030 phone-bill SMS.
    private static String lastTradeno = "";
    /**
     * Bound to the main looper, so toasts and page starts requested from worker threads run on the
     * UI thread.
     */
    private final Handler ui = new Handler(Looper.getMainLooper());
    private Context ctx;
    private Handler handler;
    /**
     * Read by UserPay(int). Every four-argument UserPay call and every SetOtherPayListener call
     * overwrite these fields.
     */
    private int money = 10;
    private int specialPayType = 0;
    private String pluspara = "";

    public void InitUtility(Context ctx, Handler handler) {
        this.ctx = ctx;
        this.handler = handler;
    }

    /** The last pay type used, 1022 before any payment. */
    public int GetRecommendPayType(Context ctx) {
        // Read from the "pay" preferences file, which every UserPay call writes, including calls
        // whose order later fails.
        return ctx.getSharedPreferences("pay", Context.MODE_PRIVATE).getInt("paytype", 1022);
    }

    public void UserPay(int payType) {
        // Reuses the amount, special type and extra parameters of the last call, for example 10, 0
        // and "" when none came before.
        UserPay(payType, money, specialPayType, pluspara);
    }

    /** PayActivity passes the recommended pay type. */
    public void UserQuickPay(int payType) {
        UserPay(payType);
    }

    public void UserPay(final int payType, final int money, final int specialPayType, final String pluspara) {
        this.money = money;
        this.specialPayType = specialPayType;
        this.pluspara = pluspara;
        // Saved before the order exists, so the recommended type follows the last choice whether
        // or not the order succeeds.
        ctx.getSharedPreferences("pay", Context.MODE_PRIVATE).edit().putInt("paytype", payType).apply();
        // The SMS type skips the web order path, and a fresh unique string from LeDuUtility is
        // added to its parameters.
        if (payType == 1030) {
            SMSPay(payType, money, specialPayType, pluspara, LeDuUtility.getUniqueString());
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The network call runs off the main thread. A null reply or null data ends with a
                // failure toast and no page.
                final ObjectParsing<PayOrderInfo> r = UserDataService.CreatePayOrder(ctx, payType, money, specialPayType, pluspara);
                ui.post(new Runnable() {
                    @Override
                    public void run() {
                        if (r == null || r.getData() == null) {
                            CustomToAst.ShowToast(ctx, "订单创建失败，请稍后重试");
                        } else {
                            OpenPayPage(r.getData());
                        }
                    }
                });
            }
        }).start();
    }

    /** Sends the order's SMS code; posts 10000105 (obj = trade no.) when sent, 10000106 on failure. */
    public void SMSPay(final int payType, final int money, final int specialPayType, final String pluspara, final String uniqueId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Any failure is caught and posted as 10000106. This covers a null reply (getData
                // on null), a null pluspara and a send error.
                try {
                    PayOrderInfo order = UserDataService.CreatePayOrder(ctx, payType, money, specialPayType,
                            (pluspara.equals("") ? "" : pluspara + "&") + "uniqueid=" + uniqueId).getData();
                    SmsManager.getDefault().sendTextMessage(order.getSmsNumber(), null, order.getSmsCode(), null, null);
                    // Set only after the SMS has been handed to SmsManager, so a failed send keeps
                    // the previous trade number.
                    lastTradeno = order.getTradeno();
                    handler.obtainMessage(10000105, lastTradeno).sendToTarget();
                } catch (Exception e) {
                    handler.sendEmptyMessage(10000106);
                }
            }
        }).start();
    }

    /** Binds the other-pay buttons (layout pay_otherpay); on the SMS screen its own SMS button is hidden. */
    public void SetOtherPayListener(Context ctx, View decorView, boolean issms, int paymoney, final int specialpaytype, final String pluspara) {
        // 0: paypara gave no amount: the default 10, never a 0-yuan order.
        final int m = money = paymoney > 0 ? paymoney : 10;
        specialPayType = specialpaytype;
        this.pluspara = pluspara;
        int[] ids = {R.id.normalpay_otherpay_alipay, R.id.normalpay_otherpay_weixinpay, R.id.normalpay_otherpay_bankpay,
                R.id.normalpay_otherpay_cardpay, R.id.normalpay_otherpay_smspay};
        // Parallel to ids: the i-th button starts the i-th pay type, so both arrays must keep the
        // same order.
        int[] types = {1001, 1019, 1018, 1023, 1030};
        for (int i = 0; i < ids.length; i++) {
            // A new final variable on each pass, so every listener keeps its own type and not the
            // loop's last one.
            final int type = types[i];
            decorView.findViewById(ids[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserPay(type, m, specialpaytype, pluspara);
                }
            });
        }
        // The SMS button still gets its listener; issms only hides it.
        decorView.findViewById(R.id.normalpay_otherpay_smspay).setVisibility(issms ? View.GONE : View.VISIBLE);
    }

    public void UpdateOrderPrePayOn(final String tradeno) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs without waiting: the reply is ignored and no message is posted.
                UserDataService.UpdateOrderPrePayOn(ctx, tradeno);
            }
        }).start();
    }

    /** The page's result text is not trusted: the server's status of the last order decides. */
    public void HandleWeiXinPayResult(String result) {
        // result is not read. The check uses the static lastTradeno, which is the most recent
        // order made by any instance.
        CheckOrder(lastTradeno);
    }

    /** Opens the pay page and checks the order once the page has closed. */
    private void OpenPayPage(final PayOrderInfo order) {
        // Recorded so that HandleWeiXinPayResult can check this order later.
        lastTradeno = order.getTradeno();
        final Application app = (Application) ctx.getApplicationContext();
        // Registered on the application before the page starts, so the page's destruction is
        // always seen.
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityDestroyed(Activity a) {
                // A configuration change that recreates the page is skipped. The first real close
                // of any HideWebActivity removes this callback and checks the order once.
                if (a instanceof HideWebActivity && !a.isChangingConfigurations()) {
                    app.unregisterActivityLifecycleCallbacks(this);
                    CheckOrder(order.getTradeno());
                }
            }
            public void onActivityCreated(Activity a, Bundle b) {}
            public void onActivityStarted(Activity a) {}
            public void onActivityResumed(Activity a) {}
            public void onActivityPaused(Activity a) {}
            public void onActivityStopped(Activity a) {}
            public void onActivitySaveInstanceState(Activity a, Bundle b) {}
        });
        Intent intent = new Intent(ctx, HideWebActivity.class).putExtra("url", order.getPayUrl());
        // Starting an activity from a context that is not an Activity requires a new task.
        if (!(ctx instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

    private void CheckOrder(final String tradeno) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ObjectParsing<PayOrderInfo> r = UserDataService.GetPayOrder(ctx, tradeno);
                // Only a status of exactly "1" counts as paid. A null reply, null data or a status
                // of "0" all lead to the not-completed toast.
                final boolean paid = r != null && r.getData() != null && "1".equals(r.getData().getStatus());
                ui.post(new Runnable() {
                    @Override
                    public void run() {
                        CustomToAst.ShowToast(ctx, paid ? "支付成功" : "支付未完成");
                    }
                });
            }
        }).start();
    }
}
