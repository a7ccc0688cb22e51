/*
 * One page item: its name, image, extra data, color and the name of the renderer that draws it.
 * Implementing IIndexDataItem lets page lists hold it under that marker type.
 */
package com.ralbezo.core.booklib.entity.sc;

import com.ralbezo.core.booklib.interfaces.IIndexDataItem;

/**
 * One index item, drawn by the IHandleIndexData named by handlerName; tagPlusData is "k=v&..." text.
 */
public class LinksInfo implements IIndexDataItem {
    /**
     * Every field starts as "", so an item with missing values reads them as empty strings and
     * never as null.
     */
    private String tagName = "";
    private String tagImage = "";
    /**
     * For example "id=5&type=2": pairs joined by & with = between key and value.
     */
    private String tagPlusData = "";
    private String tagColor = "";
    private String handlerName = "";

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getTagImage() {
        return tagImage;
    }

    public void setTagImage(String tagImage) {
        this.tagImage = tagImage;
    }

    public String getTagPlusData() {
        return tagPlusData;
    }

    public void setTagPlusData(String tagPlusData) {
        this.tagPlusData = tagPlusData;
    }

    public String getTagColor() {
        return tagColor;
    }

    public void setTagColor(String tagColor) {
        this.tagColor = tagColor;
    }

    public String getHandlerName() {
        return handlerName;
    }

    public void setHandlerName(String handlerName) {
        this.handlerName = handlerName;
    }
}
