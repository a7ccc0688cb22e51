/*
 * Three setup hooks that a screen implements for its views, its data and its listeners.
 */
package com.ralbezo.core.booklib.interfaces;

/** Screens set themselves up in three steps. */
public interface IActivityInterface {
    void InitUI();

    void InitData();

    void InitListener();
}
