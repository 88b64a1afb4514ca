// Stand-in for the Weibo SDK's share response handler, under its obfuscated name
// (com.sina.weibo.sdk.api.share.f).
package com.sina.weibo.sdk.api.share;

public interface f {
    void a(c response);
}
