// Stand-in for the WeChat open SDK's web page payload (com.tencent.mm.sdk.openapi).
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject {
    public String webpageUrl;
}
