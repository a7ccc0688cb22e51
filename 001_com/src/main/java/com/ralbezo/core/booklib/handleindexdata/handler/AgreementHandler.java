/*
 * Builds the agreement footer for an index entry by inflating part_agreement and wiring its two
 * text links. The user-agreement link and the privacy link each build an "openweb" op whose
 * parameter comes from CustumApplication, then pass it to the supplied CommandHelper. The item and
 * Handler arguments are not used here.
 */
package com.ralbezo.core.booklib.handleindexdata.handler;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.base.CommandHelper;
import com.ralbezo.core.booklib.base.CustumApplication;
import com.ralbezo.core.booklib.entity.BookShelfTopRecom;
import com.ralbezo.core.booklib.interfaces.IHandleIndexData;
import com.ralbezo.core.booklib.interfaces.IIndexDataItem;

public class AgreementHandler implements IHandleIndexData {
    @Override
    public View HandleIndexData(final Context mContext, final CommandHelper cmdHelp, LayoutInflater inflater, final IIndexDataItem item, final Handler mHandler) {
        View barlayout = inflater.inflate(R.layout.part_agreement, null);
        // The application context is cast to CustumApplication, so the app has to run with that
        // Application class or this cast throws.
        final CustumApplication application = (CustumApplication) mContext.getApplicationContext();
        final TextView tuserAgreement = (TextView) barlayout.findViewById(R.id.user_agreement);
        final TextView tuserPrivate = (TextView) barlayout.findViewById(R.id.user_private);

        tuserAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BookShelfTopRecom bookShelfTopRecom=new BookShelfTopRecom();
                bookShelfTopRecom.setRecomOp("openweb");
                // The agreement address is read from the application at click time, not when the
                // view is built, so each tap uses the current value.
                bookShelfTopRecom.setOpPara(application.GetAppAgreement(mContext));
                cmdHelp.HandleOp(bookShelfTopRecom);
            }

        });
        tuserPrivate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BookShelfTopRecom bookShelfTopRecom=new BookShelfTopRecom();
                bookShelfTopRecom.setRecomOp("openweb");
                // The privacy address goes through the same "openweb" op as the agreement link;
                // only the parameter source differs.
                bookShelfTopRecom.setOpPara(application.GetAppPrivate(mContext));
                cmdHelp.HandleOp(bookShelfTopRecom);
            }
        });
        return barlayout;
    }

    @Override
    public String HandlerName() {
        return "v4.agreement";
    }
}
