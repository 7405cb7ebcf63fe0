package com.dorriLia.phone7plus;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

/**
 * The small popup after a boost: it shows the message it is given and closes on a tap.
 */
public class PopBoostActivity extends Activity implements View.OnClickListener {
    TextView messageText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        messageText = new TextView(this);
        messageText.setGravity(Gravity.CENTER);
        messageText.setPadding(48, 48, 48, 48);
        messageText.setText(getIntent().getStringExtra("releasedMen"));
        messageText.setOnClickListener(this);
        setContentView(messageText);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
