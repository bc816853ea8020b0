/*
 * Shows the unauthorized screen: onCreate only inflates activity_unauthorized and holds no other
 * state or behavior.
 */
package com.garrivik.showcase.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.garrivik.showcase.R;

public class UnauthorizedActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unauthorized);
    }
}
