/*
 * Contract for page-item renderers. HandleIndexData builds the View for one item, and HandlerName
 * gives the name matched against the item's handler name.
 */
package com.ralbezo.core.booklib.interfaces;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;

import com.ralbezo.core.booklib.base.CommandHelper;

/** Renders one page item; chosen by HandlerName matching the item's handler name. */
public interface IHandleIndexData {
    View HandleIndexData(Context ctx, CommandHelper helper, LayoutInflater inflater, IIndexDataItem item, Handler handler);

    String HandlerName();
}
