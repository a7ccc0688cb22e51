/*
 * Hosts three tabs, each running CommonPageActivity with a list query that differs only in its
 * readsex value, plus a search entry and a double-press back exit. Radio buttons above the tabs
 * drive the TabHost: checking one stores the choice in the application object and switches tab
 * through SetSelectedTab, which also restyles the buttons. onCreate builds the helpers, then
 * InitUI must run before InitListener, because the listeners attach to the views and the TabHost
 * found there. On first window focus InitData selects the saved tab, and every focus gain posts a
 * message whose handler runs HandleOP to carry out any operation left pending on the application
 * object.
 */
package com.evteno.ledu;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TabHost;

import com.ralbezo.core.booklib.activity.CommonPageActivity;
import com.ralbezo.core.booklib.base.CommandHelper;
import com.ralbezo.core.booklib.base.CustumApplication;
import com.ralbezo.core.booklib.entity.BookShelfTopRecom;
import com.ralbezo.core.booklib.entity.TagBooksInfo;
import com.ralbezo.core.booklib.interfaces.IActivityInterface;
import com.ralbezo.core.booklib.pay.PayUtility;
import com.ralbezo.core.booklib.popup.LoadingPopUp;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.ralbezo.core.booklib.utility.NetUtility;

public class BookAppActivity extends TabActivity implements IActivityInterface{

