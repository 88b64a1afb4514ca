package com.briteza.android.bbs.base;

/**
 * Base for screens that share BaseActivity's analytics and ActivityStack handling.
 */
public class BaseActivity2 extends BaseActivity {
}
