/*
 * Carries what an alert popup needs. The two static builders fill the title, message and button
 * texts, and the chained setters can then replace the texts or add a listener.
 */
package com.ralbezo.core.booklib.entity;

import com.ralbezo.core.booklib.interfaces.IAlertDialogListener;

/** What an AlertDialogPopUp shows: title, message, one button text per button, listener. */
public class AlertDialogInfo {
    public enum AlertDialogPicTypeEnum { Notice, Success, Error }

    private String title;
    private String message;
    /**
     * One entry per button, in display order. The confirm builder gives two entries and the notice
     * builder gives one.
     */
    private String[] btnText;
    /**
     * Null unless setDialogListener is called, so a popup built without it gets no callback.
     */
    private IAlertDialogListener dialogListener;

    /** Two buttons: submit, cancel. */
    public static AlertDialogInfo BuildConfirmAlertDialog(String title, String message) {
        AlertDialogInfo info = new AlertDialogInfo();
        info.title = title;
        info.message = message;
        info.btnText = new String[]{"确定", "取消"};
        return info;
    }

    /** One button: submit (the popup shows no picture, so picType is not kept). */
    public static AlertDialogInfo BuildNoticeAlertDialog(AlertDialogPicTypeEnum picType, String title, String message) {
        AlertDialogInfo info = new AlertDialogInfo();
        info.title = title;
        info.message = message;
        info.btnText = new String[]{"确定"};
        return info;
    }

    /**
     * Returns this so calls chain after a builder, e.g. BuildConfirmAlertDialog(t,
     * m).setBTNText(texts).setDialogListener(l).
     */
    public AlertDialogInfo setBTNText(String[] btnText) {
        this.btnText = btnText;
        return this;
    }

    public AlertDialogInfo setDialogListener(IAlertDialogListener dialogListener) {
        this.dialogListener = dialogListener;
        return this;
    }

    public String getTitle() {
        return title;
    }
    public String getMessage() {
        return message;
    }
    public String[] getBTNText() {
        return btnText;
    }
    public IAlertDialogListener getDialogListener() {
        return dialogListener;
    }
}
