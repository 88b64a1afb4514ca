// Stand-in for the sign-in SDK's fragment-activity base (com.zalrelor.uac, proprietary, no Maven
// artifact), used by GameAssistContentActivity.
package com.zalrelor.uac.android.api.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.zalrelor.uac.android.common.ws.SMSHelper;
import com.zalrelor.uac.android.common.ws.WsApi;

public class BasicFragmentActivity extends FragmentActivity {

    protected Context mContext;

    private WsApi wsApi;

    private SMSHelper smsHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    /** No title bar; the content is the layout of that name (see CustomResourceMgmt). */
    protected void onCreateNoTitle(Bundle savedInstanceState, String layoutName) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        CustomResourceMgmt.get(this).setContent(this, null, layoutName);
    }

    public WsApi getWsApi() {
        if (wsApi == null) {
            wsApi = new WsApi(this);
        }
        return wsApi;
    }

    public SMSHelper getSMSAgent() {
        if (smsHelper == null) {
            smsHelper = new SMSHelper(this);
        }
        return smsHelper;
    }
}
