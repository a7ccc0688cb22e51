package com.ralbezo.core.booklib.interfaces;

/** Marker for a page item (LinksInfo). */
public interface IIndexDataItem {
}
