// Stand-in for the sign-in SDK's credential-store interface (com.zalrelor.uac, proprietary, no
// Maven artifact). Implemented in the tree by SettingsProvider and SystemAccountProvider.
package com.zalrelor.uac.android.common.provider;

public interface Provider {
    RTKTEntity getRTKT();

    boolean clearRTKT();

    boolean putRTKT(RTKTEntity rtkt);

    boolean updatePwd(String user, String pwd);

    boolean updateUser(String oldUser, String newUser);
}
