// Stand-in for the QQ (Tencent tauth) SDK's UI error, under its obfuscated name
// (com.tencent.tauth.d): code, message, detail.
package com.tencent.tauth;

public class d {
    private final int code;
    private final String message;
    private final String detail;

    public d(int code, String message, String detail) {
        this.code = code;
        this.message = message;
        this.detail = detail;
    }

    @Override
    public String toString() {
        return "code:" + code + ", msg:" + message + ", detail:" + detail;
    }
}
