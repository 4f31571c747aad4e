/*
 * Logs every fragment lifecycle callback under the tag "Life" and then delegates to the RxFragment
 * superclass. It also keeps the Context received at attach time for subclasses. Each override only
 * adds a log line, so lifecycle behaviour stays the same, including the Rx lifecycle events the
 * superclass emits.
 */
package com.jalvarel.smartgasmiyun.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.trello.rxlifecycle2.components.support.RxFragment;
import com.jalvarel.smartgasmiyun.utils.Logger;

/**
 * description: fragment基类
 */

public class BaseFragment extends RxFragment {

    /**
     * Assigned in onAttach and kept from then on. It is null before the fragment is first
     * attached, so subclasses should read it only from onAttach onward.
     */
    protected Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Logger.d("Life","Fragment onAttach");
        // Stored after the superclass call, so the field is set before any later lifecycle method
        // runs.
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.d("Life","Fragment onCreateView");
        // Returns whatever the superclass builds. BaseListFragment overrides this method without
        // calling it, so list screens never log this line.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Logger.d("Life","Fragment onViewCreated");
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        Logger.d("Life","Fragment onActivityCreated");
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        Logger.d("Life","Fragment onStart");
        super.onStart();
    }

    @Override
    public void onResume() {
        Logger.d("Life","Fragment onResume");
        super.onResume();
    }

    @Override
    public void onPause() {
        Logger.d("Life","Fragment onPause");
        super.onPause();
    }

    @Override
    public void onStop() {
        Logger.d("Life","Fragment onStop");
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        Logger.d("Life","Fragment onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        Logger.d("Life","Fragment onDestroy");
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        Logger.d("Life","Fragment onDetach");
        super.onDetach();
    }
}
