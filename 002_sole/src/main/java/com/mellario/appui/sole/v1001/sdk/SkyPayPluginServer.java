/*
 * Builds and shows a payment confirmation screen inside the caller's activity from layouts and
 * images stored as assets. startAppUI checks its arguments, reads app.info from the assets to
 * confirm the host package is listed and to pick the layout for the order's pay point, then
 * inflates that layout through XMLLoader. It sizes the background to the screen, fills views with
 * images chosen by tag and by pay point number, and wires the caller's confirm and cancel
 * listeners. The helper methods read and write instance fields set earlier in startAppUI, so they
 * must run in the order it calls them.
 */
package com.mellario.appui.sole.v1001.sdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mellario.appui.sole.v1001.common.MyLogger;
import com.mellario.appui.sole.v1001.common.XMLLoader;
import com.mellario.appui.sole.v1001.common.XMLSet;

import java.io.IOException;
import java.io.InputStream;

public class SkyPayPluginServer {

	private static final String CLASS_NAME = "[SkyPayPluginServer]";
	private static final int RET_SUCC = 0; // APP UI 启动成功
	private static final int RET_FAIL = -1; // APP UI 启动失败
	private static MyLogger logger = MyLogger.getLogger(CLASS_NAME);
	/**
	 * Obtained anew on each startAppUI call; every helper method uses it, so none of them may run
	 * before it is set.
	 */
	private XMLLoader loader; // 创建该类，从asset目录下读数据

	private View mainView; // 要显示的主界面

	private String mPayPointNum = null; // 计费点信息
	private String mOrderInfo; // 传来的订单信息
	private String appPackageNameList = null; // app.info中的包名列表
	/**
	 * Layout asset name taken from app.info for the current pay point; it is also passed to
	 * XMLSet.setImageButtonSign when the buttons are set up.
	 */
	private String mLayout = null;

	private View mPayBg = null; // 背景图片
	private ImageView mPayTip1 = null; // Tip
	private ImageView mPayTip2 = null; // 运营商短信资费说明
	private ImageView mPayTitle = null; // 标题

	private ImageButton mCancelBtn;
	private ImageButton mConfirmBtn;

	private View bgView = null;

	/**
	 * Returns RET_SUCC (0) once the view is shown, otherwise RET_FAIL (-1) after logging the
	 * reason. It is synchronized because each call overwrites the shared view and order fields.
	 */
	public synchronized int startAppUI(Activity actPayPlugin, Handler handler,
			String sOrderInfo, View.OnClickListener mConfirmOnClickListener,
			View.OnClickListener mCancelOnClickListener) {
		logger.info("start app ui"); // 打印日志 "start app ui"
		if (null == actPayPlugin) {
			logger.error("startAppUI activity = null");
			return RET_FAIL;
		}

		if (null == sOrderInfo) {
			logger.error("startAppUI orderInfo = null");
			return RET_FAIL;
		}

		if (null == mConfirmOnClickListener) {
			logger.error("startAppUI confrimBtn = null");
			return RET_FAIL;
		}

		if (null == mCancelOnClickListener) {
			logger.error("startAppUI cancelBtn = null");
			return RET_FAIL;
		}

		loader = XMLLoader.getInstance(actPayPlugin);
		if (loader == null) {
			logger.error("startAppUI loader = null");
			return RET_FAIL;
		}

		mOrderInfo = sOrderInfo;
		logger.info("mOrderInfo = { " + mOrderInfo + "}");

		// 取得实际的计费点编号
		mPayPointNum = XMLSet.getPayPointNum(mOrderInfo);

		// check the package and get layout file
		if (!checkPackageNameAndgetLayoutFile(actPayPlugin)) {
			logger.error("startAppUI checkPackageName err");
			return RET_FAIL;
		}
		// 保持屏幕常亮
		actPayPlugin.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// 将mLayout对应的布局加载到mainView中
		mainView = loader.loadXmlLayout(mLayout, "layout");
		if (mainView == null) {
			logger.error("startAppUI mainView = null");
			return RET_FAIL;
		}
		// 根据屏幕实际大小设置背景图片
		DisplayMetrics sDm = actPayPlugin.getResources().getDisplayMetrics();
		int scrw = sDm.widthPixels;
		int scrh = sDm.heightPixels;
		// The background is resized to the screen's pixel size, e.g. 720 by 1280, before any
		// images are set; if the layout has no skypay_bg view this step is skipped.
		bgView = loader.findViewById(mainView, "skypay_bg");
		if (bgView != null) {
			bgView.setLayoutParams(new RelativeLayout.LayoutParams(scrw, scrh));
		}
		// The views must be looked up first, because the two image steps below pass these fields
		// on.
		findViewsByName();
		setBackgroundByTag();// 根据tag相同设置背景图片
		setPayInfoByPayPoint();// 根据计费点设置图片

		if (mCancelBtn == null || mConfirmBtn == null) {
			logger.error("startAppUI mCancelBtn/mConfirmBtn = null");
			logger.error("mCancelBtn is " + mCancelBtn);
			logger.error("mConfirmBtn is " + mConfirmBtn);
			return RET_FAIL;
		} else {
			// The suffix returned for each button is appended to the base drawable names; with a
			// suffix of "_b", the cancel button uses skypay_cancel_up_b and skypay_cancel_down_b.
			String sign1 = XMLSet.setImageButtonSign(loader, mCancelBtn,
					mLayout); // cancel
			String sign2 = XMLSet.setImageButtonSign(loader, mConfirmBtn,
					mLayout);// confirm

			logger.error("sign1 is " + sign1);
			logger.error("sign2 is " + sign2);

			mCancelBtn.setOnClickListener(mCancelOnClickListener);
			Drawable cancelBackground = XMLSet.getDrawable(loader,
					"skypay_cancel_up" + sign1, "skypay_cancel_down" + sign1);
			mCancelBtn.setBackgroundDrawable(cancelBackground);

			mConfirmBtn.setOnClickListener(mConfirmOnClickListener);
			Drawable confirmBackground = XMLSet.getDrawable(loader,
					"skypay_confirm_up" + sign2, "skypay_confirm_down" + sign2);
			mConfirmBtn.setBackgroundDrawable(confirmBackground);

			// The content view is set only after every lookup and image step has passed; the
			// window is then centred and stretched to fill the screen.
			actPayPlugin.setContentView(mainView);
			Window window = actPayPlugin.getWindow();
			window.setGravity(Gravity.CENTER);
			window.setLayout(WindowManager.LayoutParams.FILL_PARENT,
					WindowManager.LayoutParams.FILL_PARENT);
			return RET_SUCC;
		}
	}

