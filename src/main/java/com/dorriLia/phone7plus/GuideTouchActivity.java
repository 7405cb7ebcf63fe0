/*
 * Shows a full-screen touch guide, hands taps on its frame to GuideTouchCloseListener, and reports
 * pause and resume to ActivityTracker.
 */
package com.dorriLia.phone7plus;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import com.viplauncher.launcheros10.iphone7plus.R;

public class GuideTouchActivity extends Activity
{
  ImageView guideHead;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    requestWindowFeature(1);
    setContentView(R.layout.activity_guide_touch);
    Log.d("Activity", getClass().getName());
    // Guarded so that the flag is added only on API level 19 and newer.
    if (Build.VERSION.SDK_INT >= 19)
      getWindow().addFlags(67108864);
    guideHead = ((ImageView)findViewById(R.id.guide_head));
    // The listener is set on the whole frame, so a tap anywhere inside it triggers it.
    findViewById(R.id.guide_touch_frame).setOnClickListener(new GuideTouchCloseListener(this));
  }


  @Override
  protected void onPause()
  {
    super.onPause();
    ActivityTracker.onPause(this);
  }


  @Override
  protected void onResume()
  {
    super.onResume();
    ActivityTracker.onResume(this);
  }
}
