/*
 * Provides a WebView that draws a thin horizontal progress bar at its visible top edge and
 * connects in-app pages to the host through script, download and geolocation hooks. The
 * constructors only create the bar, and Init must run before a page loads, because it stores the
 * WebUrlPara, handler and CommandHelper that the inner WebChromeClient reads. Init also installs
 * the custom WebViewClient, the "ask" script interface and a download listener. Page events reach
 * the host as handler messages (10000351 for a title, 10000452 for a download), while alerts and
 * confirms that carry a signed JSON command are checked and run through the CommandHelper.
 */
package com.ralbezo.core.booklib.widget.webview;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.base.CommandHelper;
import com.ralbezo.core.booklib.base.CustumApplication;
import com.ralbezo.core.booklib.entity.AlertDialogInfo;
import com.ralbezo.core.booklib.entity.BookShelfTopRecom;
import com.ralbezo.core.booklib.entity.DownInfo;
import com.evteno.entity.WebUrlPara;
import com.ralbezo.core.booklib.interfaces.IAlertDialogListener;
import com.ralbezo.core.booklib.popup.AlertDialogPopUp;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.ralbezo.core.booklib.utility.SignUtility;
import com.ralbezo.core.booklib.widget.pullrefresh.PullToRefreshWebView;

import org.json.JSONObject;

public class ProgressBarWebView extends WebView{

	private ProgressBar progressbar;
	private Context ctx;
	private Handler callback;
	private CommandHelper helper;
	private WebUrlPara urlpara;
	/**
	 * Set when a pull-to-refresh starts a load; WebViewClient.onPageStarted reads it and clears
	 * it, and skips the loading popup for that load.
	 */
	private Boolean isPullDownToRefresh =false;
 
	public ProgressBarWebView(Context ctx, AttributeSet atts) {   
		
		 super(ctx, atts);			
		 // In the layout editor preview the constructor stops here, so no bar is created and ctx
		 // stays null.
		 if (isInEditMode())  
		        return;  
		 this.ctx=ctx;
		 progressbar = new ProgressBar(ctx, null,  
	               android.R.attr.progressBarStyleHorizontal);  
		progressbar.setProgressDrawable(this.ctx.getResources().getDrawable(R.drawable.progressbar_bg)); 
		// The bar is 8 px tall here and 5 px in the other constructor; AbsoluteLayout params place
		// it at x=0, y=0 across the full width, and onScrollChanged later moves that x and y.
		progressbar.setLayoutParams(new AbsoluteLayout.LayoutParams(LayoutParams.MATCH_PARENT, 8, 0, 0));  
		// Index 0 makes the bar the first child view.
		addView(progressbar, 0);   

	}
	
	public ProgressBarWebView(Context ctx)
	{
		 super(ctx);
		 if (isInEditMode())
		        return;
		 this.ctx=ctx;
		 progressbar = new ProgressBar(ctx, null,android.R.attr.progressBarStyleHorizontal);
		 progressbar.setProgressDrawable(this.ctx.getResources().getDrawable(R.drawable.progressbar_bg));
		 progressbar.setLayoutParams(new AbsoluteLayout.LayoutParams(LayoutParams.MATCH_PARENT, 5, 0, 0));
		 addView(progressbar, 0);
	}
	
