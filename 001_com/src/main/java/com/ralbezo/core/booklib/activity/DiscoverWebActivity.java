/*
 * Web screen that shows a header-right button and makes back walk the page history before it
 * closes.
 */
package com.ralbezo.core.booklib.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.ralbezo.core.R;

/** A web page opened with the "para" extra (WebUrlPara); the header's right image opens the page menu, back leaves. */
public class DiscoverWebActivity extends FuLiWebViewActivity {

    @Override
    public void InitListener() {
        // Both the image and the click come from FuLiWebViewActivity hooks, so a subclass changes
        // them by overriding SetHeaderRightImageResourceID and OnHeaderRightClick.
        ImageView right = (ImageView) findViewById(R.id.header_right);
        right.setImageResource(SetHeaderRightImageResourceID());
        right.setVisibility(View.VISIBLE);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnHeaderRightClick();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back steps through the web history first and finishes only on the first page; either
            // way the key is consumed.
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
