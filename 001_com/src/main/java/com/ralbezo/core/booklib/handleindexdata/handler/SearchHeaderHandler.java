/*
 * Builds the search bar at the top of a page from a LinksInfo item. Its tag plus data can supply a
 * preset keyword shown as the hint, a hideback value that removes the back button and re-centers
 * the box, and a usecurrentpage flag. A search starts either from the search button or from the
 * keyboard's search action. The button always posts message 10000003 with a
 * "listtype=v4.searchresult&tok=...&keyword=..." string to the caller's Handler. The keyboard
 * action posts the same message only when usecurrentpage is "true", and otherwise runs a
 * "commonpage" op through CommandHelper. The keyword and usecurrentpage fields are shared by the
 * listeners and stay on the instance across calls.
 */
package com.ralbezo.core.booklib.handleindexdata.handler;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.base.CommandHelper;
import com.ralbezo.core.booklib.entity.BookShelfTopRecom;
import com.ralbezo.core.booklib.entity.sc.LinksInfo;
import com.ralbezo.core.booklib.interfaces.IHandleIndexData;
import com.ralbezo.core.booklib.interfaces.IIndexDataItem;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.ralbezo.core.booklib.utility.DisplayUtility;
import com.ralbezo.core.booklib.utility.FastClickUtility;
import com.ralbezo.core.booklib.utility.LeDuUtility;
import com.ralbezo.core.booklib.utility.StringUtility;

import java.util.HashMap;

public class SearchHeaderHandler implements IHandleIndexData {
    /**
     * This is set only when the tag data contains the key; since it is never reset, a later call
     * without the key keeps the earlier value.
     */
    private String usecurrentpage = "";
    /**
     * Holds the preset keyword from the tag data. While it is non-empty it replaces the typed text
     * on the search button path, and the delete button clears it.
     */
    private String keyword="";

