/*
 * Turns single taps on a RecyclerView's children into item clicks that report the child's layout
 * position. onInterceptTouchEvent feeds touch events to a GestureDetector whose listener reports
 * only single-tap-up. When the detector reports a tap over a child, the callback runs and the
 * event is intercepted.
 */
package com.jalvarel.smartgasmiyun.ui.repair;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener{

    public interface OnItemClickListener{
        void onItemClick(View view,int position);
    }
    private OnItemClickListener listener;

    GestureDetector gestureDetector;

    public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
        this.listener = listener;
        // Only a single tap counts as a click.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent event) {
        View childView = rv.findChildViewUnder(event.getX(), event.getY());
        // Because of && short-circuiting, the detector sees events only while a child is under the
        // touch and a listener is set, so touches in gaps between items never reach it.
        if (childView != null && listener != null && gestureDetector.onTouchEvent(event)){//调用onTouchEvent方法判断姿态
            listener.onItemClick(childView, rv.getChildLayoutPosition(childView));
            // Returning true claims the gesture, so the rest of it goes to onTouchEvent here,
            // which does nothing with it.
            return true;
        }
        return false;

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }
}
