/*
 * Describes one page: its title, its head mode, the raw header JSON handed to the header handler,
 * and the LinksInfo items to render.
 */
package com.ralbezo.core.booklib.entity;

import com.ralbezo.core.booklib.entity.sc.LinksInfo;
import java.util.List;

/**
 * A page of index items; header is the JSON the IAppHeaderHandler gets.
 */
public class PageInfo {
    private String pageTitle;
    /**
     * Passed on as text, for example as the headmode argument of HandleAppHeader.
     */
    private String headMode;
    private String header;
    /**
     * Null until set. Each item's handlerName picks the renderer that draws it.
     */
    private List<LinksInfo> items;

    public String getPageTitle() {
        return pageTitle;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    public String getHeadMode() {
        return headMode;
    }

    public void setHeadMode(String headMode) {
        this.headMode = headMode;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public List<LinksInfo> getItems() {
        return items;
    }

    public void setItems(List<LinksInfo> items) {
        this.items = items;
    }
}
