package com.garrivik.showcase;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garrivik.showcase.Activity.MainActivity;
import com.garrivik.showcase.Utility.Constant;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers shared by the showroom job tests: the signed-in main screen, its tabs, the pick dialogs,
 * list rows and the date picker, each used the way a person does.
 */
public abstract class ShowroomTestCase extends BackendTestCase {

    protected MainActivity openMain(String user, String password) throws Exception {
        signIn(user, password);
        return start(MainActivity.class, null);
    }

    /** Selects the bottom tab with that title and returns its fragment. */
    protected static <T extends Fragment> T openTab(MainActivity main, String title, Class<T> type) {
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (title.equals(((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.text1)).getText().toString())) {
                tabs.getTabAt(i).select();
                idle();
                for (Fragment f : main.getSupportFragmentManager().getFragments())
                    if (type.isInstance(f))
                        return type.cast(f);
            }
        }
        fail("no tab " + title);
        return null;
    }

    /** Runs the main looper with its frames, so views are laid out. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** The latest dialog, which must be showing. */
    protected static Dialog shownDialog() {
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        return dialog;
    }

    /** Taps the entry with that text in the list of the showing pick dialog. */
    protected static void pick(String name) {
        ListView list = shownDialog().findViewById(R.id.lst_filter);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, list);
            if (name.equals(((TextView) item.findViewById(R.id.txt_title)).getText().toString())) {
                list.performItemClick(item, i, adapter.getItemId(i));
                idle();
                return;
            }
        }
        fail("no entry " + name);
    }

    /** The row view at that position, scrolled into view. */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    /** The text of the view with that id in every row of the list. */
    protected static List<String> column(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
            texts.add(((TextView) row(list, i).findViewById(id)).getText().toString());
        return texts;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Taps the date field, then chooses the day that many days back in the picker and confirms it. */
    protected static void pickDate(Activity host, View field, int daysAgo) {
        field.performClick();
        idle();
        DatePickerDialog picker = (DatePickerDialog) host.getFragmentManager().findFragmentByTag("Datepickerdialog");
        String[] day = daysAgo(daysAgo).split("-");
        picker.onDayOfMonthSelected(Integer.parseInt(day[0]), Integer.parseInt(day[1]) - 1, Integer.parseInt(day[2]));
        picker.getDialog().findViewById(R.id.mdtp_ok).performClick();
        idle();
    }

    /** That many days before today, as the requests send it (or in the given format). */
    protected static String daysAgo(int days) {
        return daysAgo(days, Constant.sqldateformat);
    }

    protected static String daysAgo(int days, SimpleDateFormat format) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -days);
        return format.format(day.getTime());
    }

    /** Waits until the activity starts another one, and returns that intent. */
    protected static Intent nextStarted(final Activity from) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(from).peekNextStartedActivity() != null;
            }
        });
        return shadowOf(from).getNextStartedActivity();
    }
}
