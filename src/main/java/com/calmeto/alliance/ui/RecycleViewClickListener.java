/*
 * onInterceptTouchEvent feeds each event over a row to a GestureDetector. A tap up makes it report
 * onItemClick and consume the event, while a long press is reported from the detector's own
 * callback. All other events are passed on, so the list still scrolls.
 */
package com.calmeto.alliance.ui;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns taps and long presses on a RecyclerView row into ItemClickListener calls with the row's
 * adapter position. Touches outside any row, or on a row without a position, are ignored.
 */
public class RecycleViewClickListener implements RecyclerView.OnItemTouchListener {

    private GestureDetector gestureDetector;
    private ItemClickListener clickListener;

    public RecycleViewClickListener(final RecyclerView recyclerView, ItemClickListener listener) {
        this.clickListener = listener;
        gestureDetector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true only on a tap up is what makes the intercept report a click,
                // because down and move events return false from the detector.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // Looks up the row again from the press point, because this callback fires after a
                // delay and outside the intercept.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && clickListener != null) {
                    int position = recyclerView.getChildAdapterPosition(child);
                    if (position != RecyclerView.NO_POSITION) {
                        clickListener.onItemLongClick(child, position);
                    }
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        // The detector is fed only when a row is under the touch and a listener is set, so
        // gestures that start in empty space never reach it.
        if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
            int position = rv.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION) {
                clickListener.onItemClick(child, position);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
