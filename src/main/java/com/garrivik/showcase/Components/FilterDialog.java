/*
 * Untitled, cancelable dialog holding a title, a text box and a list; typing in the box passes the
 * text to the list adapter's filter, and the box is cleared each time the dialog is shown so an
 * earlier query does not stay. Callers fill the title and set the list adapter through the public
 * fields, and diamode only keeps the int given to the constructor.
 */
package com.garrivik.showcase.Components;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garrivik.showcase.Adapter.FilterAdapter;
import com.garrivik.showcase.R;

public class FilterDialog extends Dialog {
    public TextView txt_diatitle;
    public EditText edt_filter;
    public ListView lst_filter;
    public int diamode;
    private LinearLayout lay_close;

    public FilterDialog(final Activity activity, int i) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().getAttributes().windowAnimations = R.style.FilterDialogAnimation;
        setContentView(R.layout.lay_filterdialog);
        setCancelable(true);
        diamode = i;
        txt_diatitle = (TextView) findViewById(R.id.txt_diatitle);
        edt_filter = (EditText) findViewById(R.id.edt_filter);
        lst_filter = (ListView) findViewById(R.id.lst_filter);
        lay_close = (LinearLayout) findViewById(R.id.lay_close);
        lay_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        edt_filter.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The adapter is cast to FilterAdapter; if no adapter is set yet or it is of
                // another type, the exception is swallowed and typing simply does nothing.
                if (lst_filter != null)
                    try {
                        ((FilterAdapter) lst_filter.getAdapter()).getFilter().filter(s.toString());
                    } catch (Exception e) {

                    }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        setOnShowListener(new OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                // Clearing the text also fires onTextChanged above, which re-runs the adapter's
                // filter with an empty string when the dialog reopens.
                if (edt_filter != null)
                    edt_filter.setText("");
            }
        });
    }


}
