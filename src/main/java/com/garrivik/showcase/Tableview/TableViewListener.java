package com.garrivik.showcase.Tableview;

import android.support.v7.widget.RecyclerView;

import com.evrencoskun.tableview.TableView;
import com.evrencoskun.tableview.listener.ITableViewListener;

/**
 * Passes cell clicks on as result.setposition(holder, column, row). Header clicks and long presses
 * do nothing.
 */
public class TableViewListener implements ITableViewListener {
    private TableView mTableView;
    private Result result;

    public interface Result {
        void setposition(RecyclerView.ViewHolder viewHolder, int xPosition, int yPosition);
    }

    public TableViewListener(TableView tableView, Result result) {
        this.mTableView = tableView;
        this.result = result;
    }

    @Override
    public void onCellClicked(RecyclerView.ViewHolder cellView, int column, int row) {
        if (result != null)
            result.setposition(cellView, column, row);
    }

    @Override
    public void onCellLongPressed(RecyclerView.ViewHolder cellView, int column, int row) {

    }

    @Override
    public void onColumnHeaderClicked(RecyclerView.ViewHolder columnHeaderView, int column) {

    }

    @Override
    public void onColumnHeaderLongPressed(RecyclerView.ViewHolder columnHeaderView, int column) {

    }

    @Override
    public void onRowHeaderClicked(RecyclerView.ViewHolder rowHeaderView, int row) {

    }

    @Override
    public void onRowHeaderLongPressed(RecyclerView.ViewHolder rowHeaderView, int row) {

    }
}
