/*
 * Third-party login hook. InitLoginProvider receives the activity and its keys, and WXLogin and
 * BDLogin each start a login with a string argument.
 */
package com.ralbezo.core.booklib.interfaces;

import android.app.Activity;

/** A third-party login (CustumApplication.GetThirdLoginProvider). */
public interface ILoginProvider {
    void InitLoginProvider(Activity loginAction, String KYAppID, String BDItem, String ShareKEY);

    void WXLogin(String para);

    void BDLogin(String ForceLogin);
}
