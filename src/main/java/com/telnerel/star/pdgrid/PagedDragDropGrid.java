/*
 * Rebuilds all its children from the adapter on every data change, as a vertical layout of
 * horizontal rows with equally weighted items, and shows only page 0. The grid is the long-click
 * listener that starts a drag, but nothing in this class registers it on the item views, so
 * whoever builds them must. While dragged is set, every touch is intercepted and handled here; on
 * release the point is hit-tested against the rows, the adapter swaps the two items, and the
 * layout is rebuilt.
 */
package com.telnerel.star.pdgrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Lays out the items of its adapter in rows of columnCount. A long press picks an item up; letting
 * go over another item of the same page swaps the two.
 */
public class PagedDragDropGrid extends LinearLayout implements View.OnLongClickListener {

    private PagedDragDropGridAdapter adapter;
    private View dragged;

    public PagedDragDropGrid(Context context) {
        this(context, null);
    }

    public PagedDragDropGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(PagedDragDropGridAdapter adapter) {
        this.adapter = adapter;
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        removeAllViews();
        if (adapter == null) return;
        LinearLayout row = null;
        // Only page 0 is laid out; other pages of the adapter are never shown.
        int count = adapter.itemCountInPage(0);
        for (int i = 0; i < count; i++) {
            // A new row starts at each multiple of columnCount: with 3 columns, items 0, 3 and 6
            // open rows, and a short last row spreads its items over the full width since each has
            // weight 1.
            if (i % adapter.columnCount() == 0) {
                row = new LinearLayout(getContext());
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            View item = adapter.view(0, i);
            row.addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    @Override
    public boolean onLongClick(View v) {
        dragged = v;
        v.setAlpha(0.5f);
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Once a drag starts, all further events come to onTouchEvent instead of reaching the
        // children.
        return dragged != null || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragged == null) return super.onTouchEvent(ev);
        // A cancelled gesture ends the drag and restores the alpha but never swaps.
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            View target = itemAt((int) ev.getX(), (int) ev.getY());
            View from = dragged;
            // Cleared before the swap so that later touches return to normal handling.
            dragged = null;
            from.setAlpha(1f);
            if (target != null && target != from && ev.getAction() == MotionEvent.ACTION_UP) {
                // The adapter tags each item view with its index.
                adapter.swapItems(0, (Integer) from.getTag(), (Integer) target.getTag());
                // The rebuild drops the old views and asks the adapter for fresh ones in the
                // swapped order.
                notifyDataSetChanged();
            }
        }
        return true;
    }

    private View itemAt(int x, int y) {
        for (int r = 0; r < getChildCount(); r++) {
            LinearLayout row = (LinearLayout) getChildAt(r);
            // Rows are checked top to bottom; a point in a gap or beside every item gives null.
            if (y < row.getTop() || y >= row.getBottom()) continue;
            for (int c = 0; c < row.getChildCount(); c++) {
                View item = row.getChildAt(c);
                if (x >= item.getLeft() && x < item.getRight()) return item;
            }
        }
        return null;
    }
}
