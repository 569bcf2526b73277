/*
 * Adapts a subclass's list rows for a RecyclerView and can append one footer row after them, which
 * shows a spinner with a loading text or a message. Every position-based call (count, view type,
 * span, create, bind) checks whether the position is the last one while the footer is on, and
 * sends it either to footer handling or to the abstract list hooks. Subclasses supply the count,
 * spans, view types and holders of their own rows. mOtherItemNum adds extra rows to the count
 * ahead of the footer. initData must run before addListData.
 */
package com.telnerel.spot.common.view.recycle;

import aifan.com.luhan.R;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public abstract class RecyclerBaseAdapter<T> extends android.support.v7.widget.RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starting value of mSpanCount, which getItemSpan uses as the widest span any row may get.
     */
    protected final int DEFAULT_SPAN_COUNT = 2;
    /**
     * onCreateViewHolder turns this type into a footer holder, so getListItemViewType must not
     * return 0 for list rows.
     */
    protected final int VIEW_TYPE_FOOTER = 0;

    protected boolean isFooterEnable = false;
    protected Context mContext;
    protected ArrayList<T> mListData;
    protected LayoutInflater mInflater;
    protected RecyclerFooterView mFooterView;

    protected int mSpanCount = DEFAULT_SPAN_COUNT;
    protected int mOtherItemNum = 0;

    public RecyclerBaseAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        // Inflated with no parent so that footerReset and footerMessage have a view to act on
        // before any footer is bound; onBindViewHolder later swaps in the bound one.
        this.mFooterView = (RecyclerFooterView) mInflater.inflate(R.layout.recycler_footer_layout, null);
    }

    public void setFooterEnable(boolean enable) {
        if (enable == isFooterEnable) return;
        // Removal is signalled while the flag is still on, so getItemCount() - 1 is still the
        // footer's position. With 5 list rows the footer sits at 5, and position 5 is removed.
        if (enable != isFooterEnable && !enable && mListData != null) notifyItemRemoved(getItemCount() - 1);

        this.isFooterEnable = enable;

        // The flag is already on here, so getItemCount() - 1 is the new footer's position, e.g. 5
        // with 5 list rows. The insertion is signalled even when no list data is set.
        if (this.isFooterEnable) notifyItemInserted(getItemCount() - 1);
    }

    public void footerReset() {
        mFooterView.onInit();
    }

    public void footerMessage(String text) {
        mFooterView.onMessage(text);
    }

    public void setSpanCount(int spanCount) {
        this.mSpanCount = spanCount;
    }

    public void initData(@NonNull ArrayList<T> listData) {
        this.mListData = listData;
    }

    public void addListData(ArrayList<T> listData) {
        // The old list count is where the new rows start: with 4 rows and 3 added, rows 4 to 6 are
        // reported as inserted. Rows are appended to the list given to initData, so that list must
        // be set first.
        int startPosition = getListItemCount();
        mListData.addAll(listData);
        notifyItemRangeInserted(startPosition, listData.size());
    }

    public T getItemPOJO(int position) {
        // Returns null for positions outside the list, such as the footer or extra rows, and when
        // no data is set.
        return mListData == null || position < 0 || position >= mListData.size() ? null : mListData.get(position);
    }

    public int getItemSpan(int position) {
        int ret;
        // The footer always takes the full row width.
        if (isFooterEnable && position == getItemCount() - 1) ret = mSpanCount;
        else ret = getListItemSpan(position);

        // Caps any span at mSpanCount: with a span count of 2, a list span of 3 becomes 2.
        return Math.min(ret, mSpanCount);
    }

    @Override
    public int getItemCount() {
        int itemCount = mOtherItemNum;

        if (isFooterEnable) itemCount++;

        // Total is list rows, plus mOtherItemNum, plus one while the footer is on: 5 rows, 0 extra
        // and a footer gives 6.
        return getListItemCount() + itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        int ret;
        if (isFooterEnable && position == getItemCount() - 1) ret = VIEW_TYPE_FOOTER;
        else ret = getListItemViewType(position);

        return ret;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isFooterEnable && position == getItemCount() - 1) {
            // Rebinding puts the footer back in its loading state. Text set by footerMessage stays
            // only until the footer is bound again. The bound footer is the one that
            // footerReset and footerMessage address.
            mFooterView = (RecyclerFooterView) holder.itemView;
            mFooterView.onInit();
        } else {
            onListBindViewHolder(holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        // Every footer holder gets a view of its own: an old footer can still be in the list,
        // e.g. animating out, when a new one is made.
        if (viewType == VIEW_TYPE_FOOTER) holder = new ItemHolder(mInflater.inflate(R.layout.recycler_footer_layout, parent, false));
        else holder = onListCreateViewHolder(parent, viewType);

        return holder;
    }

    protected abstract int getListItemCount();

    protected abstract int getListItemSpan(int position);

    protected abstract int getListItemViewType(int position);

    protected abstract void onListBindViewHolder(RecyclerView.ViewHolder holder, int position);

    protected abstract RecyclerView.ViewHolder onListCreateViewHolder(ViewGroup parent, int viewType);

    public static class ItemHolder extends RecyclerView.ViewHolder {
        ItemHolder(View itemView) {
            super(itemView);
        }
    }
}
