// Stand-in for the Weibo SDK's auth listener, under its obfuscated name
// (com.sina.weibo.sdk.a.c): a(Bundle) complete, a() cancel, a(WeiboException) error.
package com.sina.weibo.sdk.a;

public interface c {
    void a(android.os.Bundle values);

    void a();

    void a(com.sina.weibo.sdk.b.c exception);
}
