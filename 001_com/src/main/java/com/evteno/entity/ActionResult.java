/*
 * Carries one action's outcome; both fields start as false and the empty string, so an unset
 * result reads as a failure with no message.
 */
package com.evteno.entity;

/**
 * Result of a server action: whether it succeeded and the message to show.
 */
public class ActionResult {
    private boolean success = false;
    private String errorMsg = "";

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
