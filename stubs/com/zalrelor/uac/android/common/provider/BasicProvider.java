// Stand-in for the sign-in SDK's credential-store base class (com.zalrelor.uac, proprietary, no
// Maven artifact).
package com.zalrelor.uac.android.common.provider;

public abstract class BasicProvider implements Provider {
}
