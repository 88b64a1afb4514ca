/*
 * Shows a web page in a WebView that serves as the fragment's whole view, and picks the address
 * from the launch bundle by the fragment's type. When the bundle holds no address, a short toast
 * appears and the WebView is returned blank.
 */
package com.zalrelor.uac.android.api.gameassist.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalrelor.uac.android.api.gameassist.GameAssistContant;
import com.zalrelor.uac.android.api.view.L10NString;
import com.zalrelor.uac.android.common.util.KVUtils;
import com.zalrelor.uac.android.common.util.TextUtils;
import com.zalrelor.uac.android.common.util.ToastHelper;

/**
 * The game's message page (type 32) or forum page (type 33) in a WebView. The address comes from
 * the launch extras, message_url or forum_url (GameAssistConfig's URLs); without one the page is
 * not there yet.
 */
public class GameAssistWebFragement extends BaseGameAssistFragment {

    WebView mWebView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The type, mBundle and mContext used below are fields of the base class.
        super.onCreateView(inflater, container, savedInstanceState);
        // Built in code, with no layout; this WebView is all the fragment shows.
        mWebView = new WebView(getActivity());
        mWebView.getSettings().setJavaScriptEnabled(true);
        // links stay inside the page
        mWebView.setWebViewClient(new WebViewClient());
        // Only the message type picks message_url; every other type, not just forum, gets the
        // forum address.
        String key = type == GameAssistContant.GAMEASSIST_TYPE_MESSAGE
                ? GameAssistContant.KEY_MESSAGE_URL : GameAssistContant.KEY_FORUM_URL;
        String url = KVUtils.get(mBundle, key);
        if (TextUtils.isEmpty(url)) {
            ToastHelper.getInstance().shortToast(mContext, L10NString.getString("umgr_gameassist_developing"));
        } else {
            mWebView.loadUrl(url);
        }
        return mWebView;
    }
}