	private void findViewsByName() {
		// 获取view
		mPayBg = loader.findViewById(mainView, "skypay_bg");
		// The casts assume these names refer to ImageView and ImageButton views in the layout;
		// startAppUI rejects a null result only for the two buttons.
		mPayTip1 = (ImageView) loader.findViewById(mainView,"skypay_tip1");
		mPayTip2 = (ImageView) loader.findViewById(mainView,"skypay_tip2");
		mPayTitle = (ImageView) loader.findViewById(mainView,"skypay_title");
		System.out.println("1111111111");
		mCancelBtn = (ImageButton) loader.findViewById(mainView,
				"skypay_cancel");
		mConfirmBtn = (ImageButton) loader.findViewById(mainView,
				"skypay_confirm");
		System.out.println("222222222222");
	}

	private void setBackgroundByTag() {
		String tag = "skypay_tip_sky"; // tip中天翼空间的图
		loader.setImageByTag(mainView, tag);
	}

	private void setPayInfoByPayPoint() {
		String payPointKey = "payPointNum=";
		// The order string must hold "payPointNum=" followed by digits, up to the next '&' or the
		// end. For example, "payPointNum=7&x=1" and "x=1&payPointNum=7" both yield 7.
		String mNum = mOrderInfo.substring(mOrderInfo.indexOf(payPointKey)
				+ payPointKey.length());
		mNum = mNum.split("&")[0];
		// The value stays -1 when parsing fails, so non-numeric text goes to the error branch; for
		// example, "payPointNum=ab" logs Num = ab.
		int iNum = -1;
		try {
			iNum = Integer.parseInt(mNum);
		} catch (Exception e) {
		}

		// Only pay points 0 to 99 select images; 100 or a negative number is logged and leaves the
		// views as they are.
		if ((iNum >= 0) && (iNum <= 99)) {
			// 根据计费点编号设置图片资源
			XMLSet.setViewsImage(loader, mPayBg, iNum);
			XMLSet.setViewsImage(loader, mPayTip1, iNum);
			XMLSet.setViewsImage(loader, mPayTip2, iNum);
			XMLSet.setViewsImage(loader, mPayTitle, iNum);
		} else {
			logger.error("计费点信息错误: Num = " + mNum);
		}
	}

	/**
	 * Returns true only when the host package appears in the first line of app.info and a later
	 * line lists the pay point; the stream is closed whenever it was opened.
	 */
	private boolean checkPackageNameAndgetLayoutFile(Context context) {
		// 从Assets目录下取得app.info文件封装后的输入流.
		InputStream sIS = loader.readFileFromAssets("app.info");
		// 该变量保存文件内容
		String sUI = null;
		if (sIS != null) {
			try {
				// 取得app.info文件的内容
				int mLength = sIS.available();
				byte sTemp[] = new byte[mLength];
				sIS.read(sTemp);
				sUI = new String(sTemp);
				// 取得当前应用程序的包名
				String mGetPackageName = context.getPackageName();
				// 从app.info中截取包名列表
				appPackageNameList = sUI.substring(sUI.indexOf("=") + 1, sUI
						.indexOf("\n") - 1);
				logger.info("appPackageNameList = " + appPackageNameList);
				// The list is the text after the first '=' up to one character before the first
				// newline, which drops the '\r' of a "\r\n" ending; the match is a plain substring
				// search for the package name.
				if (-1 == appPackageNameList.indexOf(mGetPackageName)){
					return false; // 计费点不支持该应用程序的包名, 退出...
				}else{
				   sUI = sUI.substring(sUI.indexOf("\n") + 1); // 计费点版面
				   logger.info("sUI = " + sUI);
				}
				
				// The first line listing the pay point number among its comma-separated entries
				// gives the layout name, which is the text before '='.
				mLayout = null;
				// Lines are scanned until one starts with "end". Wrapping both sides in commas
				// makes the match exact: for pay point 3, "layoutA=1,3,5" becomes ",1,3,5,", which
				// contains ",3,", so mLayout is "layoutA", while "layoutA=13" gives ",13," and
				// does not match.
				while (sUI != null && sUI.indexOf("end") != 0) {
					String str = sUI.substring(0, sUI.indexOf("\n") - 1);
					logger.info("str = " + str);
					if (-1 != ("," + str.substring(str.indexOf("=") + 1) + ",").indexOf("," + mPayPointNum + ",")) {
						mLayout = str.substring(0, str.indexOf("="));
						logger.info("mLayout = " + mLayout);
						break;
					} else {
						sUI = sUI.substring(sUI.indexOf("\n") + 1);
					}
				}
				// When no line matches, control falls through to return false after the finally
				// block has closed the stream.
				if (mLayout == null) {
					logger.info("mLayout = null");
				} else
					return true;

			} catch (IOException e) {
				e.printStackTrace();
			} finally {// 最终要做的事情  
				try {
					sIS.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return false;

	}
}
