/*
 * A full-screen popup that shows one pushed item, either as a web page or as an image with an
 * optional app panel. The constructor does not keep its info argument. The first data pass runs
 * ReloadPushCP, which fetches the item in the background. On success it stores the item and runs
 * InitData again, which fills the views, attaches the click handlers and shows the popup from the
 * center. The static instance field points at the latest popup, and the static HidePopup acts on
 * it.
 */
package com.evteno.popup;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbezo.core.booklib.base.BasePopUp;
import com.ralbezo.core.booklib.base.CommandHelper;
import com.evteno.entity.AppItemInfo;
import com.ralbezo.core.booklib.entity.DownInfo;
import com.evteno.entity.WebUrlPara;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.ralbezo.core.booklib.utility.imageloader.ImageLoader;
import com.evteno.webservice.PushDataService;
import com.ralbezo.core.booklib.widget.pullrefresh.PullToRefreshWebView;
import com.evteno.ledu.R;

public class PushCPPopUp extends BasePopUp {
	
	private ImageView appimg;
	private ImageView btn_close;
	private ImageView btn_refresh;
	private PullToRefreshWebView webview;
	private LinearLayout apprl;
	/**
	 * Stays null until ReloadPushCP gets a non-null item, because the constructor sets it to null
	 * rather than storing its info argument.
	 */
	private AppItemInfo appinfo=null;
	private ImageView pushcp_downpanel_line;
	private RelativeLayout pushcp_downpanel;
	private TextView title;
	private ImageView icon;
	private RelativeLayout icon_rl;
	private TextView name;
	private TextView intro;
	private Button downbtn;
	private Handler handler;
	private CommandHelper helper=null;
	/**
	 * Becomes true once an item has been loaded. A failed first fetch then closes the popup
	 * quietly, while a failed later refresh only shows a toast.
	 */
	private Boolean isloaddata=false;
	/**
	 * Shared by the static HidePopup and by GetInstance and ClearInstance. A newer popup
	 * overwrites it.
	 */
	public static PushCPPopUp instance=null;
	
	public PushCPPopUp(Context cx, Handler handler,AppItemInfo info) {
		super(cx);
		super.Init();
		ctx=cx;
		inflater = LayoutInflater.from(ctx);
		this.handler=handler;
		appinfo = null;
		helper=new CommandHelper(ctx, handler);
		popupview = inflater.inflate(R.layout.popup_pushcp, null);
		setContentView(popupview);
		// Set before the data pass, so a first-fetch failure can find this popup through
		// HidePopup.
		instance=this;
		// width height
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		setBackgroundDrawable(ctx.getResources().getDrawable(R.color.transparent_background));
		setOutsideTouchable(true);
		setTouchable(true);
		setFocusable(true);
		// set the popup animation style
		this.setAnimationStyle(R.style.popup_anim);
		InitUI();
		InitData();
		InitListener();
	}
	
	@Override
	public void InitPopupUI() {
		btn_close=(ImageView)popupview.findViewById(R.id.pushcp_close);
		btn_refresh=(ImageView)popupview.findViewById(R.id.pushcp_refresh);
		apprl=(LinearLayout)popupview.findViewById(R.id.pushcp_apppush);
		webview=(PullToRefreshWebView)popupview.findViewById(R.id.pushcp_web);
		appimg=(ImageView)popupview.findViewById(R.id.pushcp_img);
		pushcp_downpanel_line=(ImageView)popupview.findViewById(R.id.pushcp_downpanel_line);
		pushcp_downpanel=(RelativeLayout)popupview.findViewById(R.id.pushcp_downpanel);
		title=(TextView)popupview.findViewById(R.id.pushcp_title);
		icon=(ImageView)popupview.findViewById(R.id.pushcp_icon);
		icon_rl=(RelativeLayout)popupview.findViewById(R.id.pushcp_iconrl);
		name=(TextView)popupview.findViewById(R.id.pushcp_name);
		intro=(TextView)popupview.findViewById(R.id.pushcp_intro);
		downbtn=(Button)popupview.findViewById(R.id.pushcp_btn);	
	}

