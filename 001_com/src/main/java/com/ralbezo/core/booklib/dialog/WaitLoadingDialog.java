/*
 * A dialog without a title, built from the dialog_waitloading layout, whose message text can be
 * changed while it shows.
 */
package com.ralbezo.core.booklib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.ralbezo.core.R;

/** A spinner with a message, shown while a page loads. */
public class WaitLoadingDialog extends Dialog {
    private final TextView message;

    public WaitLoadingDialog(Context context) {
        super(context);
        // Must run before setContentView, because the platform rejects window features requested
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_waitloading);
        message = (TextView) findViewById(R.id.waitloading_message);
    }

    public void setMessage(String msg) {
        message.setText(msg);
    }
}
