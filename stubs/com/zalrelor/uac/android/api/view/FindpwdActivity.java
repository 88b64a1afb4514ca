// Stand-in for the sign-in SDK's "forgot password" screen (com.zalrelor.uac, proprietary, no
// Maven artifact): shows the account site's password recovery page (the same page the SDK's
// user-info screen links to) in a WebView.
package com.zalrelor.uac.android.api.view;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class FindpwdActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl("http://accounts.example/");
    }
}
