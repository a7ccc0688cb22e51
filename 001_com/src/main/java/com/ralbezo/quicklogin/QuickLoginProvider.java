/*
 * Implements the login provider interface so that initialization only stores the caller's
 * activity, while the WeChat and BD login calls return without doing anything.
 */
package com.ralbezo.quicklogin;

import android.app.Activity;

import com.ralbezo.core.booklib.interfaces.ILoginProvider;

public class QuickLoginProvider implements ILoginProvider {

    private boolean isForceLogin = false;
    private boolean isConfirmLogin = true;
    private Activity context;


    @Override
    public void InitLoginProvider(Activity loginAction, String KYAppID, String BDItem,String ShareKEY) {
        // The app ID, item and share key arguments are dropped; only the activity is kept.
        this.context= loginAction;
    }

    @Override
    public void WXLogin(String para) {

    }

    @Override
    public void BDLogin(String ForceLogin) {

    }

    private void BD_getInfo(String BDId, String Nick, String Channelid, String IMEI, String ShareCallback) {

    }


}
