/*
 * Hosts a feedback conversation made of a reply list backed by FeedBackAdapter, a text field and a
 * send button. onCreate builds the views, attaches the adapter and starts FeedBackLoadTask on a
 * new thread. submitFeedback runs a FeedBackSubmitTask on its own thread for each message.
 * handler, a FeedBackHandler, is sent message 0 right after loading starts. Pausing the screen
 * asks AdLoader to refresh its rules.
 */
package com.dorriLia.phone7plus;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.dorriLia.phone7plus.data.AdLoader;
import com.dorriLia.phone7plus.utils.AdUtils;
import com.viplauncher.launcheros10.iphone7plus.R;

import java.util.ArrayList;

public class FeedBackActivity extends Activity
{
  ListView feedbackList;
  Context context;
  FeedBackAdapter adapter;
  Button sendButton;
  EditText contentEdit;
  private ImageView backIcon;
  ArrayList replies = new ArrayList();

  private int pageCount = 1;
  private final int modeSend = 2;
  private final int modeReceive = 0;
  private final int modeHeader = 1;
  boolean sending = false;
  final String tag = FeedBackActivity.class.getName();


  Handler handler = new FeedBackHandler(this);


  private void initViews()
  {
    backIcon = ((ImageView)findViewById(R.id.icon_back));
    backIcon.setOnClickListener(new FeedBackCloseListener(this));
    feedbackList = ((ListView)findViewById(R.id.fb_reply_list));
    sendButton = ((Button)findViewById(R.id.fb_send_btn));
    contentEdit = ((EditText)findViewById(R.id.fb_send_content));
    // Resets the shared AdLoader.isLoading flag each time the views are set up.
    AdLoader.isLoading = false;
    sendButton.setOnClickListener(new FeedBackSendListener(this));
  }
  
  final void submitFeedback(String content)
  {
    // Each call starts a new thread and returns immediately.
    new Thread(new FeedBackSubmitTask(this, content)).start();
  }

  private void loadReplies()
  {
    new Thread(new FeedBackLoadTask(this)).start();
    // Sent right after start(), without waiting for the load thread to finish.
    handler.sendEmptyMessage(0);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    requestWindowFeature(1);
    Log.d("Activity", getClass().getName());
    setContentView(R.layout.activity_feedback);
    context = this;
    initViews();
    // The adapter can only be attached once initViews has found feedbackList.
    adapter = new FeedBackAdapter(this);
    feedbackList.setAdapter(adapter);
    loadReplies();
  }


  @Override
  public void onPause()
  {
    super.onPause();
    ActivityTracker.onPause(this);
    AdLoader.getInstance().refreshRules(true);
  }


  @Override
  public void onResume()
  {
    super.onResume();
    ActivityTracker.onResume(this);
    AdUtils.sendStatistic("FEEDBACK_ENTER");
  }
}