    @SuppressWarnings("deprecation")
	public void Init(Context context,ImageView  iv_content,PullToRefreshWebView pullwebview,WebUrlPara urlpara,Handler callback,CommandHelper helper) {
    	 this.urlpara=urlpara;
    	 this.callback=callback;	
    	 this.helper=helper;
         this.setWebChromeClient(new WebChromeClient());
         
         
         this.setwebview();
         
       
         
         this.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
         this.getSettings().setJavaScriptEnabled(true);	  
         WebViewClient webViewClient=new WebViewClient(ctx,iv_content,pullwebview,this.urlpara);	 
         webViewClient.setClientHandler(this.callback);
         setWebViewClient(webViewClient);
       
         // setMixedContentMode exists from API 21 on; ALWAYS_ALLOW lets http resources load inside
         // https pages.
         if(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT ) {
        	 this.getSettings().setMixedContentMode(this.getSettings().MIXED_CONTENT_ALWAYS_ALLOW);
		 }
       
         this.getSettings().setBlockNetworkImage(false);    
         
         // The application object must be a CustumApplication, otherwise this cast throws a
         // ClassCastException; it supplies the WebView cache mode.
         CustumApplication myApp = (CustumApplication)(ctx.getApplicationContext());
         this.getSettings().setCacheMode(myApp.getWebviewcachemode());
         
         // 页面中的脚本通过 "ask" 调用本地接口
         addJavascriptInterface(new ASKJavascriptInterface(ctx,pullwebview,this.urlpara,this.callback), "ask");
         
         // The WebView does not fetch downloads itself; the URL and the content length, as a
         // string, are wrapped in a DownInfo and sent with code 10000452, and there is no null
         // check on callback here.
         setDownloadListener(new DownloadListener(){

        	@Override  
        	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
					long contentLength) {
        		DownInfo down=new DownInfo();
				down.setFileurl(url);
				down.setFilesize(String.valueOf(contentLength));
				Message msgStart=new Message();
				msgStart.what= 10000452;
				msgStart.obj=down;
				callback.sendMessage(msgStart);

        	}
         });
        	  
	}


	
	private void setwebview() {	
		this.getSettings().setDatabaseEnabled(true);
		this.getSettings().setDomStorageEnabled(true);
		// Geolocation data is stored in the app-private "database" directory returned by getDir.
		String  cacheDirPath = ctx.getApplicationContext().getDir("database",Context.MODE_PRIVATE).getPath();
		this.getSettings().setGeolocationEnabled(true);
		this.getSettings().setGeolocationDatabasePath(cacheDirPath);
	}

	/**
	 * The bar's layout x and y follow the scroll offset, so it stays at the top of the visible
	 * area; after scrolling to t=300, lp.y becomes 300.
	 */
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {  
       
        AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) progressbar  
                .getLayoutParams();  
        lp.x = l;  
        lp.y = t;  
        progressbar.setLayoutParams(lp);  
        super.onScrollChanged(l, t, oldl, oldt);  
    }  

    public void setIsPullDownToRefresh(Boolean isPullDownToRefresh) {
		this.isPullDownToRefresh = isPullDownToRefresh;
	}

	public Boolean getIsPullDownToRefresh() {
		return isPullDownToRefresh;
	}

	/**
	 * This inner class reads the outer urlpara, callback, helper and ctx, so Init must have run
	 * before pages report titles or alerts.
	 */
	public class WebChromeClient extends android.webkit.WebChromeClient 
	{
      
        @Override
        public void onReceivedTitle(WebView view, String title) {
        	super.onReceivedTitle(view, title);	
        	
        	// A title is forwarded only when urlpara asks for it and a handler is set.
        	if(urlpara.getUpdateTitleWhenLoad())
        	{
        		if(callback!=null){
        			Message msgTitle=new Message();
        			msgTitle.what=10000351;
        			msgTitle.obj=title;
        			callback.sendMessage(msgTitle);
        		}
        	}        	
        }
    
        @Override  
        public void onProgressChanged(WebView view, int newProgress) { 
          // 100 hides the bar; any lower value shows it again if hidden and sets the level, so
          // newProgress 40 gives a visible bar at 40.
          if (newProgress == 100) {  
        	  ProgressBarWebView.this.progressbar.setVisibility(GONE);  
          } else {  
               if (ProgressBarWebView.this.progressbar.getVisibility() == GONE)  
            	   ProgressBarWebView.this.progressbar.setVisibility(VISIBLE);
               ProgressBarWebView.this.progressbar.setProgress(newProgress);  
          }  
          super.onProgressChanged(view, newProgress);  
        }  
    
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        	Log.e("onJsAlert", "onJsAlert========="+message);

			try
			{
				JSONObject  jsonobject=new JSONObject(message);
				String wwy=jsonobject.getString("wwy");

				JSONObject  jsonobjectwwy=new JSONObject(wwy);
				String recom=jsonobjectwwy.getString("recom");
				String time=jsonobjectwwy.getString("timestamp");
				String token =jsonobjectwwy.getString("token");

				JSONObject  jsonobjectrecom=new JSONObject(recom);
				String op=jsonobjectrecom.getString("op");
				String oppara=jsonobjectrecom.getString("oppara");
				// Only when SignUtility accepts the token with its timestamp is the op and oppara
				// passed to helper.HandleOp; otherwise a toast reports the failure.
				boolean ischecktoken=SignUtility.CheckUserWebUrl(ctx,token,time);
				if(ischecktoken){
					BookShelfTopRecom recomend=new BookShelfTopRecom(op,oppara);
					helper.HandleOp(recomend);
				}
				else{
					CustomToAst.showCentreToast(ctx,"打开页面失败，请稍候重试",Toast.LENGTH_SHORT);
				}

			}
			catch (Exception ex){
				ex.printStackTrace();
			}
        	// confirm is called on every path and true is returned, so no system dialog appears
        	// and the page's script always continues.
        	result.confirm();
            return true;
        }
        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {

			try
			{
				JSONObject  jsonobject=new JSONObject(message);
				String wwy=jsonobject.getString("wwy");

				JSONObject  jsonobjectwwy=new JSONObject(wwy);
				String recom=jsonobjectwwy.getString("recom");
				String time=jsonobjectwwy.getString("timestamp");
				String token =jsonobjectwwy.getString("token");

				JSONObject  jsonobjectrecom=new JSONObject(recom);
				String op=jsonobjectrecom.getString("op");
				String oppara=jsonobjectrecom.getString("oppara");
				boolean ischecktoken=SignUtility.CheckUserWebUrl(ctx,token,time);
				if(ischecktoken){
					BookShelfTopRecom recomend=new BookShelfTopRecom(op,oppara);
					helper.HandleOp(recomend);
				}
				else{
					CustomToAst.showCentreToast(ctx,"打开页面失败，请稍候重试",Toast.LENGTH_SHORT);
				}

			}
			catch (Exception ex){
				ex.printStackTrace();
			}
			result.confirm();
			return true;
        }    	

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
        	// The page gets the location only when the user allows it, and only this once.
        	AlertDialogInfo info = AlertDialogInfo.BuildConfirmAlertDialog("位置信息", origin + " 想要获取您的位置").setBTNText(new String[]{"允许", "拒绝"}).setDialogListener(new IAlertDialogListener() {
        		@Override
        		public void onAlertDialogSubmit() {
        			// The third argument false means the permission is not kept for later
        			// requests.
        			callback.invoke(origin, true, false);
        		}

        		@Override
        		public void onAlertDialogCancel() {
        			callback.invoke(origin, false, false);
        		}
        	});
        	// The dialog shows without blocking; callback is answered later, when the user taps
        	// allow or deny.
        	new AlertDialogPopUp(ctx, info).ShowPopupFromButton(ctx);
        	super.onGeolocationPermissionsShowPrompt(origin, callback);
        }
	}

}
