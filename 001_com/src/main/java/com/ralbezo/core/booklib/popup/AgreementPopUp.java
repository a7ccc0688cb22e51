/*
 * Shows the agreement popup from its layout and routes its four buttons. The two links hand
 * CommandHelper an "openweb" op that carries the agreement or privacy address from the
 * application. Accept and decline close the popup and post a message to the caller's handler. The
 * static instance field lets any code close the current popup through HidePopup without holding a
 * reference to it.
 */
package com.ralbezo.core.booklib.popup;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.base.BasePopUp;
import com.ralbezo.core.booklib.base.CommandHelper;
import com.ralbezo.core.booklib.entity.BookShelfTopRecom;

/** First-start agreement: links open the user agreement / privacy pages; 同意 posts 40000032, 不同意 40000033. */
public class AgreementPopUp extends BasePopUp implements View.OnClickListener {
    private static AgreementPopUp instance = null;
    private Handler handler;
    private CommandHelper helper;

    public AgreementPopUp(Activity act, Handler handler) {
        super(act);
        this.handler = handler;
        helper = new CommandHelper(act, handler);
        // The newest popup takes the static slot that HidePopup closes.
        instance = this;
        Init();
        InitPopup(R.layout.popup_agreement);
    }

    @Override
    public void InitPopupListener() {
        popupview.findViewById(R.id.agreement_user).setOnClickListener(this);
        popupview.findViewById(R.id.agreement_private).setOnClickListener(this);
        popupview.findViewById(R.id.agreement_accept).setOnClickListener(this);
        popupview.findViewById(R.id.agreement_decline).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.agreement_user || id == R.id.agreement_private) {
            helper.HandleOp(new BookShelfTopRecom("openweb", id == R.id.agreement_user
                    ? application.GetAppAgreement(ctx) : application.GetAppPrivate(ctx)));
        } else {
            // Closing first also clears the static slot, so the popup is gone before the handler
            // acts on the message.
            HidePopup();
            // Only four views get this listener, so only accept or decline reach this branch, and
            // any id other than accept counts as decline.
            handler.sendEmptyMessage(id == R.id.agreement_accept ? 40000032 : 40000033);
        }
    }

    public static void HidePopup() {
        if (instance != null && instance.isShowing()) {
            instance.dismiss();
        }
        // Cleared even when nothing was showing, so a repeated call does nothing.
        instance = null;
    }
}
