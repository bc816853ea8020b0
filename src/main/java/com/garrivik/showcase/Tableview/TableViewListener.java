/*
 * Forwards cell clicks from the TableView library to a Result callback given at construction; the
 * TableView argument is accepted but not kept.
 */
package com.garrivik.showcase.Tableview;

import android.support.v7.widget.RecyclerView;

import com.evrencoskun.tableview.TableView;
import com.evrencoskun.tableview.listener.ITableViewListener;

/**
 * Passes cell clicks on as result.setposition(holder, column, row).
 */
public class TableViewListener implements ITableViewListener {
    private Result result;

    public interface Result {
        void setposition(RecyclerView.ViewHolder viewHolder, int xPosition, int yPosition);
    }

    public TableViewListener(TableView tableView, Result result) {
        this.result = result;
    }

    @Override
    public void onCellClicked(RecyclerView.ViewHolder cellView, int column, int row) {
        // When no callback was given, clicks are silently ignored.
        if (result != null)
            result.setposition(cellView, column, row);
    }

}
