/*
 * Shows a city list that a search box filters. initViews wires the back and clear buttons, the
 * list adapter and a text watcher on the search field. searchCities records the newest key in
 * searchKey and hands the work to a CityLoadThread. refreshList copies allCities into
 * displayCities under lock and tells the adapter to redraw. The SET_CURRENT_CITY intent extra is
 * read into setCurrentCity.
 */
package com.dorriLia.phone7plus;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.viplauncher.launcheros10.iphone7plus.R;

import java.util.ArrayList;

public class CityListActivity extends Activity
  implements View.OnClickListener
{
  private final int itemLimit = 6;
  private final int pageSize = 7;
  /**
   * refreshList clears and refills this list while holding lock, so a reader that takes the same
   * lock always sees a complete copy.
   */
  ArrayList displayCities = new ArrayList();
  boolean setCurrentCity = false;
  private ListView cityListView;
  private CityListAdapter adapter;
  LayoutInflater inflater;
  ArrayList allCities;
  /**
   * Volatile so that a key written by searchCities is visible to loader threads that were started
   * for earlier keys.
   */
  volatile String searchKey;
  Object lock = new Object();
  View clearButton;
  private EditText searchEdit;
  Handler handler = new CityListHandler(this);
  
  TextWatcher searchWatcher = new CitySearchWatcher(this);

  View.OnClickListener clickListener = new CityItemClickListener(this);

  private void initViews()
  {
    findViewById(R.id.back_btn).setOnClickListener(this);
    cityListView = ((ListView)findViewById(R.id.list));
    adapter = new CityListAdapter(this);
    cityListView.setAdapter(this.adapter);
    inflater = LayoutInflater.from(this);
    searchEdit = ((EditText)findViewById(R.id.search_text));
    searchEdit.addTextChangedListener(searchWatcher);
    clearButton = findViewById(R.id.clear_btn);
    clearButton.setOnClickListener(this);
  }

  /**
   * Every call starts a separate CityLoadThread; nothing here waits for or stops one started
   * earlier, but only the thread of the latest key stores its result.
   */
  final void searchCities(String cityLetters)
  {
    // Stored before start(), so the key is already in place by the time the new thread runs.
    searchKey = cityLetters;
    new CityLoadThread(this, cityLetters).start();
  }
  
  final void refreshList()
  {
    synchronized (lock)
    {
      displayCities.clear();
      // A null allCities leaves the list empty rather than failing.
      if (allCities != null)
        displayCities.addAll(allCities);
      adapter.notifyDataSetChanged();
    }
  }

  @Override
  public void onClick(View v)
  {
    int id = v.getId();
    if (id == R.id.back_btn)
      finish();
    else if (id == R.id.clear_btn)
      searchEdit.setText("");
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Window features must be requested before setContentView, so this call has to come first.
    requestWindowFeature(1);
    Log.d("Activity", getClass().getName());
    setContentView(R.layout.city_list_layout);
    // A missing extra reads as false.
    setCurrentCity = getIntent().getBooleanExtra("SET_CURRENT_CITY", false);
    initViews();
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
  }

  @Override
  public void onPause()
  {
    super.onPause();
    ActivityTracker.onPause(this);
  }

  @Override
  public void onResume()
  {
    super.onResume();
    ActivityTracker.onResume(this);
  }
}
