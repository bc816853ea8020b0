/*
 * A cancelable, untitled dialog with a title, a filter text box and a list, built from
 * lay_filterdialog. Each keystroke in the box sends the current text to the list adapter's filter,
 * so the list narrows as the user types. Callers attach a ShowroomAdapter to lst_filter and set
 * the title through the public fields. The close area dismisses the dialog, and each show clears
 * the box.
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

import com.garrivik.showcase.Adapter.ShowroomAdapter;
import com.garrivik.showcase.R;

public class ShowroomDialog extends Dialog {
	private LinearLayout lay_close;

	/**
	 * Stores the mode passed by the caller; nothing in this class reads it.
	 */
	public int diamode;
	public ListView lst_filter;
	public EditText edt_filter;
	public TextView txt_diatitle;
	
	public ShowroomDialog(Activity activity,int mode) {
		super(activity);
		
		// The title feature must be requested before setContentView, because Android rejects
		// feature requests once content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().getAttributes().windowAnimations = R.style.FilterDialogAnimation;
		this.setContentView(R.layout.lay_filterdialog);		
		this.setCancelable(true);
		diamode = mode;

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
				// The adapter is cast to ShowroomAdapter. If no adapter is attached yet, or the
				// cast fails, the exception is caught and typing changes nothing.
				if(lst_filter != null)
				{
					try
					{
						((ShowroomAdapter)lst_filter.getAdapter()).getFilter().filter(s.toString());
					}
					catch(Exception err)
					{}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		// clear any previous filter text each time the dialog is shown
		this.setOnShowListener(new OnShowListener() {
			
			@Override
			public void onShow(DialogInterface dialog) {
				if(edt_filter != null)
				{
					// Setting empty text fires onTextChanged, which passes an empty string to the
					// adapter's filter.
					edt_filter.setText("");
				}
			}
		});
	}
}
