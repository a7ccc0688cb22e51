/*
 * Builds a dialog-like popup from an AlertDialogInfo: the title, message and button labels fill
 * the layout. A click on either button calls the matching listener method, and then the popup
 * closes itself.
 */
package com.ralbezo.core.booklib.popup;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.base.BasePopUp;
import com.ralbezo.core.booklib.entity.AlertDialogInfo;
import com.ralbezo.core.booklib.interfaces.IAlertDialogListener;

/** Title, message and the AlertDialogInfo's buttons (submit, then cancel; a notice has one). */
public class AlertDialogPopUp extends BasePopUp implements View.OnClickListener {
    private AlertDialogInfo info;
    private Button submit, cancel;

    public AlertDialogPopUp(Context ctx, AlertDialogInfo info) {
        super(ctx);
        this.info = info;
        Init();
        // Focusable so the popup takes key input, including back, while it is shown.
        setFocusable(true);
        InitPopup(R.layout.popup_alertdialog);
    }

    @Override
    public void InitPopupUI() {
        // InitPopupData and InitPopupListener both use these two buttons, so they must be found
        // before either of those runs.
        submit = (Button) popupview.findViewById(R.id.alert_submit);
        cancel = (Button) popupview.findViewById(R.id.alert_cancel);
    }

    @Override
    public void InitPopupData() {
        ((TextView) popupview.findViewById(R.id.alert_title)).setText(info.getTitle());
        ((TextView) popupview.findViewById(R.id.alert_message)).setText(info.getMessage());
        // The label array needs at least one entry, because an empty one throws at btn[0]; entries
        // after the second are ignored.
        String[] btn = info.getBTNText();
        submit.setText(btn[0]);
        if (btn.length > 1) {
            cancel.setText(btn[1]);
        } else {
            // With one label the cancel button is hidden, which leaves a single-button notice.
            cancel.setVisibility(View.GONE);
        }
    }

    @Override
    public void InitPopupListener() {
        submit.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Without a listener a click only closes the popup; with one, the listener runs before
        // dismiss, while the popup is still shown.
        IAlertDialogListener listener = info.getDialogListener();
        if (listener != null) {
            if (v == submit) {
                listener.onAlertDialogSubmit();
            } else {
                listener.onAlertDialogCancel();
            }
        }
        dismiss();
    }
}
