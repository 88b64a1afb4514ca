/*
 * Shared string keys, screen-type codes, bundle keys and a forum URL pattern for the game
 * assistant, plus screen size fields that any code may change.
 */
package com.zalrelor.uac.android.api.gameassist;

public class GameAssistContant {

    public static final String LAST_LOCATION_X = "LAST_LOCATION_X";
    public static final String LAST_LOCATION_Y = "LAST_LOCATION_Y";
    /**
     * Not final, so any class may overwrite these; they stay 0 until something assigns them.
     */
    public static int screenWidth = 0;
    public static int screenHeight = 0;

    /** Float窗口透明度 */
    public static final String SMALL_FLOAT_TRANSPARENCY = "SMALL_FLOAT_TRANSPARENCY";

    /**
     * The codes run 32 to 39, but GameAssistContentActivity.changeFragment builds a screen only
     * for 32, 33, 34 and 39.
     */
    public static final int GAMEASSIST_TYPE_MESSAGE = 32;
    public static final int GAMEASSIST_TYPE_FORUM = 33;
    public static final int GAMEASSIST_TYPE_INFO = 34;
    public static final int GAMEASSIST_TYPE_MORE_INFO = 35;
    public static final int GAMEASSIST_TYPE_CHANGEPWD = 36;
    public static final int GAMEASSIST_TYPE_GIFT = 37;
    public static final int GAMEASSIST_TYPE_CHANGEUSER = 38;
    public static final int GAMEASSIST_TYPE_UPGRADE = 39;

    public static final String KEY_MESSAGE_URL = "message_url";
    public static final String KEY_FORUM_URL = "forum_url";
    /**
     * Format pattern with two %s slots, filled in order: appid first, then uid.
     */
    public static final String CP_GAMEASSIST_FORUMURL = "http://openapi.example/oauth2/gamebbs?appid=%s&uid=%s";

    public static final String ACTIVITY_TYPE = "ACTIVITY_TYPE";
}
