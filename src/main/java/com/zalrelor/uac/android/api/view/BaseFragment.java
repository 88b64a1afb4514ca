/*
 * A support-library Fragment base that logs each lifecycle callback under the subclass's class
 * name and then calls the superclass. onAttach keeps the host activity in mContext for subclasses.
 * Two toast helpers turn a result code or string key into localized text through StringResource
 * and L10NString, then show it with ToastHelper.
 */
package com.zalrelor.uac.android.api.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.zalrelor.uac.android.common.util.LOG;
import com.zalrelor.uac.android.common.util.TextUtils;
import com.zalrelor.uac.android.common.util.ToastHelper;

public class BaseFragment extends Fragment {

    /**
     * Built from the runtime class, so each subclass logs under its own name, such as "class
     * com.example.MyFragment".
     */
    protected final String TAG = this.getClass().toString();
    protected Context mContext;
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The bundle is logged only when it is non-null, which is the case when the fragment is
        // being restored.
        if(savedInstanceState != null)
        LOG.d(TAG, "onActivityCreated Bundle : " + savedInstanceState.toString());
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        if(activity != null)
        LOG.d(TAG, "onAttach Activity : " + activity.getClass().toString());
        // Set before super.onAttach runs and taken from getActivity rather than the parameter.
        mContext = getActivity();
        super.onAttach(activity);
        
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if(savedInstanceState != null)
        LOG.d(TAG, "onCreate Bundle : " + savedInstanceState.toString());
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        if(savedInstanceState != null)
        LOG.d(TAG, "onCreateView Bundle : " + savedInstanceState.toString());
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        LOG.d(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        LOG.d(TAG, "onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        LOG.d(TAG, "onDetach");
        super.onDetach();
    }

    @Override
    public void onPause() {
        LOG.d(TAG, "onPause");
        super.onPause();
    }

    @Override
    public void onResume() {
        LOG.d(TAG, "onResume");
        super.onResume();
    }

    @Override
    public void onStart() {
        LOG.d(TAG, "onStart");
        super.onStart();
    }

    @Override
    public void onStop() {
        LOG.d(TAG, "onStop");
        super.onStop();
    }
    
    /**
     * Maps a result code to a string key; an unknown code gives an empty key, which showToast
     * replaces with the generic failure text.
     */
    public void showLongToast(int rCode) {
        String resId = StringResource.getKeyByRcode(rCode);
        showToast(resId, Toast.LENGTH_LONG);
    }
    
    /**
     * A null or empty key falls back to "umgr_rcode_fail"; if the string lookup throws
     * NotFoundException, str stays null and no toast is shown.
     */
    public void showToast(String resId, int duration) {
        if (TextUtils.empty(resId)) {
            resId = "umgr_rcode_fail";
        }

        String str = null;

        try {
            str = L10NString.getString(resId);
        } catch (Resources.NotFoundException e) {
            LOG.e(TAG, "[resId:" + resId
                    + "] get string failed(NotFoundException)", e);
        }

        try {
            // Empty localized text is skipped, so a key that resolves to "" shows nothing; the
            // duration, for example Toast.LENGTH_LONG, is passed through unchanged.
            if (!TextUtils.empty(str)) {
                ToastHelper.getInstance().shortOrLongToast(getActivity(), str,
                        duration);
            }
        } catch (Resources.NotFoundException e) {
            LOG.e(TAG, "[resId:" + resId
                    + "] show toast failed(NotFoundException)", e);
        }
    }
}
