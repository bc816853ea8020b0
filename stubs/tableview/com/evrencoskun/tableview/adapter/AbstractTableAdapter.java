/*
 * Stand-in for com.evrencoskun.tableview (the TableView library is not served on Maven Central).
 * Written from the app's callers only; not the library's code. It keeps the 0.8.x adapter shape
 * but builds plain views (a TableLayout in a ScrollView and a HorizontalScrollView) without any
 * RecyclerView recycling.
 */
package com.evrencoskun.tableview.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.evrencoskun.tableview.TableView;
import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder;
import com.evrencoskun.tableview.listener.ITableViewListener;

import java.util.Collections;
import java.util.List;

/**
 * Supplies a TableView with its column headers (CH), row headers (RH) and cell rows (C).
 * <p>
 * Layout: the first table row is the corner view followed by one column header per item; each
 * following row r is row header r followed by the cells of cell row r. When the row header list
 * and the cell rows differ in length, the missing side is left blank, so every given item is
 * shown. Columns line up because they share one TableLayout.
 */
public abstract class AbstractTableAdapter<CH, RH, C> {
    /** Grid line colour, seen through the 1px gaps between items. */
    private static final int GRID_COLOR = Color.parseColor("#CCCCCC");

    protected Context mContext;
    private TableView mTableView = null;
    private List<CH> mColumnHeaderItems = null;
    private List<RH> mRowHeaderItems = null;
    private List<List<C>> mCellItems = null;

    public AbstractTableAdapter(Context context) {
        mContext = context;
    }

    /**
     * Called by TableView.setAdapter. Shows the items already set, if any.
     */
    public void setTableView(TableView tableView) {
        mTableView = tableView;
        if (mTableView != null && (mColumnHeaderItems != null || mRowHeaderItems != null || mCellItems != null))
            buildTable();
    }

    /**
     * Replaces all items and rebuilds the table views.
     */
    public void setAllItems(List<CH> columnHeaderItems, List<RH> rowHeaderItems, List<List<C>> cellItems) {
        mColumnHeaderItems = columnHeaderItems;
        mRowHeaderItems = rowHeaderItems;
        mCellItems = cellItems;
        if (mTableView != null)
            buildTable();
    }

    /** The stand-in has one view type, 0. */
    public abstract AbstractViewHolder onCreateCellViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindCellViewHolder(AbstractViewHolder holder, Object cellItemModel, int columnPosition, int rowPosition);

    public abstract AbstractViewHolder onCreateColumnHeaderViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindColumnHeaderViewHolder(AbstractViewHolder holder, Object columnHeaderItemModel, int columnPosition);

    public abstract AbstractViewHolder onCreateRowHeaderViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindRowHeaderViewHolder(AbstractViewHolder holder, Object rowHeaderItemModel, int rowPosition);

    public abstract View onCreateCornerView();

    private void buildTable() {
        Context context = mTableView.getContext();
        List<CH> columnHeaders = mColumnHeaderItems != null ? mColumnHeaderItems : Collections.<CH>emptyList();
        List<RH> rowHeaders = mRowHeaderItems != null ? mRowHeaderItems : Collections.<RH>emptyList();
        List<List<C>> cells = mCellItems != null ? mCellItems : Collections.<List<C>>emptyList();

        TableLayout table = new TableLayout(context);
        table.setBackgroundColor(GRID_COLOR);
        table.setPadding(1, 1, 0, 0);

        TableRow headerRow = new TableRow(context);
        View corner = onCreateCornerView();
        addItem(headerRow, corner != null ? corner : new View(context));
        for (int column = 0; column < columnHeaders.size(); column++) {
            AbstractViewHolder holder = onCreateColumnHeaderViewHolder(headerRow, 0);
            onBindColumnHeaderViewHolder(holder, columnHeaders.get(column), column);
            addItem(headerRow, holder.itemView);
        }
        table.addView(headerRow);

        int rowCount = Math.max(rowHeaders.size(), cells.size());
        for (int row = 0; row < rowCount; row++) {
            TableRow tableRow = new TableRow(context);
            if (row < rowHeaders.size()) {
                AbstractViewHolder holder = onCreateRowHeaderViewHolder(tableRow, 0);
                onBindRowHeaderViewHolder(holder, rowHeaders.get(row), row);
                addItem(tableRow, holder.itemView);
            } else {
                addItem(tableRow, new View(context));
            }
            List<C> rowCells = row < cells.size() ? cells.get(row) : null;
            if (rowCells != null) {
                for (int column = 0; column < rowCells.size(); column++) {
                    AbstractViewHolder holder = onCreateCellViewHolder(tableRow, 0);
                    onBindCellViewHolder(holder, rowCells.get(column), column, row);
                    addItem(tableRow, holder.itemView);
                    setCellListeners(holder, column, row);
                }
            }
            table.addView(tableRow);
        }

        HorizontalScrollView horizontal = new HorizontalScrollView(context);
        horizontal.addView(table, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ScrollView vertical = new ScrollView(context);
        vertical.addView(horizontal, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mTableView.removeAllViews();
        mTableView.addView(vertical, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Keeps the item's own width; the height fills the row so backgrounds line up. The 1px right
     * and bottom margins draw the grid.
     */
    private void addItem(TableRow row, View item) {
        int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (item.getLayoutParams() != null)
            width = item.getLayoutParams().width;
        TableRow.LayoutParams params = new TableRow.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
        params.setMargins(0, 0, 1, 1);
        if (item.getParent() instanceof ViewGroup)
            ((ViewGroup) item.getParent()).removeView(item);
        row.addView(item, params);
    }

    private void setCellListeners(final AbstractViewHolder holder, final int column, final int row) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ITableViewListener listener = getListener();
                if (listener != null)
                    listener.onCellClicked(holder, column, row);
            }
        });
    }

    private ITableViewListener getListener() {
        return mTableView != null ? mTableView.getTableViewListener() : null;
    }
}