	private Context ctx ;
	private CustumApplication application ;
	/**
	 * Stays true until the first focus gain, so InitData runs once, after the window can show the
	 * tabs.
	 */
	private Boolean isload = true ;
	private CommandHelper helper = null ;
	/**
	 * Set at construction, so a back press within two seconds of creation already counts as a
	 * repeated press.
	 */
	private long lastbacktime = System.currentTimeMillis() ;
	/**
	 * True once the exit hint toast has been shown; the next back press within two seconds then
	 * opens the exit prompt.
	 */
	private Boolean exitmode = false ;
	private PayUtility paytool = null ;
	public static final String TAB_01 = "tab01";
	public static final String TAB_02 = "tab02";
	public static final String TAB_03 = "tab03";
	/**
	 * Static, so it holds the TabHost of the most recently set up instance.
	 */
	private static TabHost tabHost; 
	private RadioButton rb_tab01,rb_tab02,rb_tab03 ;
 	private RelativeLayout sc_search ;
 	private String tab1oppara= "" , tab2oppara = "" , tab3oppara = "" , searchoppara = "" ;
 	private  String readsex = "1" ;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sc_index_tabhost);
		ctx = BookAppActivity.this ;
		application = (CustumApplication) ctx.getApplicationContext();
		// If any step here throws, the trace is printed and setup continues; readsex keeps its
		// default "1", and helper or paytool may stay null.
		try {
			 readsex = application.getReadsex(BookAppActivity.this);
			helper = new CommandHelper(ctx, callback) ;
			paytool = new PayUtility() ;
			paytool.InitUtility(ctx, callback);
			 
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		InitUI();
		InitListener();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * Bound to the thread that creates the activity; helper and paytool are given this handler,
	 * and onWindowFocusChanged posts to it.
	 */
	private Handler callback = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 20000001:
				LoadingPopUp.HidePopup();
				break;

			 
			case 10000015:
				try {
					// Turns the book type and id into a "bookpage" operation and lets helper open
					// it; for example, type 2 and id 57 give "booktype=2&bookid=57".
					TagBooksInfo info = (TagBooksInfo) msg.obj;
					if (info == null) {

						CustomToAst.ShowToast(ctx, "打开书籍参数错误，请重试");
						return;
					}
					BookShelfTopRecom recom = new BookShelfTopRecom();
					recom.setRecomOp("bookpage");
					recom.setOpPara("booktype=" + info.getBookType().toString()
							+ "&bookid=" + info.getBookID().toString());
					helper.HandleOp(recom);
					return;
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				break;
				
			// Hands the message text to paytool; a null obj is ignored.
			case 10000624:
				if (msg.obj == null)
					return;
				paytool.HandleWeiXinPayResult(msg.obj.toString());
				break ;
				
			case 10000704:
				// 显示外部跳转行为
				HandleOP();
				break ;
				
			default:
				break;
			}
		}

	};


	@Override
	public void InitUI() {
		tabHost = getTabHost(); // 得到选项卡容器
		tabHost.setup(); // 安装选项卡
		tabHost.getTabWidget();
		sc_search = (RelativeLayout) findViewById(R.id.sc_search) ;
		rb_tab01 = (RadioButton) findViewById(R.id.rb_tab1) ;
		rb_tab02 = (RadioButton) findViewById(R.id.rb_tab2) ;
		rb_tab03 = (RadioButton) findViewById(R.id.rb_tab3) ;
		
		// Each tab gets the same list type with readsex 1, 2 or 3, and tok holds the current time
		// in milliseconds. The search query instead uses the readsex read in onCreate.
		tab1oppara = "listtype=v4.index&tok=" + System.currentTimeMillis() + "&readsex=1" ; 
		tab2oppara =  "listtype=v4.index&tok=" + System.currentTimeMillis() + "&readsex=2" ;
		tab3oppara = "listtype=v4.index&tok=" + System.currentTimeMillis() + "&readsex=3" ;
		searchoppara = "listtype=v4.search&tok="+System.currentTimeMillis()+"&readsex="+readsex;
		// Every tab page hides its header, does not finish on back and skips the status bar.
		Intent intent1 = new Intent(ctx, CommonPageActivity.class);
		intent1.putExtra("oppara",tab1oppara);
		intent1.putExtra("hideheader", true);
		intent1.putExtra("backfinish", false);
		intent1.putExtra("statusbar", false);
		Intent intent2 = new Intent(ctx, CommonPageActivity.class);
		intent2.putExtra("oppara",tab2oppara);
		intent2.putExtra("hideheader", true);
		intent2.putExtra("backfinish", false);
		intent2.putExtra("statusbar", false);
		Intent intent3 = new Intent(ctx, CommonPageActivity.class);
		intent3.putExtra("oppara",tab3oppara);
		intent3.putExtra("hideheader", true);
		intent3.putExtra("backfinish", false);
		intent3.putExtra("statusbar", false);
		// The tags TAB_01 to TAB_03 are what SetSelectedTab uses to find the tabs.
		tabHost.addTab(tabHost.newTabSpec(TAB_01).setIndicator(TAB_01).setContent(intent1));
		tabHost.addTab(tabHost.newTabSpec(TAB_02).setIndicator(TAB_02).setContent(intent2));
		tabHost.addTab(tabHost.newTabSpec(TAB_03).setIndicator(TAB_03).setContent(intent3));

	}

	@Override
	public void InitData() {
		// 定位页面
		if(readsex.equalsIgnoreCase("1"))
		{
			SetSelectedTab(1);
		}
		else if(readsex.equalsIgnoreCase("2"))
		{
			SetSelectedTab(2);
		}
		else if(readsex.equalsIgnoreCase("3"))
		{
			SetSelectedTab(3);
		}
		
	}

	@Override
	public void InitListener() {
		rb_tab01.setOnCheckedChangeListener(taboncheckedChangeListener) ;
		rb_tab02.setOnCheckedChangeListener(taboncheckedChangeListener) ;
		rb_tab03.setOnCheckedChangeListener(taboncheckedChangeListener) ;
		
		
		// Forwards a focus gain to the activity behind the newly selected tab, looked up by its
		// tag.
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {  
			  
            public void onTabChanged(String tabId) {  
                Activity activity = getLocalActivityManager().getActivity(tabId);  
               if(activity != null)
            	   activity.onWindowFocusChanged(true);  
            }  
        });  
		
		sc_search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Without a network the search page is not opened and a toast is shown instead.
				if(!NetUtility.isNetworkAvailable(ctx)){
					CustomToAst.ShowToast(ctx, "没有连接到网络或者网络信号不好，请稍后再试") ;
					return ;
				}
				helper.ToCommonPageActivity(searchoppara, false, true);
				 
			}
		});
		
	}

	private CompoundButton.OnCheckedChangeListener taboncheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Only the newly checked button acts; the unchecked event from the previous button is
			// ignored.
			if(isChecked)
			{
				int id =  buttonView.getId() ;
				if(id == R.id.rb_tab1)
				{
					application.setReadsex("1");
					SetSelectedTab(1);
				}
				else if(id == R.id.rb_tab2)
				{
					application.setReadsex("2");
					SetSelectedTab(2);
				}
				else if(id == R.id.rb_tab3)
				{
					application.setReadsex("3");
					SetSelectedTab(3);
				}
			}
		}
	};
	
	/**
	 * Index 1 to 3 maps to TAB_01 to TAB_03; other values change no tab but still reach
	 * SetTabSelectedMode.
	 */
	public void SetSelectedTab(Integer index)
	{
		switch (index) {
		case 1:
			tabHost.setCurrentTabByTag(TAB_01);
			break;
		case 2:
			tabHost.setCurrentTabByTag(TAB_02);
			break ;
		case 3:
			tabHost.setCurrentTabByTag(TAB_03);
			break ;

		default:
			break;
		}
		SetTabSelectedMode(index);
	}
	
	
	/**
	 * The tab index is 1-based: index 2 picks tabids[1], which is rb_tab2. All buttons are reset
	 * before one is highlighted.
	 */
	private void SetTabSelectedMode(Integer tabindex)
	{
		try
		{
			int[] tabids =  {R.id.rb_tab1,R.id.rb_tab2,R.id.rb_tab3} ;
			for(int id : tabids)
			{
				RadioButton radio = (RadioButton) findViewById(id) ;
				radio.setTextColor(getResources().getColor(R.color.color_666666));
				radio.setBackgroundResource(0);
			}
			
			// An index outside 1 to 3 throws here and is caught, leaving every button reset and
			// none highlighted.
			int selectid = tabids[tabindex-1]  ;
			RadioButton selectradio = (RadioButton) findViewById(selectid) ;	
			selectradio.setTextColor(getResources().getColor(R.color.white_color));
			selectradio.setBackgroundResource(R.drawable.drawable_toptabselected);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	

	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			if (isload) {
				isload = false;
				InitData();
			}
			try {
				// Posted rather than called, so HandleOP runs after this focus event finishes;
				// this repeats on every focus gain.
				callback.sendEmptyMessage(10000704) ;
				tabHost.dispatchWindowFocusChanged(hasFocus);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	// 响应返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed here, so it never finishes the activity by default. Example: a
		// press at 5000 ms records the time; a press at 6000 ms (gap 1000) shows the hint and sets
		// exitmode; a press at 7500 ms (gap 1500) calls ShowExit. Any gap over 2000 ms restarts
		// the sequence.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (System.currentTimeMillis() - lastbacktime > 2000) {
				lastbacktime = System.currentTimeMillis();
				exitmode = false;
			} else {
				if (exitmode) {
					exitmode = false;
					if (helper != null)
						helper.ShowExit();
					return true;
				}

				CustomToAst.ShowToast(ctx, "再次点击返回键退出");
				exitmode = true;
				lastbacktime = System.currentTimeMillis();
			}

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 响应外部跳转
	private void HandleOP() {
		// A pending user recommendation runs first and is cleared, so it is not replayed on the
		// next focus gain.
		if (application.getUserRecom() != null) {
			helper.HandleOp(application.getUserRecom());
			application.setUserRecom(null);
		}
		// Empty or "none" operations return without touching the stored values.
		if (application.getOp().equalsIgnoreCase(""))
			return;
		if (application.getOp().equalsIgnoreCase("none"))
			return;
		BookShelfTopRecom recom = new BookShelfTopRecom();
		recom.setRecomOp(application.getOp());
		recom.setOpPara(application.getOppara().toString());
		// The operation and its parameters are cleared before dispatch, so a later focus gain does
		// not run them again.
		application.setOp("");
		application.setOppara("");
		helper.HandleOp(recom);
	}

	private void refreshdata()
	{
	}
}