	@Override
	public void InitPopupData() {
		// With no item yet, the first pass starts a fetch. Any later pass without an item only
		// sets notshowtohide.
		if(appinfo==null){
			if (isloaddata==false) {
				ReloadPushCP();
			}else {
				notshowtohide=true;
			}
			
		} else {
			isloaddata=true;
			WebUrlPara para = new WebUrlPara();
			para.setUrl(appinfo.getAppURL());
			// The web view is initialized for every down mode, not only mode "4", with the item's
			// URL in the parameters.
			webview.getRefreshableView().Init(ctx,new ImageView(ctx),webview,para,callback,helper);
			// down mode "4" shows the pushed page in the web view
			if(appinfo.getAppDownMode().equalsIgnoreCase("4")){
				apprl.setVisibility(View.GONE);
				webview.setVisibility(View.VISIBLE);
				webview.getRefreshableView().loadUrl(appinfo.getAppURL());
			}else{
				apprl.setVisibility(View.VISIBLE);
				webview.setVisibility(View.GONE);
				ImageLoader imageLoader = new ImageLoader(ctx, true);
				if(appinfo.getAppCPShowDownPanel()==true){
					pushcp_downpanel.setVisibility(View.VISIBLE);
					pushcp_downpanel_line.setVisibility(View.VISIBLE);
					// An empty icon string hides the whole icon container instead of loading the
					// default drawable.
					if(!appinfo.getAppIcon().equalsIgnoreCase("")){
						icon_rl.setVisibility(View.VISIBLE);
						imageLoader.loadImage(appinfo.getAppIcon(), icon,R.drawable.icon);
					}else{
						icon_rl.setVisibility(View.GONE);
					}
					name.setText(appinfo.getAppName());
					intro.setText(appinfo.getAppIntro());
					downbtn.setText(appinfo.getAppDownText());
				}else{
					pushcp_downpanel.setVisibility(View.GONE);
					pushcp_downpanel_line.setVisibility(View.GONE);
				}
				title.setText(appinfo.getAppCPTitle());
				imageLoader.loadImage(appinfo.getAppPushImg(), appimg);
				
			}
			// Runs again now that appinfo is set. At construction appinfo was null, so the image
			// and panel click handlers were skipped.
			InitListener();
			if(appinfo!=null){
				ShowPopupFromCenter(ctx);
			}
		}		
		
	}
	/**
	 * Sends the current item's AppID, or "0" when none is loaded yet, so a refresh asks relative
	 * to what is shown.
	 */
	private void ReloadPushCP(){
		new AsyncTask<Object, Object, AppItemInfo>() {
			@Override
			protected void onPostExecute(AppItemInfo result) {
				super.onPostExecute(result);
				// A null result means the fetch failed. isloaddata tells a first load apart from a
				// refresh.
				if(result==null){
					if (isloaddata==false) {
						notshowtohide=true;
						HidePopup();
					}else {
						CustomToAst.ShowToast(ctx, "没有连接到网络或者网络信号不好，请稍后再试");
					}
				}else {
					isloaddata=true;
					appinfo=result;
					// Runs the data pass again with the new item, which takes the populating
					// branch and shows the popup.
					InitData();
				}
			}
			@Override
			protected AppItemInfo doInBackground(
					Object... params) {
					String AppID="0";
					if(appinfo!=null){
						AppID=appinfo.getAppID();
					}
					return PushDataService.GetUserPushCPItemInfo(ctx,AppID);
				
			}
		}.execute();
	}

	@Override
	public void InitPopupListener() {
		btn_refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ReloadPushCP();
			}
		});
		btn_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HidePopup();
			}
		});
		// Only non-web modes get handlers on the image and the download panel. In mode "4" the web
		// view takes the clicks.
		if (appinfo!=null&&!appinfo.getAppDownMode().equalsIgnoreCase("4")) {
			appimg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					HandleAppAction();
				}
			});
			pushcp_downpanel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					HandleAppAction();
				}
			});
		}
		

	}

	private void HandleAppAction(){
		// Mode "999" with a recommendation hands that object to CommandHelper. Every other case,
		// including "999" without a recommendation, downloads the item's URL.
		if(appinfo.getAppDownMode().equalsIgnoreCase("999")&&appinfo.getAppRecom()!=null){
			helper.HandleOp(appinfo.getAppRecom());
		}else {
			DownInfo downInfo=new DownInfo();
			downInfo.setName(appinfo.getAppName());
			downInfo.setFileurl(appinfo.getAppURL());
			// Registers the package name with its down mode on the application before the download
			// starts.
			application.AddWatchAppPackageName(appinfo.getAppPackageName(),appinfo.getAppDownMode());
			String showmsg="开始下载"+appinfo.getAppName();
			// The title is appended to the toast unless it equals this fixed default title. For
			// name "A" and title "B" the toast reads the prefix, then "A", then "B".
			if(!appinfo.getAppCPTitle().equalsIgnoreCase("精彩推荐，不容错过")){
				showmsg+=appinfo.getAppCPTitle();
			}
			CustomToAst.ShowToast(ctx, showmsg);
			helper.Download(downInfo, false);
		}
	}
	@Override
	public BasePopUp GetInstance() {
		return instance;
	}
	
	@Override
	public void ClearInstance() {
		instance=null;
	}
	
	@Override
	public void HideCurrentPopup() {
		HidePopup();
	}
	
	/**
	 * Dismisses and clears the instance only while it is showing. A popup that is not showing
	 * stays referenced, and any exception from dismiss is swallowed.
	 */
	public  static void HidePopup() {
		try {
			if (instance != null && instance.isShowing()) {
				instance.dismiss();
				instance=null;
			}
		} catch (Exception e) {
		}	
	}
	
	/**
	 * Passed to the web view's Init. It keeps only the default Handler message handling.
	 */
	private  Handler callback = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		};
	};
}
