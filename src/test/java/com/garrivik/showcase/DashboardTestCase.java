package com.garrivik.showcase;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.garrivik.showcase.Activity.MainActivity;
import com.garrivik.showcase.Components.MaxproCharts.charts.BarChart;
import com.garrivik.showcase.Components.MaxproCharts.data.BarData;
import com.garrivik.showcase.Fragment.UserDashBoardFragment;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers of the dashboard tests: the dashboard tab as the admin sees it, list texts, pickers and
 * the next screen of a drill-down.
 */
public abstract class DashboardTestCase extends BackendTestCase {
    protected MainActivity main;
    protected UserDashBoardFragment dashboard;
    protected View board;

    /** Signs in as admin (menu 15 first) and waits for the dashboard's first report. */
    protected void openDashboard() throws Exception {
        signIn("admin", "admin123");
        main = start(MainActivity.class, null);
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof UserDashBoardFragment) dashboard = (UserDashBoardFragment) f;
        board = dashboard.getView();
        rows(board, R.id.grv_countitem, R.id.txt_itemname, R.id.txt_count);
    }

    /** Every bar's value, data set by data set. */
    protected static String values(BarChart chart) {
        StringBuilder out = new StringBuilder();
        BarData data = chart.getBarData();
        for (int i = 0; i < data.getDataSets().size(); i++)
            for (int j = 0; j < data.getDataSets().get(i).getEntryCount(); j++)
                out.append(i == 0 && j == 0 ? "" : j == 0 ? " | " : " ").append((int) data.getDataSets().get(i).getEntryForIndex(j).getY());
        return out.toString();
    }

    /** Waits for rows in the list, then gives each row's texts of the given views, joined by " ". */
    protected static List<String> rows(Object parent, int listId, final int... textIds) throws Exception {
        final ViewGroup list = (ViewGroup) root(parent).findViewById(listId);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getChildCount() > 0;
            }
        });
        return texts(list, textIds);
    }

    protected static List<String> texts(ViewGroup list, int... textIds) {
        List<String> out = new ArrayList<>();
        int n = list instanceof RecyclerView ? ((RecyclerView) list).getAdapter().getItemCount() : list.getChildCount();
        for (int i = 0; i < n; i++) {
            StringBuilder row = new StringBuilder();
            for (int id : textIds)
                row.append(row.length() == 0 ? "" : " ").append(((TextView) row(list, i).findViewById(id)).getText());
            out.add(row.toString());
        }
        return out;
    }

    /** Row i of a list; a RecyclerView row below the screen is bound as scrolling would bind it. */
    protected static View row(ViewGroup list, int i) {
        if (!(list instanceof RecyclerView)) return list.getChildAt(i);
        RecyclerView.ViewHolder holder = ((RecyclerView) list).findViewHolderForAdapterPosition(i);
        if (holder != null) return holder.itemView;
        RecyclerView.Adapter adapter = ((RecyclerView) list).getAdapter();
        holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
        adapter.bindViewHolder(holder, i);
        return holder.itemView;
    }

    /** Waits until the list's texts differ from before (a reload), then returns them. */
    protected static List<String> reloaded(Object parent, int listId, final List<String> before, final int... textIds) throws Exception {
        final ViewGroup list = (ViewGroup) root(parent).findViewById(listId);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getChildCount() > 0 && !texts(list, textIds).equals(before);
            }
        });
        return texts(list, textIds);
    }

    /** The window of an activity or dialog, or a view. */
    private static View root(Object parent) {
        if (parent instanceof Activity) return ((Activity) parent).getWindow().getDecorView();
        return parent instanceof Dialog ? ((Dialog) parent).getWindow().getDecorView() : (View) parent;
    }

    protected static String text(Object parent, int id) {
        return ((TextView) root(parent).findViewById(id)).getText().toString();
    }

    /** Clicks view id inside row i of the list. */
    protected static void clickRow(Object parent, int listId, int i, int id) {
        row((ViewGroup) root(parent).findViewById(listId), i).findViewById(id).performClick();
    }

    /** Opens a picker through its field and picks the entry with that name. */
    protected static void pick(View field, String name) throws Exception {
        field.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        ListView lst = (ListView) picker.findViewById(R.id.lst_filter);
        for (int i = 0; i < lst.getAdapter().getCount(); i++) {
            Object item = lst.getAdapter().getItem(i);
            if (name.equals(item.getClass().getField("Name").get(item))) {
                lst.performItemClick(null, i, 0);
                return;
            }
        }
        throw new AssertionError(name + " not offered");
    }

    /** The activity the given one started last, checked for its type and view type. */
    protected static Intent next(Activity from, Class<?> type, String viewType) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        assertEquals(viewType, intent.getStringExtra("ViewType"));
        return intent;
    }
}
