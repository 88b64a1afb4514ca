// Stand-in for the sign-in SDK's SMS auth-code reader (com.zalrelor.uac, proprietary, no Maven
// artifact). There is no SMS inbox to read, so it never calls back; the user types the code.
package com.zalrelor.uac.android.common.ws;

import android.content.Context;

public class SMSHelper {

    public interface OnRecvListener {
        void onReceived(String authCode);
    }

    public SMSHelper(Context context) {
    }

    public void recvAuthCode(OnRecvListener listener) {
    }
}
