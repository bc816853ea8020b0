/*
 * Stand-in for com.evrencoskun.tableview (the TableView library is not served on Maven Central).
 * Written from the app's callers only; not the library's code.
 */
package com.evrencoskun.tableview.listener;

import android.support.v7.widget.RecyclerView;

/**
 * Cell clicks of a TableView. Positions are indexes into the lists given to
 * AbstractTableAdapter.setAllItems: column into a cell row, row into the cell rows.
 */
public interface ITableViewListener {

    void onCellClicked(RecyclerView.ViewHolder cellView, int column, int row);

}
