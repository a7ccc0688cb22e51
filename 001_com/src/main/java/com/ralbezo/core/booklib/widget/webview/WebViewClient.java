/*
 * Tracks page-load state for the pull-to-refresh WebView: it shows and hides a loading popup,
 * swaps the page for an error image when loading fails, and routes links. onReceivedError sets
 * isneterror and, through showErrorPage, isError. onPageStarted keeps the error state while a
 * bundled asset page loads. onPageFinished ends the refresh, sends code 40000025 through
 * clientHandler only if no error was flagged since the last finish, then clears isError. Without a
 * handler set, that send throws inside the try and is only logged.
 */
package com.ralbezo.core.booklib.widget.webview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.ralbezo.core.booklib.activity.DiscoverWebActivity;
import com.evteno.entity.WebUrlPara;
import com.ralbezo.core.booklib.popup.LoadingPopUp;
import com.ralbezo.core.booklib.utility.LogUtility;
import com.ralbezo.core.booklib.widget.pullrefresh.PullToRefreshWebView;

public class WebViewClient extends android.webkit.WebViewClient {
	private Context ctx;
	private Handler clientHandler;
	public Handler getClientHandler() {
		return clientHandler;
	}
	public void setClientHandler(Handler clientHandler) {
		this.clientHandler = clientHandler;
	}

	private ImageView  iv_content;
	private Boolean isneterror=false;	
	private PullToRefreshWebView pullwebview =null;
	private String urltype="";
	
	private WebUrlPara urlpara;
	
    private View mErrorView;
    boolean mIsErrorPage;   
    private   boolean isSuccess =false;
    
    private   boolean isError =false;
   
	
    public WebViewClient(Context ctx, ImageView iv_content,PullToRefreshWebView pullwebview,WebUrlPara urlpara)
	{
		this.ctx=ctx;
		this.pullwebview = pullwebview;
		this.urlpara=urlpara;
		this.iv_content = iv_content;
		// Every new client starts with the error image hidden and the pull-to-refresh view shown.
		this.iv_content.setVisibility(View.GONE);
		this.pullwebview.setVisibility(View.VISIBLE);
		
	}
	
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		// After a network error, an asset page keeps isneterror set and shows no popup; any other
		// URL clears the error state.
		if(isneterror&&url.contains("file:///android_asset/")){     
			// 网络出错后加载本地页面，保持错误状态
        }
        else{        	

        	// Asset pages are never stored as the current URL, so urlpara keeps the last real page
        	// address.
        	if(!url.contains("file:///android_asset/")){
				urlpara.setCurrentUrl(url);
			}
        	isneterror=false;  

        	//是否是下拉触发刷新
        	if(pullwebview.getRefreshableView().getIsPullDownToRefresh()) {
        		pullwebview.getRefreshableView().setIsPullDownToRefresh(false);
				
			}
        	else{
        		// Loads not started by a pull show the popup only when urlpara asks for it.
        		if(urlpara.getShowLoadingPopUp()){
					LoadingPopUp loadingpopup = new LoadingPopUp(ctx);
					loadingpopup.ShowPopupFromCenter(ctx);
				}
        	}
        	
        }
		
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);

		try{
			if(urlpara.getShowLoadingPopUp()){
				LoadingPopUp.HidePopup();
			}	
			
			//结束下拉刷新状态
			if(pullwebview!=null){
				pullwebview.onPullDownRefreshComplete();
				pullwebview.setLastUpdateTime();
			}

	        //如果没有异常，则加载正常
	        if(!isError){
	        	isSuccess =true;
	        	//加载完成
        		Message msgLoadComplete=new Message();
        		msgLoadComplete.obj=url;
        		msgLoadComplete.what= 40000025;
        		clientHandler.sendMessage(msgLoadComplete);
	        }
	        
	        isError =false;
      
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

		super.onReceivedError(view, errorCode, description, failingUrl);
		LogUtility.e("webview", String.valueOf(errorCode));
		// Failures for URLs ending in "apk" are only logged, so a failed APK link does not replace
		// the page with the error image.
		if(!failingUrl.endsWith("apk")){
			isneterror=true;
			this.showErrorPage();
			LoadingPopUp.HidePopup();
		}
	}

	protected void showErrorPage() {
        // 显示错误图片，隐藏网页
		isError=true;
		isSuccess =false;
		this.iv_content.setVisibility(View.VISIBLE);
		this.pullwebview.setVisibility(View.GONE);
    }
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {

		// Returning true means the WebView does not load the URL itself, and this method loads the
		// URL or opens an app instead; URLs containing "window." go back to the WebView with
		// false.
		url = url.trim();
		if(url.contains("window."))
			return false;

        boolean  isSpecialUrl = false;
		try{
            Integer index = url.indexOf("://");
            if(index>0){
                String scheme = url.substring(0,index);
                if(scheme.equalsIgnoreCase("http")
                        ||scheme.equalsIgnoreCase("https")
                        ||scheme.equalsIgnoreCase("file")
                        ){
                    isSpecialUrl=false;
                }
                else{
                    isSpecialUrl=true;
                }
            }
        }
        catch(Exception ex){
            ex.printStackTrace();
        }

		try{
			if(!isSpecialUrl){
				// With the Blank type, the URL opens in a new DiscoverWebActivity whose fresh
				// WebUrlPara carries only that URL; otherwise it loads in this view.
				if(urlpara.getLinkOpenType()== WebUrlPara.LinkOpenTypeEnum.Blank)
                {
                    Intent intent = new Intent(this.ctx, DiscoverWebActivity.class);
                    WebUrlPara para = new WebUrlPara();
                    para.setUrl(url);
                    intent.putExtra("para", para);
                    this.ctx.startActivity(intent);
                }
                    else{
                        view.loadUrl(url);
					}

			}
			else{
				// If no app can handle the scheme, startActivity throws, the exception is logged,
				// and true is still returned, so the link is dropped.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				ctx.startActivity(intent);
			}
			return  true;
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			return true;
		}
	}
}
