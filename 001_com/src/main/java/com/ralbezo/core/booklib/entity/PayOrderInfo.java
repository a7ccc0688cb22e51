/*
 * Holds an order returned by the app server. It carries the trade number, the pay page URL used
 * for web payment, the SMS number and code used for phone-bill payment, and the status text.
 */
package com.ralbezo.core.booklib.entity;

/**
 * A pay order of the app server; status "0" unpaid, "1" paid.
 */
public class PayOrderInfo {
    private String tradeno;
    private String payUrl;
    private String smsCode;
    private String smsNumber;
    /**
     * PayUtility.CheckOrder treats only exactly "1" as paid. Null or any other value counts as not
     * paid.
     */
    private String status;

    public String getTradeno() {
        return tradeno;
    }

    public void setTradeno(String tradeno) {
        this.tradeno = tradeno;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public String getSmsNumber() {
        return smsNumber;
    }

    public void setSmsNumber(String smsNumber) {
        this.smsNumber = smsNumber;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
