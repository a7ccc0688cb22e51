// Stand-in for the vivo push SDK's com.vivo.push.model.UPSNotificationMessage: a plain message bean.
package com.vivo.push.model;

public class UPSNotificationMessage {
    private String skipContent;
    private long msgId;

    public String getSkipContent() {
        return skipContent;
    }

    public void setSkipContent(String skipContent) {
        this.skipContent = skipContent;
    }

    /**
     * msgId is never assigned in this stub, so this always returns 0; vivo's SDK fills it with the
     * pushed message id.
     */
    public long getMsgId() {
        return msgId;
    }
}
