/*
 * Callbacks for the submit and cancel buttons of an alert popup.
 */
package com.ralbezo.core.booklib.interfaces;

public interface IAlertDialogListener {
    void onAlertDialogSubmit();

    void onAlertDialogCancel();
}
