// Stand-in for the WeChat open SDK's factory (com.tencent.mm.sdk.openapi.WXAPIFactory). The
// handle it gives behaves as when WeChat is not installed: nothing registers, nothing is sent.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

    /**
     * Ignores appId and checkSignature, unlike the WeChat SDK, whose handle uses the app id to
     * register with WeChat.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return false;
            }

            @Override
            public boolean sendReq(SendMessageToWX.Req req) {
                return false;
            }
        };
    }
}
