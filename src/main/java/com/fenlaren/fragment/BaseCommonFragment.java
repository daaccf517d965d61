/*
 * Splits fragment setup into initViews, which builds the view each time one is created, and
 * initData, which runs once per fragment instance after the host activity exists. The gotoActivity
 * helpers start screens through the activity captured in onAttach.
 */
package com.fenlaren.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** Base of the app's fragments: the view comes from initViews, and initData runs once per instance. */
public abstract class BaseCommonFragment extends Fragment {

    /** The host activity, set in onAttach. */
    public Activity activity;

    /**
     * Not set here; subclasses may keep their inflated view in it.
     */
    protected View rootView;

    /**
     * Kept per instance, so when the view is rebuilt, for example on return from the back stack,
     * initViews runs again and initData does not.
     */
    private boolean dataInitialized;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The subclass's view is used as is; a null return gives a fragment without a view.
        return initViews(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!dataInitialized) {
            dataInitialized = true;
            initData();
        }
    }

    protected abstract View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void initData();

    public void gotoActivity(Class<?> target) {
        gotoActivity(target, false, null);
    }

    public void gotoActivity(Class<?> target, boolean finishActivity) {
        gotoActivity(target, finishActivity, null);
    }

    /** Starts target from the host activity; finishActivity also closes the host. */
    public void gotoActivity(Class<?> target, boolean finishActivity, Bundle extras) {
        // Uses the activity captured in onAttach, so these helpers only work while the fragment is
        // attached.
        Intent intent = new Intent(activity, target);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
        if (finishActivity) {
            activity.finish();
        }
    }
}
