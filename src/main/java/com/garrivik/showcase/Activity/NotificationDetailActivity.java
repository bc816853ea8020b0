/*
 * Shows one notification's title and text, read from the NotifyTitle and NotifyContent extras of
 * the launching intent; without extras both fields keep their layout defaults.
 */
package com.garrivik.showcase.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.garrivik.showcase.Components.Fields.BoldText;
import com.garrivik.showcase.Components.Fields.NText;
import com.garrivik.showcase.R;

public class NotificationDetailActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_detail);

        BoldText title = (BoldText) findViewById(R.id.txt_title);
        NText message = (NText) findViewById(R.id.txt_message);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            title.setText(extras.getString("NotifyTitle"));
            message.setText(extras.getString("NotifyContent"));
        }
    }
}
