/*
 * Serializable settings for opening a web page in the app: start URL, header buttons, open mode,
 * title handling, pull-to-refresh, cache and loading-popup flags, plus a RootUrlInfo. The getters
 * return fields directly, except getCurrentUrl, which falls back to the start URL while no current
 * URL is set, and getRootUrl, which rebuilds a missing RootUrlInfo.
 */
package com.evteno.entity;

import java.io.Serializable;

public class WebUrlPara implements Serializable {

	/**
	 * Fixed so that serialized instances stay readable after compatible changes to the class.
	 */
	private static final long serialVersionUID = 3973935754848938723L;
	private String url = "http://h5.reader.example/sc/index.aspx";
	private String headerSetting = "{back,close,share}";// 头部内容设置,back表示返回，close表示关闭，share表示分享；注意以逗号分隔
	private LinkOpenTypeEnum linkOpenType = LinkOpenTypeEnum.Shelf;// 打开方式 ：blank
																	// Shelf
	private String title = "";
	private Boolean updateTitleWhenLoad = true;// 加载网页的时候是否读取网页的TITLE
	private String currentUrl = "";
	private Boolean isPullDownToRefresh = false;
	private Boolean canUseCache = true; // true：从本地缓存拿数据，false：从服务器拿数据
	private Boolean showLoadingPopUp = false;

	public enum LinkOpenTypeEnum {
		Blank, Shelf
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getHeaderSetting() {
		return headerSetting;
	}

	public void setHeaderSetting(String headerSetting) {
		this.headerSetting = headerSetting;
	}

	public LinkOpenTypeEnum getLinkOpenType() {
		return linkOpenType;
	}

	public void setLinkOpenType(LinkOpenTypeEnum linkOpenType) {
		this.linkOpenType = linkOpenType;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setUpdateTitleWhenLoad(Boolean updateTitleWhenLoad) {
		this.updateTitleWhenLoad = updateTitleWhenLoad;
	}

	public Boolean getUpdateTitleWhenLoad() {
		return updateTitleWhenLoad;
	}

	public void setCurrentUrl(String currentUrl) {
		this.currentUrl = currentUrl;
	}

	public String getCurrentUrl() {
		// An empty currentUrl, the initial value, means no page has been recorded yet, so the
		// start url is returned instead; for example, after setUrl(x) alone this returns x.
		return currentUrl.equalsIgnoreCase("") ? this.url : currentUrl;
	}

	public void setIsPullDownToRefresh(Boolean isPullDownToRefresh) {
		this.isPullDownToRefresh = isPullDownToRefresh;
	}

	public Boolean getIsPullDownToRefresh() {
		return isPullDownToRefresh;
	}

	public void setCanUseCache(Boolean canUseCache) {
		this.canUseCache = canUseCache;
	}

	public Boolean getCanUseCache() {
		return canUseCache;
	}

	private RootUrlInfo rootUrl = new RootUrlInfo();

	public void setRootUrl(RootUrlInfo rootUrl) {
		this.rootUrl = rootUrl;
	}

	public RootUrlInfo getRootUrl() {
		// A setRootUrl(null) is undone lazily here, so callers of this getter never get null.
		if (rootUrl == null) {
			rootUrl = new RootUrlInfo();
		}

		return rootUrl;
	}

	public void setShowLoadingPopUp(Boolean showLoadingPopUp) {
		this.showLoadingPopUp = showLoadingPopUp;
	}

	public Boolean getShowLoadingPopUp() {
		return showLoadingPopUp;
	}

}
