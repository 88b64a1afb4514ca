/*
 * Holds the options that choose which assistant sections are hidden, plus the forum and message
 * URLs, as plain fields with getters and setters. Every hide flag starts false and both URLs start
 * as empty strings. toString renders five hide flags and both URLs as one JSON object string.
 */
package com.zalrelor.uac.android.api.gameassist;

import com.zalrelor.uac.android.common.util.LOG;

import org.json.JSONException;
import org.json.JSONObject;

public class GameAssistConfig {
    private final String TAG = "GameAssistConfig";
    private boolean hideMessage = false;
    private boolean hideInfo = false;
    private boolean hideForum = false;
    private boolean hideGift= false;
    private boolean hideStitchUser = false;

    /**
     * Has no initialiser but still starts false as a boolean field; it is the one flag toString
     * leaves out.
     */
    private boolean hideUpgrade;
    /**
     * Empty rather than null by default, so the getters return a non-null string until a setter
     * passes null.
     */
    private String mGameForumUrl="";
    private String mGameMessageUrl="";

    public boolean isHideUpgrade() {
        return hideUpgrade;
    }
    public void setHideUpgrade(boolean hideUpgrade) {
        this.hideUpgrade = hideUpgrade;
    }
    public String getmGameForumUrl() {
        return mGameForumUrl;
    }
    public void setmGameForumUrl(String mGameForumUrl) {
        this.mGameForumUrl = mGameForumUrl;
    }
    public String getmGameMessageUrl() {
        return mGameMessageUrl;
    }
    public void setmGameMessageUrl(String mGameMessageUrl) {
        this.mGameMessageUrl = mGameMessageUrl;
    }
    /**
     * 隐藏消息界面
     * @param hideMessage
     */
    public void setHideMessage(boolean hideMessage) {
        this.hideMessage = hideMessage;
    }
    /**
     * 隐藏资讯界面
     * @param hideInfo
     */
    public void setHideInfo(boolean hideInfo) {
        this.hideInfo = hideInfo;
    }
    /**
     * 隐藏论坛界面
     * @param hideForum
     */
    public void setHideForum(boolean hideForum) {
        this.hideForum = hideForum;
    }
    /**
     * 隐藏礼包界面
     * @param hideGift
     */
    public void setHideGift(boolean hideGift) {
        this.hideGift = hideGift;
    }
    /**
     * 隐藏切号
     * @param hideStitchUser
     */
    public void setHideStitchUser(boolean hideStitchUser) {
        this.hideStitchUser = hideStitchUser;
    }
    public boolean isHideMessage() {
        return hideMessage;
    }
    public boolean isHideInfo() {
        return hideInfo;
    }
    public boolean isHideForum() {
        return hideForum;
    }
    public boolean isHideGift() {
        return hideGift;
    }
    public boolean isHideStitchUser() {
        return hideStitchUser;
    }
    @Override
    public String toString(){
        // Each key is put in its own try block, so a failure on one key is logged and the other
        // keys are still written.
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("hideMessage", hideMessage);
        } catch (JSONException e) {
            LOG.e(TAG, "put hideMessage(" + hideMessage + ") failed(JSONException)", e);
        }
        try {
            jobj.put("hideInfo", hideInfo);
        } catch (JSONException e) {
            LOG.e(TAG, "put hideInfo(" + hideInfo + ") failed(JSONException)", e);
        }
        try {
            jobj.put("hideForum", hideForum);
        } catch (JSONException e) {
            LOG.e(TAG, "put hideForum(" + hideForum + ") failed(JSONException)", e);
        }
        try {
            jobj.put("hideGift", hideGift);
        } catch (JSONException e) {
            LOG.e(TAG, "put hideGift(" + hideGift + ") failed(JSONException)", e);
        }
        try {
            jobj.put("hideStitchUser", hideStitchUser);
        } catch (JSONException e) {
            LOG.e(TAG, "put hideStitchUser(" + hideStitchUser + ") failed(JSONException)", e);
        }
        try {
            // org.json removes the key when the value is null, so a null URL is absent from the
            // output rather than written as null.
            jobj.put("mGameForumUrl", mGameForumUrl);
        } catch (JSONException e) {
            LOG.e(TAG, "put mGameForumUrl(" + mGameForumUrl + ") failed(JSONException)", e);
        }
        try {
            jobj.put("mGameMessageUrl", mGameMessageUrl);
        } catch (JSONException e) {
            LOG.e(TAG, "put mGameMessageUrl(" + mGameMessageUrl + ") failed(JSONException)", e);
        }
        return jobj.toString();
    }
}
