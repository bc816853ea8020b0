/*
 * Stand-in for com.evrencoskun.tableview (the TableView library is not served on Maven Central).
 * Written from the app's callers only; not the library's code.
 */
package com.evrencoskun.tableview.listener;

import android.support.v7.widget.RecyclerView;

/**
 * Click and long-press callbacks of a TableView. Positions are indexes into the lists given to
 * AbstractTableAdapter.setAllItems: column into a cell row (and the column headers), row into the
 * cell rows (and the row headers).
 */
public interface ITableViewListener {

    void onCellClicked(RecyclerView.ViewHolder cellView, int column, int row);

    void onCellLongPressed(RecyclerView.ViewHolder cellView, int column, int row);

    void onColumnHeaderClicked(RecyclerView.ViewHolder columnHeaderView, int column);

    void onColumnHeaderLongPressed(RecyclerView.ViewHolder columnHeaderView, int column);

    void onRowHeaderClicked(RecyclerView.ViewHolder rowHeaderView, int row);

    void onRowHeaderLongPressed(RecyclerView.ViewHolder rowHeaderView, int row);
}
