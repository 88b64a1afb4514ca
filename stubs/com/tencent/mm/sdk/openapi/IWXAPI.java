// Stand-in for the WeChat open SDK's API handle (com.tencent.mm.sdk.openapi.IWXAPI).
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
    /** False when WeChat is not there to register with. */
    boolean registerApp(String appId);

    /** False when the request could not be handed to WeChat. */
    boolean sendReq(SendMessageToWX.Req req);
}
