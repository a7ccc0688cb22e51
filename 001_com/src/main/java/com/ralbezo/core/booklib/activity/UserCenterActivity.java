package com.ralbezo.core.booklib.activity;

/**
 * The user centre tab: a CommonPageActivity on listtype=v4.usercenter.
 */
public class UserCenterActivity extends CommonPageActivity {
}
