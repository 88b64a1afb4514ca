/*
 * Hosts the game-assistant screens in one activity and swaps fragments chosen by an integer type
 * code. onCreate gets the fragment manager and opens a transaction before anything else;
 * getPreData then reads the type from the launch extras and calls changeFragment. The first
 * changeFragment call adds a fragment with that opening transaction, and later calls go through
 * turnToFragment, which begins a new transaction each time. By implementing
 * GetFromActivityListener, the activity lets holders of that interface switch screens, read the
 * extras or close it. Analytics calls go through DataEyeUtils inside catch blocks, so their errors
 * are only logged.
 */
package com.zalrelor.uac.android.api.gameassist;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.zalrelor.uac.android.api.gameassist.fragment.GameAssistUpgradeFragement;
import com.zalrelor.uac.android.api.gameassist.fragment.GameAssistUserInfoFragement;
import com.zalrelor.uac.android.api.gameassist.fragment.GameAssistWebFragement;
import com.zalrelor.uac.android.api.view.BasicFragmentActivity;
import com.zalrelor.uac.android.common.stat.DataEyeUtils;
import com.zalrelor.uac.android.common.util.LOG;
import com.briteza.android.bbs.R;

public class GameAssistContentActivity extends BasicFragmentActivity implements GetFromActivityListener {

    private static final String TAG = "GameAssistFragementActivity";

    /**
     * Last type code passed to changeFragment; 0 until the first call.
     */
    private int type = 0;

    private Bundle mInput;

    private FragmentManager mFragmentManager;
    /**
     * Begun in onCreate and spent by the first changeFragment call; turnToFragment replaces it on
     * every later switch.
     */
    private FragmentTransaction mFragmentTransaction;
    /**
     * Null means no fragment has been added yet, which is how changeFragment picks add versus
     * switch.
     */
    private Fragment mCurrentFragment;
    private Fragment mNextFragment;

    /**
     * 获取前一个Activity的数据
     */
    private void getPreData() {
        mInput = getIntent().getExtras();
        // getBundle gives an empty Bundle when there are no extras, so a missing type falls back
        // to 34, the user info screen.
        type = getBundle().getInt(GameAssistContant.ACTIVITY_TYPE, GameAssistContant.GAMEASSIST_TYPE_INFO);
        changeFragment(type, null);
        try {
            // Class and member names are passed as strings; catching Throwable means any error
            // from these calls is logged and the screen still opens.
            int appKey = (Integer) DataEyeUtils.getField("com.dataeye.DCReportMode", "DC_AFTER_LOGIN");
            DataEyeUtils.report1Param("com.dataeye.DCAgent", "setReportMode", int.class, appKey);
        } catch (Throwable e) {
            LOG.w(TAG, "DataEye  DCReportMode erroe e: " + e);
        }
    }

    @Override
    public void changeFragment(int type, Bundle bundle) {
        LOG.i(TAG, "changeFragment  [type : " + type + "][mBundle : " + bundle + "]");
        this.type = type;
        // Codes without a case, such as 36, leave mNextFragment holding whatever it held before.
        switch (type) {
        case GameAssistContant.GAMEASSIST_TYPE_MESSAGE:
            mNextFragment = new GameAssistWebFragement();
            break;
        case GameAssistContant.GAMEASSIST_TYPE_FORUM:
            mNextFragment = new GameAssistWebFragement();
            break;
        case GameAssistContant.GAMEASSIST_TYPE_INFO:
            mNextFragment = new GameAssistUserInfoFragement();
            break;
        case GameAssistContant.GAMEASSIST_TYPE_UPGRADE:
            mNextFragment = new GameAssistUpgradeFragement();
            break;
        default:
            break;
        }

        // First call: commit the transaction opened in onCreate, tagging the fragment with its
        // simple class name.
        if (mCurrentFragment == null) {
            // tagged so turnToFragment can find it again
            mFragmentTransaction.add(R.id.coolyou_post_collection_sucess, mNextFragment,
                    mNextFragment.getClass().getSimpleName()).commit();
            mCurrentFragment = mNextFragment;
        } else {
            // Passes classes, not instances: turnToFragment looks fragments up by simple class
            // name and reuses one that is already added.
            turnToFragment(mCurrentFragment.getClass(), mNextFragment.getClass(), bundle);
            mCurrentFragment = mNextFragment;
        }
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public Bundle getBundle() {
        // Extras are read fresh on each call, so changes to the empty Bundle returned here are not
        // kept.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }
        return bundle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The manager and transaction must exist before getPreData, because changeFragment uses
        // the transaction right away.
        mFragmentManager = getSupportFragmentManager();
        mFragmentTransaction = mFragmentManager.beginTransaction();
        super.onCreateNoTitle(savedInstanceState, "uac_gameassist_content");
        getPreData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Pause and resume are reported with the activity context; a failure is only logged.
            DataEyeUtils.report1Param("com.dataeye.DCAgent", "onPause", Context.class, mContext);
        } catch (Throwable e) {
            LOG.w(TAG, "DataEye  DCAgent onPause e: " + e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            DataEyeUtils.report1Param("com.dataeye.DCAgent", "onResume", Context.class, mContext);
        } catch (Throwable e) {
            LOG.w(TAG, "DataEye  DCAgent onResume e: " + e);
        }
    }

    /**
     * Tags are simple class names: from GameAssistUserInfoFragement to GameAssistWebFragement
     * looks up both tags, and creates the web fragment through its no-argument constructor if none
     * is found.
     */
    public void turnToFragment(Class<? extends Fragment> fragmentFrom, Class<? extends Fragment> fragmentTo, Bundle args) {

        if (mFragmentManager == null) {
            mFragmentManager = getSupportFragmentManager();
        }

        String tagFrom = fragmentFrom.getSimpleName();
        String tagTo = fragmentTo.getSimpleName();

        Fragment from = mFragmentManager.findFragmentByTag(tagFrom);
        Fragment to = mFragmentManager.findFragmentByTag(tagTo);

        if (to == null) {
            try {
                to = fragmentTo.newInstance();
                to.setArguments(args);
            } catch (InstantiationException e1) {
                e1.printStackTrace();
            } catch (IllegalAccessException e1) {
                e1.printStackTrace();
            }
        }

        // Merges the new arguments into a fragment that already exists; a newly created one
        // already got them through setArguments.
        if (args != null && !args.isEmpty()) {
            to.getArguments().putAll(args);
        }

        // a committed transaction cannot be reused
        mFragmentTransaction = mFragmentManager.beginTransaction();

        mFragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        // The first visit adds the target and later visits show it; the source is hidden, not
        // removed, so it keeps its state.
        if (!to.isAdded()) {
            mFragmentTransaction.hide(from).add(R.id.coolyou_repair_site_title, to, tagTo);
        } else {
            mFragmentTransaction.hide(from).show(to);
        }

        // The back-stack entry is named after the source tag, so Back undoes the hide and show.
        mFragmentTransaction.addToBackStack(tagFrom);
        // Allows committing after the activity's state is saved without an exception, but the
        // change can be lost if that state is restored.
        mFragmentTransaction.commitAllowingStateLoss();
    }
}
