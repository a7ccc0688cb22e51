/*
 * On creation, builds a view intent for a custom-scheme notify-detail URI with the
 * reorder-to-front flag and logs its intent-scheme form; the intent is not started and no layout
 * is set.
 */
package com.ralbezo.core.booklib.utility.push.huawei;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

public class NotifyDetailActivity extends Activity {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("customscheme://com.huawei.push/notify_detail?message=what"));

        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        Log.e("huaweipush", "action是:" + intent.toUri(Intent.URI_INTENT_SCHEME));
    }
}
