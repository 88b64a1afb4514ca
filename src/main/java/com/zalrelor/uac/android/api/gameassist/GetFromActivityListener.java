/*
 * Host callbacks: switch screen by type code with arguments, return launch extras, close, and
 * supply WsApi and SMSHelper.
 */
package com.zalrelor.uac.android.api.gameassist;

import android.os.Bundle;

import com.zalrelor.uac.android.common.ws.SMSHelper;
import com.zalrelor.uac.android.common.ws.WsApi;

public interface GetFromActivityListener {
    void changeFragment(int type, Bundle bundle);
    Bundle getBundle();
    void finishActivity();
    WsApi getWsApi();
    SMSHelper getSMSAgent();
}
