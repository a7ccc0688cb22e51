/*
 * Turns command codes and book maps into navigation: most paths build a page URL with
 * SCDataService.GetPageUrl and open it through OpenWeb, while a few start native activities, a
 * service or broadcasts. Every launch goes through Start, which adds a new-task flag when the
 * context is not an Activity. The constructor's Handler is only handed on to DownloadFile by
 * Download.
 */
package com.ralbezo.core.booklib.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.evteno.entity.WebUrlPara;
import com.evteno.pay.PayActivity;
import com.ralbezo.core.booklib.activity.CommonPageActivity;
import com.ralbezo.core.booklib.activity.DiscoverWebActivity;
import com.ralbezo.core.booklib.db.DB;
import com.ralbezo.core.booklib.entity.AlertDialogInfo;
import com.ralbezo.core.booklib.entity.BookShelfTopRecom;
import com.ralbezo.core.booklib.entity.DownInfo;
import com.ralbezo.core.booklib.interfaces.IAlertDialogListener;
import com.ralbezo.core.booklib.parser.ObjectParsing;
import com.ralbezo.core.booklib.popup.AlertDialogPopUp;
import com.ralbezo.core.booklib.service.BookDownloadService;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.ralbezo.core.booklib.utility.LeDuUtility;
import com.ralbezo.core.booklib.utility.StringUtility;
import com.ralbezo.core.booklib.utility.download.DownloadFile;
import com.ralbezo.core.booklib.webservice.SCDataService;
import com.ralbezo.core.booklib.webservice.UserDataService;

import java.util.HashMap;

/**
 * Runs the app's commands (ops from pages, ads and pushes). Screens that no native class holds
 * (reader, book page, settings, ...) are the server's pages, opened in DiscoverWebActivity.
 */
public class CommandHelper {
    private Context ctx;
    private Handler handler;

    public CommandHelper(Context ctx, Handler handler) {
        this.ctx = ctx;
        this.handler = handler;
    }

    /**
     * Ops: bookpage, openweb, openbook, commonpage, userpay, search, tab (oppara = tab index 1-3).
     */
    public void HandleOp(BookShelfTopRecom recom) {
        // op and para must be non-null, since equalsIgnoreCase is called on op; matching ignores
        // case, and an unknown op does nothing.
        String op = recom.getRecomOp(), para = recom.getOpPara();
        if (op.equalsIgnoreCase("bookpage")) {
            OpenWeb(SCDataService.GetPageUrl(ctx, "bookpage", para));
        } else if (op.equalsIgnoreCase("openweb")) {
            OpenWeb(para);
        } else if (op.equalsIgnoreCase("openbook")) {
            OpenBook(LeDuUtility.GetPara(para, "&"));
        } else if (op.equalsIgnoreCase("commonpage")) {
            ToCommonPageActivity(para, false, true);
        } else if (op.equalsIgnoreCase("userpay")) {
            ShowUserPay();
        } else if (op.equalsIgnoreCase("search")) {
            // The current-millisecond tok makes every search oppara different, for example
            // "listtype=v4.search&tok=123456".
            ToCommonPageActivity("listtype=v4.search&tok=" + System.currentTimeMillis(), false, true);
        } else if (op.equalsIgnoreCase("tab")) {
            // The tab switch happens in whatever receiver listens for this action; a para that is
            // null or not a number throws NumberFormatException.
            Intent intent = new Intent("android.intent.action.tab_settabindex");
            intent.putExtra("index", Integer.parseInt(para));
            ctx.sendBroadcast(intent);
        }
    }

    public void ToCommonPageActivity(String oppara, boolean hideheader, boolean backfinish) {
        Intent intent = new Intent(ctx, CommonPageActivity.class);
        intent.putExtra("oppara", oppara);
        intent.putExtra("hideheader", hideheader);
        intent.putExtra("backfinish", backfinish);
        Start(intent);
    }

    public void ShowExit() {
        AlertDialogInfo info = AlertDialogInfo.BuildConfirmAlertDialog("确认退出", "确认退出软件么？")
                .setBTNText(new String[]{"退出", "继续阅读"}).setDialogListener(new IAlertDialogListener() {
                    @Override
                    public void onAlertDialogSubmit() {
                        ctx.sendBroadcast(new Intent("android.intent.action.exitapp"));
                        // ctx may be an application context, so finishing applies only when it is
                        // an Activity.
                        if (ctx instanceof Activity)
                            ((Activity) ctx).finish();
                    }

                    @Override
                    public void onAlertDialogCancel() {
                    }
                });
        // Shown from the bottom, so ctx must be an Activity, which BasePopUp's Show casts it to.
        new AlertDialogPopUp(ctx, info).ShowPopupFromButton(ctx);
    }

