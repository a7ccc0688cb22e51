/*
 * Template for screens: onCreate runs the subclass hooks in a fixed order and stops before any
 * layout if the pre-UI step has finished the activity.
 */
package com.ralbezo.core.booklib.base;

import android.app.Activity;
import android.os.Bundle;

import com.ralbezo.core.booklib.interfaces.IActivityInterface;

/** Base of the library's screens: params, pre-UI logic, layout, UI and listeners, in that order. */
public abstract class BaseActivity extends Activity implements IActivityInterface {
    protected CustumApplication application;
    protected boolean isSetStatusBar = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application = (CustumApplication) getApplication();
        initParam(getIntent().getExtras());
        dealLogicBeforeInitUI();
        // Lets dealLogicBeforeInitUI call finish() to redirect without inflating the layout or
        // running InitUI and InitListener.
        if (isFinishing()) {
            return;
        }
        setContentView(getLayoutRes());
        InitUI();
        InitListener();
    }

    public abstract int getLayoutRes();

    public abstract void initParam(Bundle parms);

    public abstract void dealLogicBeforeInitUI();
}
