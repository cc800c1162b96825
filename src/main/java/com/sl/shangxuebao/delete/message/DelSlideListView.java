/*
 * Sends every touch through a GestureDetector before the ListView sees it. A mostly sideways fling
 * to the left first closes any open row, then asks the delete listener whether the row under the
 * fling's start may be deleted; if so, it scrolls that row left by the width of its last child and
 * remembers it as openItem. A right fling or a tap closes the open row and calls onBack. When a
 * gesture is consumed, the list gets ACTION_CANCEL instead. openItem is the only state shared
 * between these paths, and deleteItem and setAdapter reset it.
 */
package com.sl.shangxuebao.delete.message;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView whose rows slide left to show their delete button, the last child of the row, which
 * sits just past the row's right edge. A right slide or a tap closes the open row (onBack).
 */
public class DelSlideListView extends ListView implements GestureDetector.OnGestureListener {

    private GestureDetector mDetector;
    private OnDeleteListioner mOnDeleteListioner;
    private ListViewonSingleTapUpListenner mSingleTapUpListenner;
    private View openItem;// 当前显示删除按钮的条目

    /**
     * Every constructor makes a detector with this view as its listener, so each path uses the
     * same gesture callbacks.
     */
    public DelSlideListView(Context context) {
        super(context);
        mDetector = new GestureDetector(context, this);
    }

    public DelSlideListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDetector = new GestureDetector(context, this);
    }

    public DelSlideListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mDetector = new GestureDetector(context, this);
    }

    public void setDeleteListioner(OnDeleteListioner listioner) {
        mOnDeleteListioner = listioner;
    }

    public void setSingleTapUpListenner(ListViewonSingleTapUpListenner listenner) {
        mSingleTapUpListenner = listenner;
    }

    /**
     * 删除后收起条目
     */
    public void deleteItem() {
        // scrollTo(0, 0) undoes the offset that onFling gave the row, hiding its delete button
        // again.
        if (openItem != null) {
            openItem.scrollTo(0, 0);
            openItem = null;
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The open row is one of the old adapter's views, so it is scrolled back before a new
        // adapter is attached.
        deleteItem();
        super.setAdapter(adapter);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // True only when onSingleTapUp or onFling returns true, that is, when a row was closed or
        // opened.
        if (mDetector.onTouchEvent(ev)) {
            // The gesture was a slide or closed a row: the list neither scrolls nor clicks.
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
            return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Returns true only if a row was open, so a tap that just closes a row is swallowed rather
     * than passed on.
     */
    private boolean close() {
        if (openItem == null) {
            return false;
        }
        deleteItem();
        if (mOnDeleteListioner != null) {
            mOnDeleteListioner.onBack();
        }
        return true;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // False leaves the down event to the ListView, so normal scrolling and item clicks can
        // still begin.
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (close()) {
            return true;
        }
        if (mSingleTapUpListenner != null) {
            mSingleTapUpListenner.onSingleTapUp();
        }
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Drags are not handled here, so vertical scrolling stays with the ListView.
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // e1 can be null when the detector missed the down event. Mostly vertical flings are left
        // to the list; for example velocityX -1200 and velocityY 300 passes as a left fling.
        if (e1 == null || Math.abs(velocityX) <= Math.abs(velocityY)) {
            return false;
        }
        if (velocityX > 0) {
            // A right fling is consumed only if it actually closed a row.
            return close();
        }
        // Closing first keeps at most one row open, and onBack fires even if the same row is then
        // reopened.
        close();
        // Uses the fling's start point, so the row chosen is the one the finger went down on.
        int position = pointToPosition((int) e1.getX(), (int) e1.getY());
        if (position == INVALID_POSITION || mOnDeleteListioner == null
                || !mOnDeleteListioner.isCandelete(position)) {
            return false;
        }
        // getChildAt counts only visible children, so the adapter position is shifted: position 12
        // with first visible position 10 gives child 2.
        ViewGroup row = (ViewGroup) getChildAt(position - getFirstVisiblePosition());
        // A positive x scroll moves the row's content left. With an 80px delete button,
        // scrollTo(80, 0) pulls it fully into view.
        row.scrollTo(row.getChildAt(row.getChildCount() - 1).getWidth(), 0);
        openItem = row;
        return true;
    }
}