    @Override
    public View HandleIndexData(final Context mContext, final CommandHelper cmdHelp, LayoutInflater inflater, final IIndexDataItem item, final Handler mHandler) {
        //处理链接栏的数据
        final LinksInfo linkInfo = (LinksInfo) item;
        //获取自定义布局的view实例
        View barlayout = inflater.inflate(R.layout.part_searchtop, null);
        final EditText et_search = (EditText) barlayout.findViewById(R.id.searchedit);
        //返回按钮事件
        RelativeLayout btn_back = (RelativeLayout) barlayout.findViewById(R.id.btn_back);
        RelativeLayout btn_search = (RelativeLayout) barlayout.findViewById(R.id.btn_search);

        final RelativeLayout btn_del = (RelativeLayout) barlayout.findViewById(R.id.btn_del);

        final LinearLayout firstFocus = (LinearLayout) barlayout.findViewById(R.id.search_firstfocus);

        final LinearLayout searchBox = (LinearLayout) barlayout.findViewById(R.id.relativeLayout1);



            // With empty tag plus data no parameters are read and only the back button gets a
            // click listener; with data present the back button gets no listener.
            if (!linkInfo.getTagPlusData().equalsIgnoreCase("")) {
                //获取关键词
                HashMap<String, String> paralist = LeDuUtility.GetPara(linkInfo.getTagPlusData(), "&");
                keyword = LeDuUtility.GetParaValue(paralist, "keyword", "");
                // When the key is absent this defaults to "false".
                String hideback = LeDuUtility.GetParaValue(paralist, "hideback", "false");

                if (paralist.containsKey("usecurrentpage")) {
                    usecurrentpage = LeDuUtility.GetParaValue(paralist, "usecurrentpage", "");
                }

                if (StringUtility.isNotNull(keyword)) {
                    et_search.setHint(keyword);
                }else{
                    et_search.setHint("请输入书名或者作者名");
                }
                //去掉返回按钮，修改界面
                if (!hideback.equalsIgnoreCase("")){
                    btn_back.setVisibility(View.GONE);
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) searchBox.getLayoutParams();
                    lp.leftMargin = DisplayUtility.dip2px(mContext, 15);
                    lp.rightMargin = DisplayUtility.dip2px(mContext, 15);
                    lp.gravity = Gravity.CENTER;
                    searchBox.setLayoutParams(lp);
                }

            } else {
                btn_back.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Finishing happens only when the inflating context is an Activity;
                        // otherwise the tap does nothing.
                        if (mContext instanceof Activity)
                            ((Activity) mContext).finish();
                    }
                });
            }


        // Gaining focus shows the delete button; losing focus does not hide it again.
        et_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    // 此处为得到焦点时的处理内容
                    btn_del.setVisibility(View.VISIBLE);
                }
            }
        });
        // The delete button reacts to focus, not clicks. When it gains focus it clears the preset
        // keyword and the text, restores the default hint, hides itself and sends focus back to
        // the edit box.
        btn_del.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if(hasFocus) {
                    // 此处为得到焦点时的处理内容
                    keyword="";
                    et_search.setText("");
                    et_search.setHint("请输入书名或者作者名");
                    btn_del.setVisibility(View.GONE);
                    et_search.requestFocus();
                }
            }


        });
            //搜素点击处理
            btn_search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The shared FastClickUtility.isonclick flag gates taps and is cleared before
                    // handling. Only the empty-key branch below restores it, so after a search is
                    // sent further taps are ignored until other code sets the flag back.
                    if(FastClickUtility.isonclick){
                        FastClickUtility.setIsonclick(false);
                        String key=et_search.getText().toString();

                        // A non-empty preset keyword takes precedence over the typed text.
                        // Example: with preset "abc" and typed "xyz", the search is for "abc".
                        if (StringUtility.isNotNull(keyword)){
                            key=keyword;
                        }

                        if (StringUtility.isNotNull(key)) {
                            if (StringUtility.isNotNull(usecurrentpage) && usecurrentpage.equalsIgnoreCase("true")) {
                                //跳转处理
                                Message ms=new Message();
                                // tok is the current time in milliseconds, so two searches for the
                                // same keyword produce different request strings.
                                ms.obj="listtype=v4.searchresult&tok="+System.currentTimeMillis()+"&keyword="+key;
                                ms.what= 10000003;
                                mHandler.sendMessage(ms);
                            } else {
                                //跳转处理
                                Message ms=new Message();
                                ms.obj="listtype=v4.searchresult&tok="+System.currentTimeMillis()+"&keyword="+key;
                                ms.what= 10000003;
                                mHandler.sendMessage(ms);
                            }
                        } else {
                            //请输入检索关键字
                            FastClickUtility.setIsonclick(true);
                            CustomToAst.showCentreToast(mContext, "请先输入搜索关键字", Toast.LENGTH_SHORT);
                        }
                    }
                }
            });

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                boolean handled=false;
                // Only the IME search action is consumed; any other action returns false so the
                // default editor handling continues.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //点击搜索
                    String key=et_search.getText().toString();
                    if (StringUtility.isNotNull(key)) {
                        if (StringUtility.isNotNull(usecurrentpage) && usecurrentpage.equalsIgnoreCase("true")) {
                            //跳转处理
                            Message ms=new Message();
                            ms.obj="listtype=v4.searchresult&tok="+System.currentTimeMillis()+"&keyword="+key;
                            ms.what= 10000003;
                            mHandler.sendMessage(ms);
                        } else {
                            // When usecurrentpage is not "true", results open through
                            // CommandHelper as a "commonpage" op instead of a Handler message.
                            BookShelfTopRecom bookShelfTopRecom=new BookShelfTopRecom();
                            bookShelfTopRecom.setRecomOp("commonpage");
                            bookShelfTopRecom.setOpPara("listtype=v4.searchresult&tok="+System.currentTimeMillis()+"&keyword="+key);
                            cmdHelp.HandleOp(bookShelfTopRecom);
                        }
                    } else {
                        //请输入检索关键字
                        CustomToAst.showCentreToast(mContext, "请先输入搜索关键字", Toast.LENGTH_SHORT);
                    }
                    handled= true;
                }
                return handled;
            }
        });
        return barlayout;
    }

    @Override
    public String HandlerName() {
        return "v4.searchheader";
    }
}
