// Stand-in for the sign-in SDK's account-info service (com.zalrelor.uac, proprietary, no Maven
// artifact). changeUserInfo answers at once from the bundle it is given.
package com.zalrelor.uac.android.api.support;

import android.os.Bundle;

import com.zalrelor.uac.android.api.ErrInfo;

public class UserInfo {

    public interface OnUserInfoListener {
        void onError(ErrInfo error);

        void onResult(Bundle result);
    }

    /**
     * Input keys: uid, tkt, appId, changetype, and for "password" newpassword and oldpassword.
     * A missing uid or a ticket that is not this stand-in's ticket for uid answers rcode 4016
     * (not logged in); an empty new password for a password change answers 1003; otherwise the
     * change is accepted and onResult gets Bundle{uid, changetype}.
     */
    public void changeUserInfo(Bundle input, OnUserInfoListener listener) {
        if (listener == null) {
            return;
        }
        String uid = input != null ? input.getString("uid") : null;
        String tkt = input != null ? input.getString("tkt") : null;
        if (uid == null || uid.length() == 0 || !("tkt-" + uid).equals(tkt)) {
            listener.onError(new ErrInfo(4016, "user not logged in"));
            return;
        }
        String changeType = input.getString("changetype");
        if ("password".equals(changeType)) {
            String newPassword = input.getString("newpassword");
            if (newPassword == null || newPassword.length() == 0) {
                listener.onError(new ErrInfo(1003, "illegal password"));
                return;
            }
        }
        Bundle result = new Bundle();
        result.putString("uid", uid);
        result.putString("changetype", changeType);
        listener.onResult(result);
    }
}
