/*
 * A long-duration toast that uses a custom layout and font and sits near the bottom centre of the
 * screen. It is built once per activity, and showMsg sets the text and shows it.
 */
package com.garrivik.showcase.Components;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.garrivik.showcase.R;

public class SuccessMsg extends Toast{
	TextView txt_message;

	
	public SuccessMsg(Activity activity) {
		super(activity);
		
		// The lay_success view found in the activity is passed as the inflation root.
		View view = activity.getLayoutInflater().inflate(R.layout.lay_successmsg, (ViewGroup)activity.findViewById(R.id.lay_success));
		txt_message = (TextView)view.findViewById(R.id.txt_message);		
		txt_message.setTypeface(Typeface.createFromAsset(activity.getAssets(), "SourceSansProRegular.otf"));
		setDuration(Toast.LENGTH_LONG);
		// Sits 150 pixels above the bottom edge and is centred horizontally.
		setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 150);
		setView(view);
	}

	public void showMsg(String message)
	{
		txt_message.setText(message);
		show();
	}
}
