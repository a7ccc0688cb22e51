/*
 * Builds one row of the one-yuan grab book list from a LinksInfo item. The name and cover come
 * straight from the item, while the quota, taken count, date and serial status are read from
 * key=value pairs in its tag plus data. The remaining quota decides whether the grab button is
 * live. A live tap calls GetUserInfo and then posts the item to the caller's Handler, while the
 * detail button opens the book through a new CommandHelper. The tag color is then applied to both
 * buttons' backgrounds and to the detail button text.
 */
package com.ralbezo.core.booklib.handleindexdata.handler;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.base.CommandHelper;
import com.ralbezo.core.booklib.base.CustumApplication;
import com.ralbezo.core.booklib.entity.BookShelfTopRecom;
import com.ralbezo.core.booklib.entity.sc.LinksInfo;
import com.ralbezo.core.booklib.interfaces.IHandleIndexData;
import com.ralbezo.core.booklib.interfaces.IIndexDataItem;
import com.ralbezo.core.booklib.pay.PayUtility;
import com.ralbezo.core.booklib.utility.LeDuUtility;
import com.ralbezo.core.booklib.utility.imageloader.ImageLoader;

import java.util.HashMap;

public class LinkOneGrabBookListHandler implements IHandleIndexData{
    /**
     * Kept on the instance so the grab click listener can reach it; each call to HandleIndexData
     * overwrites it with the current context's application.
     */
    private CustumApplication application;

    /**
     * 处理首页抢一元接口数据
     */
    @Override
    public View HandleIndexData(final Context mContext, final CommandHelper cmdHelp, LayoutInflater inflater, IIndexDataItem item, final Handler mHandler) {
        application = (CustumApplication) mContext.getApplicationContext();
        final ImageLoader mImgLoader = new ImageLoader(mContext, true);
        //处理合辑标签条目
        final LinksInfo linksInfo=(LinksInfo)item;
        //获取自定义布局的view对象
        View v=inflater.inflate(R.layout.item_unary_grab_bookslist, null);
        //获取控件实例
        TextView bookName=v.findViewById(R.id.item_name);
        ImageView bookCover=v.findViewById(R.id.item_cover);
        TextView bookCount=v.findViewById(R.id.item_number);
        TextView lastCount=v.findViewById(R.id.item_remainnumber);
        TextView bookTime=v.findViewById(R.id.item_date);
        ImageView bookState=v.findViewById(R.id.item_state);
        Button btnDetail=v.findViewById(R.id.btn_bookdetail);
        Button btnGrab=v.findViewById(R.id.btn_grab);

        bookName.setText(linksInfo.getTagName());
        //加载封面图片
        mImgLoader.loadImage(linksInfo.getTagImage(), bookCover);

        //获取参数
        HashMap<String, String> paralist = LeDuUtility.GetPara(linksInfo.getTagPlusData(), "&");
        // Missing keys fall back to an empty string, but grabnum and totalnum still have to be
        // integer text because the subtraction below parses them.
        final String grabnum = LeDuUtility.GetParaValue(paralist, "grabnum", "");//一元名额
        final String totalnum = LeDuUtility.GetParaValue(paralist, "totalnum", "");//抢到的数目
        String grabtime = LeDuUtility.GetParaValue(paralist, "grabtime", "");//发布日期
        String bookstatus = LeDuUtility.GetParaValue(paralist, "bookstatus", "");//书籍连载状态
        final String bookid = LeDuUtility.GetParaValue(paralist, "bookid", "");//书籍id
        LeDuUtility.GetParaValue(paralist, "grabmoney", "");
        LeDuUtility.GetParaValue(paralist, "specialpaytype", "");
        PayUtility payUtility = new PayUtility();
        payUtility.InitUtility(mContext, mHandler);

        //处理书籍文字数据
        bookCount.setText("一元名额："+grabnum+"个");
        // Integer.parseInt throws NumberFormatException on empty or non-numeric text. Example:
        // grabnum 10 and totalnum 3 give 7 places left; totalnum 12 gives -2, which takes the
        // sold-out branch below.
        int lastnum=Integer.parseInt(grabnum)- Integer.parseInt(totalnum);
        bookTime.setText("发布日期："+grabtime);
        // A status image is set only for these two exact status strings; any other value leaves
        // the layout's default image in place.
        if (bookstatus.equals("正在连载")){
            bookState.setImageResource(R.mipmap.updating);
        }else  if (bookstatus.equals("已经完结")){
            bookState.setImageResource(R.mipmap.over);
        }

        //设置跳到书籍目录
        btnDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh CommandHelper is built from the same context and Handler instead of
                // reusing cmdHelp.
                CommandHelper chelp=new CommandHelper(mContext, mHandler);
                // Book id, name and cover are joined into an &-separated parameter string, with
                // booktype fixed at 2 and chapteid at 0.
                BookShelfTopRecom bookshelftop=new BookShelfTopRecom("openbook","booktype=2&bookid="+bookid+"&bookname="+linksInfo.getTagName()+"&bookimg="+linksInfo.getTagImage()+"&chapteid=0");
                chelp.HandleOp(bookshelftop);
            }
        });

        if (lastnum<=0){
            //名额抢光了
            lastCount.setText("剩余名额：0个");
            // Removing the listener makes the gray sold-out button inert, so a reused view cannot
            // keep an earlier grab action.
            btnGrab.setOnClickListener(null);
            btnGrab.setText("已抢完");
            btnGrab.setBackgroundResource(R.drawable.btn_grab_book_gray_bg);
        }else{
            lastCount.setText("剩余名额："+lastnum+"个");
            //添加点击事件
            btnGrab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // GetUserInfo runs before the message is posted; message code 40000001 carries
                    // the LinksInfo as obj for the Handler to act on.
                    application.GetUserInfo(mContext);
                    Message msg = new Message();
                    msg.what=40000001;
                    msg.obj=linksInfo;
                    mHandler.sendMessage(msg);
                }
            });

        }
       //修改边框颜色
        LayerDrawable lbackground = (LayerDrawable) btnDetail.getBackground();
        if (lbackground.getNumberOfLayers() >= 1) {
            GradientDrawable gradientDrawable = (GradientDrawable) lbackground.getDrawable(0);
            gradientDrawable.setStroke(1, Color.parseColor(linksInfo.getTagColor()));
            btnDetail.setTextColor(Color.parseColor(linksInfo.getTagColor()));
        }
        //修改填充颜色
        GradientDrawable  gradientDrawable = (GradientDrawable) btnGrab.getBackground();
        gradientDrawable.setColor(Color.parseColor(linksInfo.getTagColor()));
        return v;
    }

    /**
     * 返回本接口处理器的名称
     */
    @Override
    public String HandlerName() {
        return "v4.linkonegrabbooklist";
    }

}
