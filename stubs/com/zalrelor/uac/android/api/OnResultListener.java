// Stand-in for the sign-in SDK's result callback (com.zalrelor.uac, proprietary, no Maven artifact).
package com.zalrelor.uac.android.api;

import android.os.Bundle;

/**
 * Receives the answer of an account call: a result bundle, an error, or a cancel.
 */
public interface OnResultListener {
    void onResult(Bundle result);

    void onError(ErrInfo error);

    void onCancel();
}
