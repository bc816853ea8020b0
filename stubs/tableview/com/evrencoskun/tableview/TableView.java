/*
 * Stand-in for com.evrencoskun.tableview (the TableView library is not served on Maven Central).
 * Written from the app's callers only; not the library's code. It lays the table out with plain
 * views (see AbstractTableAdapter) and does no RecyclerView recycling.
 */
package com.evrencoskun.tableview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.evrencoskun.tableview.adapter.AbstractTableAdapter;
import com.evrencoskun.tableview.listener.ITableViewListener;

/**
 * Table with a corner, a column header row, a row header column and the cells. The adapter builds
 * the content into this view each time its items are set.
 */
public class TableView extends FrameLayout {
    private AbstractTableAdapter mAdapter = null;
    private ITableViewListener mTableViewListener = null;

    public TableView(Context context) {
        super(context);
    }

    public TableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows the adapter's items (now, if it already has some, and again on every setAllItems).
     */
    public void setAdapter(AbstractTableAdapter adapter) {
        if (mAdapter != null && mAdapter != adapter)
            mAdapter.setTableView(null);
        mAdapter = adapter;
        removeAllViews();
        if (adapter != null)
            adapter.setTableView(this);
    }

    /**
     * The listener is looked up at click time, so it may be set before or after the items.
     */
    public void setTableViewListener(ITableViewListener tableViewListener) {
        mTableViewListener = tableViewListener;
    }

    public ITableViewListener getTableViewListener() {
        return mTableViewListener;
    }
}