    public void ShowUserPay() {
        Start(new Intent(ctx, PayActivity.class));
    }

    public void ShowShare(String title, String content) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        // Wrapped in a chooser so the user picks the target app; the title doubles as the
        // chooser's heading.
        Start(Intent.createChooser(intent, title));
    }

    /**
     * Keys bookid, bookname, bookimg, chapteid: puts the book on the shelf, then opens the reader.
     */
    public void OpenBook(HashMap<String, String> book) {
        String bookid = book.get("bookid");
        // Saved first, so the shelf lists the book when BookShelfTabActivity next resumes.
        DB.getInstance(ctx).SaveBook(bookid, book.get("bookname"), book.get("bookimg"));
        // The reader para takes the "&"-joined key=value form, the same one HandleOp's openbook
        // path splits with GetPara.
        OpenWeb(SCDataService.GetPageUrl(ctx, "reader",
                "bookid=" + bookid + "&chapteid=" + LeDuUtility.GetParaValue(book, "chapteid", "0")));
    }

    public void OpenBlankWeb(String url) {
        OpenWeb(url);
    }

    public void OpenWeb(String url) {
        // WebUrlPara goes in as a Serializable extra that DiscoverWebActivity reads back under
        // "para".
        WebUrlPara para = new WebUrlPara();
        para.setUrl(url);
        Intent intent = new Intent(ctx, DiscoverWebActivity.class);
        intent.putExtra("para", para);
        Start(intent);
    }

    public void BookDownload(HashMap<String, String> book) {
        Intent intent = new Intent(ctx, BookDownloadService.class);
        intent.putExtra("bookid", book.get("bookid"));
        // The download runs in the service; the toast confirms only that it was queued.
        ctx.startService(intent);
        CustomToAst.ShowToast(ctx, "已加入下载");
    }

    public void BookComment(HashMap<String, String> book, Handler callback) {
        OpenWeb(SCDataService.GetPageUrl(ctx, "comment", "bookid=" + book.get("bookid")));
    }

    /** Keys title and message. */
    public void AlertNoticeDialog(HashMap<String, String> notice, Handler callback) {
        // Missing title or message keys give null text, since HashMap.get returns null.
        new AlertDialogPopUp(ctx, AlertDialogInfo.BuildNoticeAlertDialog(AlertDialogInfo.AlertDialogPicTypeEnum.Notice,
                notice.get("title"), notice.get("message"))).ShowPopupFromButton(ctx);
    }

    public void ShowAppSetting() {
        OpenWeb(SCDataService.GetPageUrl(ctx, "settings", ""));
    }

    public void ShowAppAbout() {
        OpenWeb(SCDataService.GetPageUrl(ctx, "about", ""));
    }

    public void ShowFeedBack() {
        OpenWeb(SCDataService.GetPageUrl(ctx, "feedback", ""));
    }

    public void ShowUserLoginActivity() {
        OpenWeb(SCDataService.GetPageUrl(ctx, "login", ""));
    }

    public void ToStoreDetailActivity(String id, boolean flag) {
        OpenWeb(SCDataService.GetPageUrl(ctx, "storedetail", "id=" + id));
    }

    /** Asks the server for today's award and shows its text, if any. */
    public void HandleAward() {
        // GetAward blocks, so it runs on a plain thread; the toast is posted to the main looper
        // because toasts need the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ObjectParsing<String> award = UserDataService.GetAward(ctx);
                // Shows nothing unless the answer is non-null, has code 0 and its data passes
                // StringUtility.isNotNull.
                if (award != null && award.getCode() == 0 && StringUtility.isNotNull(award.getData())) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            CustomToAst.ShowToast(ctx, award.getData());
                        }
                    });
                }
            }
        }).start();
    }

    public void Download(DownInfo info, boolean flag) {
        // Only the file URL is used, handed with this helper's Handler to DownloadFile.
        new DownloadFile(ctx, handler).downloadfile(info.getFileurl());
    }

    private void Start(Intent intent) {
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity context;
        // an Activity context keeps the current task.
        if (!(ctx instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }
}
