package com.jalvarel.smartgasmiyun;

import android.os.Bundle;

import com.jalvarel.smartgasmiyun.base.BaseActivity;

/**
 * The screen after login; it holds the map fragment.
 */
public class MainActivity extends BaseActivity {

    private OnFragmentWindowFocusChangedListener onFragmentWindowFocusChangedListener;

    public interface OnFragmentWindowFocusChangedListener {
        void onFragmentWindowFocusChanged(boolean hasFocus);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    public void setOnFragmentWindowFocusChangedListener(OnFragmentWindowFocusChangedListener listener) {
        onFragmentWindowFocusChangedListener = listener;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (onFragmentWindowFocusChangedListener != null) {
            onFragmentWindowFocusChangedListener.onFragmentWindowFocusChanged(hasFocus);
        }
    }
}
