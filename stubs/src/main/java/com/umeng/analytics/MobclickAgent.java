// Stand-in for Umeng analytics' com.umeng.analytics.MobclickAgent (6.x API): the called members only,
// no network and no reporting.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void startWithConfigure(UMAnalyticsConfig config) {
    }

    public static void onResume(Context ctx) {
    }

    public static void onPause(Context ctx) {
    }

    public static class UMAnalyticsConfig {
        /**
         * Both arguments are ignored in this stub, whereas Umeng's config keeps the app key and
         * channel.
         */
        public UMAnalyticsConfig(Context ctx, String appKey, String channelId) {
        }
    }
}
