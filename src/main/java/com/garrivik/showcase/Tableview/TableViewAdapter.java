/*
 * Supplies the TableView library with views for data cells, column headers, row headers and the
 * corner, all built in code. Each create method makes the same padded text view, and each bind
 * method sets its text and then restyles it. Views are recycled between positions, so a bind must
 * set every style attribute a different item might have changed. The corner is a plain coloured
 * view with no text.
 */
package com.garrivik.showcase.Tableview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrencoskun.tableview.adapter.AbstractTableAdapter;
import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder;
import com.garrivik.showcase.Tableview.model.Cell;
import com.garrivik.showcase.Tableview.model.ColumnHeader;
import com.garrivik.showcase.Tableview.model.RowHeader;

/**
 * Renders every table item as a text view. Header-row cells (the State-City row and its counter
 * names) are bold on a blue background, the State-City title a shade darker; data cells are plain
 * on white. Column and row headers are bold on grey.
 */
public class TableViewAdapter extends AbstractTableAdapter<ColumnHeader, RowHeader, Cell> {
    /**
     * Parsed once when the class loads and shared by every bind call.
     */
    private static final int CLR_HEADER = Color.parseColor("#EEEEEE");
    private static final int CLR_HEADER_ROW = Color.parseColor("#DCE8F5");
    private static final int CLR_HEADER_TITLE = Color.parseColor("#B9D1EC");
    private static final int CLR_DATA = Color.WHITE;
    private static final int CLR_TEXT = Color.parseColor("#212121");

    public TableViewAdapter(Context context) {
        super(context);
    }

    /**
     * The item view is the TextView itself. The casts in the bind methods rely on every holder
     * coming from this adapter's create methods.
     */
    static class TextViewHolder extends AbstractViewHolder {
        final TextView txt_data;

        TextViewHolder(TextView itemView) {
            super(itemView);
            txt_data = itemView;
        }
    }

    private TextView newTextView(Context context) {
        // Converts 8 dp to pixels at the current screen density, so at density 2.0 the padding is
        // 16 px on each side.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
        TextView txt = new TextView(context);
        // Wrap-content in both directions, so the text, its 14 sp size and the padding decide the
        // view's size.
        txt.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        txt.setPadding(pad, pad, pad, pad);
        txt.setGravity(Gravity.CENTER_VERTICAL);
        txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        txt.setTextColor(CLR_TEXT);
        return txt;
    }

    private void setHeaderStyle(TextView txt, int color) {
        txt.setTypeface(Typeface.DEFAULT_BOLD);
        txt.setBackgroundColor(color);
    }

    @Override
    public AbstractViewHolder onCreateCellViewHolder(ViewGroup parent, int viewType) {
        return new TextViewHolder(newTextView(parent.getContext()));
    }

    @Override
    public void onBindCellViewHolder(AbstractViewHolder holder, Object cellItemModel, int columnPosition, int rowPosition) {
        // Assumes every cell item is a Cell; any other model type throws ClassCastException here.
        Cell cell = (Cell) cellItemModel;
        TextView txt = ((TextViewHolder) holder).txt_data;
        txt.setText(cell.getmData());
        if (cell.isHeaderRow()) {
            setHeaderStyle(txt, cell.isHeaderTitle() ? CLR_HEADER_TITLE : CLR_HEADER_ROW);
        } else {
            // Resets the typeface and background because a recycled view may last have shown a
            // bold, tinted header-row cell.
            txt.setTypeface(Typeface.DEFAULT);
            txt.setBackgroundColor(CLR_DATA);
        }
    }

    @Override
    public AbstractViewHolder onCreateColumnHeaderViewHolder(ViewGroup parent, int viewType) {
        return new TextViewHolder(newTextView(parent.getContext()));
    }

    @Override
    public void onBindColumnHeaderViewHolder(AbstractViewHolder holder, Object columnHeaderItemModel, int columnPosition) {
        // Column and row headers always get the same bold grey style, so no reset branch is needed
        // here.
        TextView txt = ((TextViewHolder) holder).txt_data;
        txt.setText(((ColumnHeader) columnHeaderItemModel).getmData());
        setHeaderStyle(txt, CLR_HEADER);
    }

    @Override
    public AbstractViewHolder onCreateRowHeaderViewHolder(ViewGroup parent, int viewType) {
        return new TextViewHolder(newTextView(parent.getContext()));
    }

    @Override
    public void onBindRowHeaderViewHolder(AbstractViewHolder holder, Object rowHeaderItemModel, int rowPosition) {
        TextView txt = ((TextViewHolder) holder).txt_data;
        txt.setText(((RowHeader) rowHeaderItemModel).getmData());
        setHeaderStyle(txt, CLR_HEADER);
    }

    @Override
    public View onCreateCornerView() {
        // Uses mContext from the base adapter, because this method is given no parent to take a
        // context from.
        View corner = new View(mContext);
        corner.setBackgroundColor(CLR_HEADER);
        return corner;
    }
}
