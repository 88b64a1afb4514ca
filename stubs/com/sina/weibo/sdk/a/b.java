// Stand-in for the Weibo SDK's OAuth2 access token, under its obfuscated name
// (com.sina.weibo.sdk.a.b): uid b(), token c(), expiry time in ms d(); a() tells whether the
// session is valid; a(Bundle) reads a token from an auth answer (uid, access_token, expires_in).
package com.sina.weibo.sdk.a;

import android.os.Bundle;

public class b {
    private String uid = "";
    private String token = "";
    private long expiresTime = 0;

    public b() {
    }

    /** expires_in is in seconds from now. */
    public static b a(Bundle bundle) {
        b t = new b();
        if (bundle != null) {
            t.a(bundle.getString("uid"));
            t.b(bundle.getString("access_token"));
            String expiresIn = bundle.getString("expires_in");
            if (expiresIn != null && expiresIn.length() > 0 && !"0".equals(expiresIn)) {
                try {
                    t.a(System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L);
                } catch (NumberFormatException e) {
                    t.a(0L);
                }
            }
        }
        return t;
    }

    /** A token that is set and not yet expired. */
    public boolean a() {
        return token != null && token.length() > 0 && expiresTime != 0
                && System.currentTimeMillis() < expiresTime;
    }

    public String b() {
        return uid;
    }

    public String c() {
        return token;
    }

    public long d() {
        return expiresTime;
    }

    public void a(String uid) {
        this.uid = uid;
    }

    public void b(String token) {
        this.token = token;
    }

    public void a(long expiresTime) {
        this.expiresTime = expiresTime;
    }
}
