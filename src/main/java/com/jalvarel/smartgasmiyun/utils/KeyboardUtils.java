/*
 * Detects the soft keyboard by watching global layouts of the activity's content view. After
 * create() registers the layout listener, each layout compares the root view's height with the
 * bottom of the visible window frame. Only a change between open and closed reaches the callback.
 * onDestroy removes the layout listener and drops the callback.
 */
package com.jalvarel.smartgasmiyun.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 软键盘状态监听: compares the visible window height with the root view's height.
 */
public class KeyboardUtils {

    private final Activity activity;
    private View rootView;
    private OnKeyboardStatusChangeListener listener;
    /**
     * Last reported state; it starts closed and only changes while a listener is set, so repeated
     * layouts with the keyboard up report once.
     */
    private boolean keyboardOpen = false;

    public interface OnKeyboardStatusChangeListener {
        void onKeyboardOpen(int keyboardHeight);

        void onKeyboardClose(int keyboardHeight);
    }

    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect visible = new Rect();
            rootView.getWindowVisibleDisplayFrame(visible);
            // Example: root height 1920 and visible bottom 1100 give 820, which is over 1920 / 4 =
            // 480, so the state is open.
            int keyboardHeight = rootView.getRootView().getHeight() - visible.bottom;
            // Anything taller than a quarter of the screen is the keyboard, not a system bar.
            boolean open = keyboardHeight > rootView.getRootView().getHeight() / 4;
            if (open != keyboardOpen && listener != null) {
                keyboardOpen = open;
                if (open) {
                    listener.onKeyboardOpen(keyboardHeight);
                } else {
                    listener.onKeyboardClose(keyboardHeight);
                }
            }
        }
    };

    public KeyboardUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * Layouts are only noticed once this has run; rootView stays null before it, which onDestroy
     * checks for.
     */
    public void create() {
        rootView = activity.findViewById(android.R.id.content);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void setOnKeyboardStatusChangeListener(OnKeyboardStatusChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Works even if create() never ran, thanks to the null check.
     */
    public void onDestroy() {
        if (rootView != null) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        listener = null;
    }
}
