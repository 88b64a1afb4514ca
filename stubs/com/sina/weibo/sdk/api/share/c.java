// Stand-in for the Weibo SDK's share response, under its obfuscated name
// (com.sina.weibo.sdk.api.share.c): b = error code (0 ok, 1 failed, 2 cancelled), c = message.
package com.sina.weibo.sdk.api.share;

public class c {
    public int b;
    public String c;
}
