/*
 * Runs the app's start-up screen, which shows a full-screen splash, can show a dated poster with a
 * skip countdown, and then opens the main activity class that the application returns. On the
 * first window focus it shows the agreement popup or runs the permission check, and once the
 * agreement is accepted or the permission answered it reaches InitData. InitData loads the poster
 * from the local cache when offline, or from the web service otherwise. A one-second fallback
 * opens the main activity if no poster timer exists by then, and cancels the pending request. The
 * Handler named callback is shared by the countdown thread, the agreement popup, the delayed
 * runnables and the click listeners, while the runnable fields record what is still pending.
 */
package com.evteno.ledu.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evteno.ledu.AppCustomApplication;
import com.evteno.ledu.R;
import com.evteno.service.NotificationService;
import com.ralbezo.core.booklib.base.CommandHelper;
import com.ralbezo.core.booklib.db.DB;
import com.ralbezo.core.booklib.db.LocalData;
import com.ralbezo.core.booklib.entity.SplashInfo;
import com.ralbezo.core.booklib.interfaces.IActivityInterface;
import com.ralbezo.core.booklib.parser.ObjectParsing;
import com.ralbezo.core.booklib.popup.AgreementPopUp;
import com.ralbezo.core.booklib.service.BackGroundDataService;
import com.ralbezo.core.booklib.service.FontDownloadService;
import com.ralbezo.core.booklib.utility.DateUtility;
import com.ralbezo.core.booklib.utility.FileUtility;
import com.ralbezo.core.booklib.utility.LeDuUtility;
import com.ralbezo.core.booklib.utility.LogUtility;
import com.ralbezo.core.booklib.utility.NetUtility;
import com.ralbezo.core.booklib.utility.PermissionUtility;
import com.ralbezo.core.booklib.utility.StringUtility;
import com.ralbezo.core.booklib.utility.imageloader.AuthImageDownloader;
import com.ralbezo.core.booklib.utility.imageloader.ImageLoader;
import com.ralbezo.core.booklib.webservice.UserDataService;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class SplashActivity extends Activity implements IActivityInterface {
	
	private  Context ctx = null;
	private AppCustomApplication application = null;
	private DisplayImageOptions options;			// 图片显示选项
	/**
	 * Guards onWindowFocusChanged so that the agreement, permission and InitData start-up runs
	 * only on the first gain of focus, and later focus changes skip it.
	 */
	protected Boolean isload = true;		
	private CommandHelper helper = null;
	private ImageLoader loader = null;
	private ImageView splashimg = null;
	private SplashInfo splashinfo = null;
	private GetSplashInfoTask task = null;
	
	private LinearLayout countdown_ll = null;
	private TextView countdown_tv = null;
	/**
	 * Value shown in countdown_tv. It stays 5 unless the poster gives a display time, and the
	 * countdown thread decrements it.
	 */
	private int seconds = 5;									// 倒计时
	/**
	 * Milliseconds before WaitToIndex opens the main activity. A display time of "3" gives 3000.
	 * It stays 0 when the poster has no display time, so the jump is posted with no delay.
	 */
	private long delayMillis = 0;								// 延迟
	
	/**
	 * The ToIndex runnable set by WaitToIndex. It is null until a poster is shown, which is how
	 * the one-second fallback decides whether to open the main activity itself.
	 */
	private Runnable runnable = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
			    WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// The system sets this flag when the launch only brings an existing task forward, so the
		// splash closes instead of running its start-up again.
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0)
	    {
			finish();
			return;
		}
		setContentView(R.layout.activity_splash_recom);
		
		ctx = this;
		LogUtility.e("watch", "a");
		application = (AppCustomApplication)getApplication();

		try {
			 // Analytics start, loader, command helper and operator lookup share one try block, so
			 // an exception in one skips the calls after it.
			 MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(ctx, application.GetUmengKey(ctx),LeDuUtility.getMediaCode(ctx)));
			 loader = new ImageLoader(ctx, true);	
			 helper = new CommandHelper(ctx, callback);
			 application.setCurrentMobileOperater(LeDuUtility.getMobileOperater(this));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// This sets up the global image loader here, well before any poster load, because posters
		// load only after window focus.
		ConfigImageLoader(ctx); // 配置图片加载插件
		StartService();
        InitUI();
	}
	
	/**
	 * 处理ui
	 */
	private void HandlePageData(SplashInfo splashInfo){
		// The poster is used only when DateUtility.isbetween accepts its begin and end times, and
		// otherwise the splash stays plain and the fallback decides.
		if (DateUtility.isbetween(DateUtility.DateStringToDate(splashInfo.getBeginTime()), DateUtility.DateStringToDate(splashInfo.getEndTime()))) {
			this.splashimg.setVisibility(View.VISIBLE);
			if(StringUtility.isNotNull(splashInfo.getDisplayTime())){
				// A non-numeric display time makes Integer.parseInt throw NumberFormatException.
				// With "3", seconds becomes 3 and delayMillis 3000.
				this.seconds = Integer.parseInt(splashInfo.getDisplayTime());
				this.delayMillis = Integer.parseInt(splashInfo.getDisplayTime())*1000;
				this.countdown_tv.setText(this.seconds + " 跳过");
			}
			
			this.loader.loadImage(splashInfo.getSplashImg(), this.splashimg, options);
			startSend();
			// Drops any earlier WaitToIndex runnable so only one timed jump is pending. Setting
			// runnable in WaitToIndex also stops the fallback from calling ToIndex.
			this.callback.removeCallbacks(runnable);
			WaitToIndex();
			
			this.countdown_ll.setOnClickListener(countdownClickListener);
			this.splashimg.setOnClickListener(splashimgClickListener);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if(hasFocus && isload) {
			isload = false;
			// On a first open with the agreement enabled, the popup gets this activity's handler
			// and start-up waits for its 40000032 or 40000033 message.
			if(LocalData.getInstance(this).getIsFirstOpen() && application.isopenagreement(this)) {
				AgreementPopUp	popup = new AgreementPopUp(this, this.callback);
				popup.ShowPopupFromButton(this);
			}else {
				// Permissions are requested when checkPermission returns true, and InitData runs
				// directly otherwise. After a request, onRequestPermissionsResult calls InitData.
				if(PermissionUtility.checkPermission(this)){
					PermissionUtility.requestPermission(this);
				}else {
					
					InitData(); // 开始初始化数据
				}
			}
		}
		super.onWindowFocusChanged(hasFocus);
	}
	@Override
	
	public void InitUI() {
		this.splashimg = (ImageView)this.findViewById(R.id.splash);
		this.countdown_ll = (LinearLayout)this.findViewById(R.id.countdown_ll);
		this.countdown_tv = (TextView)this.findViewById(R.id.countdown_tv);
	}

	@Override
	public void InitListener() {
	}
	private void StartService(){
		LogUtility.e("watch", "g");
		this.startService(new Intent(this.ctx, FontDownloadService.class));
		this.startService(new Intent(this.ctx, NotificationService.class));
	}
	@Override
	public void InitData() {
		this.splashinfo = LocalData.getInstance(ctx).GetSplashInfo();
		// When offline, only the cached poster can be shown, and with no cache the fallback opens
		// the main activity after one second.
		if(!NetUtility.isNetworkAvailable(ctx)){
			if(this.splashinfo != null)
				this.HandlePageData(splashinfo);
		}else{
			task = new GetSplashInfoTask();
			// From Honeycomb on, execute() runs tasks one at a time on a shared serial executor,
			// so the thread pool lets this request run without waiting behind other AsyncTasks.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				task.execute();
			}
		}
		
		// 1秒后仍未显示海报则直接进入首页，并取消海报请求
		this.callback.postDelayed(fallbackRunnable = new Runnable() {
			
			@Override
			public void run() {
				// runnable is set only after HandlePageData has run, so a poster already showing
				// keeps its own timer. Cancelling the task means a late reply reaches onCancelled
				// instead of onPostExecute and shows no poster.
				if(runnable == null)
					ToIndex();
			   if(task != null) {
				   task.cancel(true);
			   }
			}
		}, 1000);
		LogUtility.e("watch", "m");	
		DB.getInstance(application); 
		try {
			addShortcut();
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtility.e("watch", "n");
		// Intent extras fill op and oppara only when the application has no op yet and both extras
		// are non-empty, so an op already set is kept.
		if(getIntent().hasExtra("op") && application.getOp().equalsIgnoreCase("")){
			String op = getIntent().getStringExtra("op");
			String oppara = getIntent().getStringExtra("oppara");
			if(!op.equalsIgnoreCase("") && !oppara.equalsIgnoreCase("")){
				application.setOp(op);
				application.setOppara(oppara);
			}
		}
		this.startService(new Intent(this,BackGroundDataService.class));
		LogUtility.e("watch", "q");
		application.setCurrentMobileOperater(LeDuUtility.getMobileOperater(this));
	}
	@Override
    public void onResume() {
        super.onResume();
        if(application != null && ctx != null)
        	application.OnActivityResume(ctx);
    }
    @Override
    public void onPause() {
        super.onPause();
        if(application != null && ctx != null)
        	application.OnActivityPause(ctx);
    }
	protected void onDestroy() {
		// Removes both delayed runnables so neither opens the main activity after this activity is
		// destroyed.
		if(this.callback != null) {
			this.callback.removeCallbacks(runnable);
			this.callback.removeCallbacks(fallbackRunnable);
		}
		if(this.splashimg != null && this.splashimg.getDrawable() != null) {
			BitmapDrawable bmpDraw = (BitmapDrawable) this.splashimg.getDrawable();
            this.splashimg.setBackgroundResource(0);
            if (bmpDraw != null) {
                // The bitmap is shared with the image loader's memory cache and the resources, so
                // it is only let go here, not recycled; the next splash draws it again.
                bmpDraw.setCallback(null);
                this.splashimg.setImageDrawable(null);
            }
		}

		super.onDestroy();
	}
	
	private void WaitToIndex() {
		LogUtility.e("watch", "w");
		// With delayMillis 3000, ToIndex runs about 3 s after the poster is shown, which is about
		// when the countdown reaches 0.
		this.callback.postDelayed(runnable = new Runnable() {
		
			@Override
			public void run() {
				ToIndex();
			}
		}, this.delayMillis);
	}
	
	private void ToIndex() {

		// Reached from the poster timer, the fallback and both click listeners. The listeners
		// remove the other pending runnables so the main activity is not started twice.
		startActivity(new Intent(ctx,application.GetMainActivity(ctx)));
		this.finish();
	}
	
	/**
	 * 首次打开APP创建一个快捷方式
	 */
	private void addShortcut() {
		// The shortcut is built only while the stored flag says none was created.
		if( LocalData.getInstance(ctx).GetHasCreateShortCut(ctx)){
			return;
		}
        Intent shortcut = new Intent(
                Intent.ACTION_MAIN);
 
        // The shortcut is a launcher MAIN intent pointing back at this splash activity, so tapping
        // it goes through the normal start-up.
        shortcut.setClassName(this, this.getClass().getName());
 
        // 设置关联程序
        shortcut.addCategory(Intent.CATEGORY_LAUNCHER);
        shortcut.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shortcut.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        Intent intent = new Intent();

        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT,
                shortcut);
        // 快捷方式名称
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
                getString(R.string.app_name));
        Parcelable icon = Intent.ShortcutIconResource.fromContext(
                getApplicationContext(), R.mipmap.ic_launcher);
        intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
        intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");

        sendBroadcast(intent);
        // The flag is saved right after the broadcast whether or not a launcher acted on it, so
        // the check at the top returns early on later starts.
        LocalData.getInstance(ctx).SetHasCreateShortCut(ctx);
	}
	private void startSend() {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					// Each pass waits one second, decrements, then posts the seconds left. With
					// seconds = 3, ticks 2, 1 and 0 go out at about 1 s, 2 s and 3 s.
					while(seconds > 0) {
						// wait must hold the monitor of the object it is called on, and here that
						// is the anonymous Runnable. It serves only as a one-second sleep.
						synchronized (this) { 
	                   		 wait(1000); // millisecond 
					   	 	}
						seconds--;
						Message msg = Message.obtain();
						msg.what = 1010;
						msg.arg1 = seconds;
						// Ticks go through the main-thread Handler because countdown_tv may be
						// changed only on the UI thread. The thread keeps ticking after the
						// activity finishes, until seconds reaches 0.
						callback.sendMessage(msg);
					}
	
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	 private void ConfigImageLoader(Context context) {
	        // The disk cache lives in an imagecache folder under the app folder and is created on
	        // first use.
	        String path = FileUtility.GetAppFold(context)+"imagecache";
	        File file = new File(path);
	        if (!file.exists()) {
	            file.mkdirs();
	        }
	        
	        options = new DisplayImageOptions.Builder()
	        .showImageOnLoading(R.mipmap.splash)        //设置图片在下载期间显示的图片  
	        .showImageForEmptyUri(R.mipmap.splash) 	    //设置图片Uri为空或是错误的时候显示的图片  
	        .showImageOnFail(R.mipmap.splash)			//设置图片加载/解码过程中错误时候显示的图片  
	        .cacheInMemory(true)                        //设置下载的图片是否缓存在内存中  
	        .cacheOnDisc(true)                          //设置下载的图片是否缓存在SD卡中  
	        .bitmapConfig(Bitmap.Config.RGB_565)     	//设置图片的解码类型 
	        .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
	        .build(); 
	        
	        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
	        .diskCache(new UnlimitedDiscCache(file))
			.imageDownloader(new AuthImageDownloader(this))
	        .defaultDisplayImageOptions(this.options)
			.build();
	        // Initialises the process-wide Universal Image Loader singleton with this cache,
	        // downloader and options.
	        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(config);        //全局初始化此配置  
	    }
	/**
	 * 处理权限请求的回调
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String[] permissions, int[] grantResults) {
		// Both outcomes call InitData, so a denied permission still lets start-up go on. Only the
		// granted test requires exactly two results.
		if (requestCode == 0) {
			if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED
					&&  grantResults[1] == PackageManager.PERMISSION_GRANTED) {
				InitData();
			}
			else {
				//用户拒绝权限申请
				InitData();
			}
		}
		else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
	
	/**
	 * 请求海报数据
	 */
	class GetSplashInfoTask extends AsyncTask<Object, Object, ObjectParsing<SplashInfo>> {
		@Override
		protected ObjectParsing<SplashInfo> doInBackground(Object... params) {
			// Runs on a worker thread, and onPostExecute receives its result back on the UI
			// thread.
			return UserDataService.GetSplashInfo(ctx);
		}
		@Override
		protected void onPostExecute(ObjectParsing<SplashInfo> result) {
			// Code 0 counts as success. The poster is shown and then cached, so a later offline
			// start can show it through InitData.
			if (result != null && result.getCode() == 0) {
				splashinfo = result.getData();
				HandlePageData(splashinfo);
				LocalData.getInstance(ctx).SetSplashInfo(result.getData());
			}
		}
	}
	/**
	 * 倒计时的view的点击事件
	 */
	private OnClickListener countdownClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			ToIndex();
			if (callback != null) {
				callback.removeCallbacks(runnable);
				callback.removeCallbacks(fallbackRunnable);
			}
			// Disabling both views makes further taps do nothing while the main activity starts.
			countdown_ll.setEnabled(false);
			splashimg.setEnabled(false);
		}
	};
	/**
	 * 海报的view的点击事件
	 */
	private OnClickListener splashimgClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Without a poster or its recommendation, a tap does nothing and the countdown goes
			// on.
			if (splashinfo == null)
				return;
			if (splashinfo.getSplashRecom() == null) {
				return;
			}
			// Stores the poster's op and parameter in the same application fields that the op
			// intent extras fill, then leaves the same way a skip does.
			application.setOp(splashinfo.getSplashRecom().getRecomOp());
			application.setOppara(splashinfo.getSplashRecom().getOpPara());
				ToIndex();
				if (callback != null) {
					callback.removeCallbacks(runnable);
					callback.removeCallbacks(fallbackRunnable);
				}
				countdown_ll.setEnabled(false);
				splashimg.setEnabled(false);
		}
	};
	/**
	 * Created on the main thread, so every message and delayed runnable here runs on the UI
	 * thread. 1010 is a countdown tick, and 40000032 and 40000033 are handled for the agreement
	 * popup that receives this handler.
	 */
	private Handler callback = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1010:
					// This shows the tick's own value, which the countdown thread set in msg.arg1.
					countdown_tv.setText(msg.arg1 + " 跳过");
					break;
				case 40000032:
					AgreementPopUp.HidePopup();
					// Clears the first-open flag so the agreement is not shown on the next start,
					// then goes on as a later start would.
					LocalData.getInstance(SplashActivity.this).setIsFirstOpen(false);
					if(PermissionUtility.checkPermission(SplashActivity.this)){
						PermissionUtility.requestPermission(SplashActivity.this);
					}else {

						InitData(); // 开始初始化数据
					}
					break;
				case 40000033:
					// This path closes the splash without starting the main activity.
					finish();
					break;
				default:
					break;
			}
		}
	};
	/**
	 * This is assigned in InitData and removed by both click listeners and onDestroy.
	 */
	private Runnable fallbackRunnable = null;
}
