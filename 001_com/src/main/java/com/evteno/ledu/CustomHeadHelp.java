/*
 * Adjusts the page header shown by CommandHelper pages, relying on a fixed child layout: the
 * header's first child holds a left group at position 0 and a right group at position 2. Only
 * headmode "0" with the header shown changes anything, turning the right group into a labelled
 * button that closes the current activity; HandlePageView does nothing.
 */
package com.evteno.ledu;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbezo.core.booklib.base.CommandHelper;
import com.ralbezo.core.booklib.interfaces.IAppHeaderHandler;
import com.ralbezo.core.booklib.utility.StringUtility;

public class CustomHeadHelp implements IAppHeaderHandler {

	@Override
	public void HandleAppHeader(final Context ctx, CommandHelper helper,
			RelativeLayout rl_header, String json, Boolean isshowheader,
			String pagetitle, String headmode) {
		// Depends on this nesting; a header with another structure would fail on these casts.
		RelativeLayout toplayout = (RelativeLayout) rl_header.getChildAt(0);

		LinearLayout ll_left = (LinearLayout) toplayout.getChildAt(0);
		LinearLayout ll_right = (LinearLayout) toplayout.getChildAt(2);

		if (isshowheader && StringUtility.isNotNull(headmode)) {
			if (headmode.equalsIgnoreCase("0")) {
				ll_left.setVisibility(View.GONE);
				ll_right.setVisibility(View.VISIBLE);
				toplayout.setOnClickListener(null);
				TextView tv_righttext = (TextView) ll_right.getChildAt(0);
				tv_righttext.setText("书架");
				tv_righttext.setTextColor(ctx.getResources().getColor(R.color.color_666666));
				// ctx must be an Activity for this cast to succeed.
				ll_right.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						((Activity) ctx).finish();
					}
				});
			} else if (headmode.equalsIgnoreCase("1")) {

			}
		}

	}

	@Override
	public void HandlePageView(Context ctx, CommandHelper helper,
			RelativeLayout rl_header, String pagetitle) {

	}

}
