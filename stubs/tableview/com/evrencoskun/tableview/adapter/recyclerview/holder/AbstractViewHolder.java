/*
 * Stand-in for com.evrencoskun.tableview (the TableView library is not served on Maven Central).
 * Written from the app's callers only; not the library's code.
 */
package com.evrencoskun.tableview.adapter.recyclerview.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holder of one corner-less table item: a column header, a row header or a cell.
 */
public abstract class AbstractViewHolder extends RecyclerView.ViewHolder {

    public AbstractViewHolder(View itemView) {
        super(itemView);
    }
}
