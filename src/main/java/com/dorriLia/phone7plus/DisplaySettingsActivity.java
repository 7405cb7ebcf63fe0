/*
 * Edits launcher display settings that are stored in preferences: grid rows and columns, dock
 * columns, icon and label size, label color and page effect. onResume reads each value through
 * PrefUtils into a field and shows it next to its row. A click logs a statistic through AdUtils,
 * finds the index of the current value in that setting's option array and opens
 * SingleSelectActivity with the matching labels and one of the SelectListener fields. Option
 * arrays and label arrays are index-aligned, so an index picked in a dialog means the same
 * position in both. The effect type is also pushed into AppDataStore on each load.
 */
package com.dorriLia.phone7plus;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorriLia.phone7plus.data.AppDataStore;
import com.dorriLia.phone7plus.utils.AdUtils;
import com.dorriLia.phone7plus.utils.PrefUtils;
import com.dorriLia.phone7plus.utils.ScreenUtils;
import com.viplauncher.launcheros10.iphone7plus.R;

public class DisplaySettingsActivity extends Activity
  implements View.OnClickListener
{
  /**
   * Preference keys under which the load methods read each setting.
   */
  public static String pageAppRowKey = "page_app_row";
  public static String pageAppColumnKey = "page_app_column";
  public static String dockAppColumnKey = "dock_app_column";
  public static String textColorKey = "text_color_value";
  public static String iconSizeKey = "icon_size";
  public static String labelSizeKey = "label_size";
  public static String effectTypeKey = "effect_type_value";
  public static String effectNewFeatureKey = "effect_new_feature";
  public static String textColorNewFeatureKey = "text_color_new_feature";
  /**
   * This is an index into colorHexValues, so the default label color is the first entry there.
   */
  public static int defaultColorIndex = 0;
  public static int defaultIndex = 1;
  /**
   * Effect codes stored under effectTypeKey. loadEffectType maps each code to a label, and
   * effectTypeOptions lists the codes offered in the dialog.
   */
  public static int effectDefault = 0;
  public static int effectZRotate = 1;
  public static int effectScale = 2;
  public static int effectWild = 3;
  public static int effectBulldoze = 4;
  public static int effectCardStack = 5;
  public static int effectCube = 6;
  public static int effectFade = 7;
  public static int effectFlip = 8;
  public static int effectFlipX = 9;
 
  int pageAppRow;
  int pageAppColumn;
  int dockAppColumn;
  int textColor;
  int iconSize;
  int labelSize;
  int effectType;
  TextView pageAppRowValue;
  TextView pageAppColumnValue;
  TextView dockAppColumnValue;
  View textColorView;
  TextView iconSizeValue;
  TextView labelSizeValue;
  TextView effectTypeValue;
  ImageView textColorNewFeature;
  ImageView effectNewFeature;
  /**
   * Each options array is paired by index with its labels array. For example, index 2 in the row
   * dialog shows "6" and matches the value 6.
   */
  int[] pageAppRowOptions = { 4, 5, 6 };
  String[] pageAppRowLabels = { "4", "5", "6" };
  int[] pageAppColumnOptions = { 4, 5 };
  String[] pageAppColumnLabels = { "4", "5" };
  /**
   * Icon size and label size share these options. Their labels are filled in onCreate in the same
   * small, middle, big order.
   */
  int[] iconSizeOptions = { ScreenUtils.sizeSmall, 
    ScreenUtils.sizeMiddle, ScreenUtils.sizeBig };
  /**
   * Starts with null entries. onCreate fills them because getString needs the activity's
   * resources, and field initializers run before those are available.
   */
  String[] iconSizeLabels = new String[iconSizeOptions.length];
  public static String[] colorHexValues = { "#ffffff", "#000000", "#723e28", "#fcab98", "#426cb6", "#335815", "#8575cd", "#19d1c9", "#fc8a03", "#3130c9", "#fc525d", "#491560", "#93da00", "#ffb600", "#100fab", "#00a52c", "#dd331c", "#fff000", "#f044a6" };
  /**
   * Indices compared against the stored textColor to find which color is preselected.
   */
  int[] colorOptions = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19 };
  /**
   * Nine entries, effectDefault through effectFlip. A stored code not listed here, such as
   * effectFlipX, opens the dialog with the first entry selected.
   */
  int[] effectTypeOptions = { effectDefault, effectZRotate, effectScale, effectWild, 
    effectBulldoze, effectCardStack, effectCube, effectFade, 
    effectFlip };
  /**
   * Sized to match effectTypeOptions and filled in onCreate in the same order.
   */
  String[] effectTypeLabels = new String[effectTypeOptions.length];
  /**
   * Each selection dialog gets its own listener. Which dialog uses which listener is fixed by the
   * show methods and onClick, not by the listener class names.
   */
  SelectListener textColorListener = new TextColorListener(this);
  SelectListener effectTypeListener = new DisplayOptionListener(this);


  SelectListener pageAppRowListener = new LayoutOptionListener(this);


  SelectListener pageAppColumnListener = new IconOptionListener(this);


  SelectListener dockAppColumnListener = new TitleOptionListener(this);


  SelectListener iconSizeListener = new ItemOptionListener(this);
  SelectListener labelSizeListener = new ShadowOptionListener(this);

  private void updateNewFeatureBadges() {
    // Both badges default to visible when their flag has never been stored.
    if (PrefUtils.getBoolean(this, textColorNewFeatureKey, true))
      textColorNewFeature.setVisibility(View.VISIBLE);
    else
      textColorNewFeature.setVisibility(View.GONE);

    if (PrefUtils.getBoolean(this, effectNewFeatureKey, true))
      effectNewFeature.setVisibility(View.VISIBLE);
    else
      effectNewFeature.setVisibility(View.GONE);
  }

  private void initViews()
  {
    findViewById(R.id.back_btn).setOnClickListener(this);
    findViewById(R.id.page_app_row).setOnClickListener(this);
    findViewById(R.id.page_app_column).setOnClickListener(this);
    findViewById(R.id.dock_app_column).setOnClickListener(this);
    findViewById(R.id.icon_size).setOnClickListener(this);
    findViewById(R.id.text_size).setOnClickListener(this);
    findViewById(R.id.text_color).setOnClickListener(this);
    findViewById(R.id.effect_type).setOnClickListener(this);
    pageAppRowValue = ((TextView)findViewById(R.id.page_app_row_value));
    pageAppColumnValue = ((TextView)findViewById(R.id.page_app_column_value));
    dockAppColumnValue = ((TextView)findViewById(R.id.dock_app_column_value));
    textColorView = findViewById(R.id.text_color_view);
    iconSizeValue = ((TextView)findViewById(R.id.icon_size_value));
    labelSizeValue = ((TextView)findViewById(R.id.text_size_value));
    effectTypeValue = ((TextView)findViewById(R.id.effect_type_value));
    textColorNewFeature = ((ImageView)findViewById(R.id.text_color_new_feature));
    effectNewFeature = ((ImageView)findViewById(R.id.effct_new_feature));
  }


  private void loadPageAppRow()
  {
    // Falls back to ScreenUtils.defaultPageRows when no value is stored.
    pageAppRow = PrefUtils.getInt(this, pageAppRowKey, ScreenUtils.defaultPageRows);
    pageAppRowValue.setText(String.valueOf(pageAppRow));
  }


  private void loadPageAppColumn()
  {
    pageAppColumn = PrefUtils.getInt(this, pageAppColumnKey, ScreenUtils.defaultPageColumns);
    pageAppColumnValue.setText(String.valueOf(pageAppColumn));
  }


  private void loadDockAppColumn()
  {
    dockAppColumn = PrefUtils.getInt(this, dockAppColumnKey, ScreenUtils.defaultDockColumns);
    dockAppColumnValue.setText(String.valueOf(dockAppColumn));
  }


  private void loadTextColor()
  {
    // The stored value is an index into colorHexValues, not a color. Color.parseColor turns the
    // chosen "#rrggbb" string into the background color.
    textColor = PrefUtils.getInt(this, textColorKey, defaultColorIndex);
    textColorView.setBackgroundColor(Color.parseColor(colorHexValues[textColor]));
  }


  private void loadEffectType()
  {
    effectType = PrefUtils.getInt(this, effectTypeKey, effectDefault);
    // An unrecognized code leaves the previous text in place, but the code is still passed to
    // AppDataStore below.
    if (effectType == effectDefault)
      effectTypeValue.setText(R.string.effect_default);
    else if (effectType == effectZRotate)
      effectTypeValue.setText(R.string.effect_zrotate);
    else if (effectType == effectScale)
      effectTypeValue.setText(R.string.effect_scale);
    else if (effectType == effectWild)
      effectTypeValue.setText(R.string.effect_wild);
    else if (effectType == effectBulldoze)
      effectTypeValue.setText(R.string.effect_bulldoze);
    else if (effectType == effectCardStack)
      effectTypeValue.setText(R.string.effect_cardstack);
    else if (effectType == effectCube)
      effectTypeValue.setText(R.string.effect_cube);
    else if (effectType == effectFade)
      effectTypeValue.setText(R.string.effect_fade);
    else if (effectType == effectFlip)
      effectTypeValue.setText(R.string.effect_flip);
    else if (effectType == effectFlipX)
      effectTypeValue.setText(R.string.effect_flipx);
    // Runs on every resume, so AppDataStore receives the stored effect even if this dialog is
    // never opened.
    AppDataStore.setEffectType(effectType);
  }


  private void loadIconSize()
  {
    iconSize = PrefUtils.getInt(this, iconSizeKey, ScreenUtils.sizeMiddle);
    // A value other than the three sizes leaves the text unchanged.
    if (iconSize == ScreenUtils.sizeMiddle)
      iconSizeValue.setText(R.string.setting_size_middle);
    else if (iconSize == ScreenUtils.sizeSmall)
      iconSizeValue.setText(R.string.setting_size_small);
    else if (iconSize == ScreenUtils.sizeBig)
      iconSizeValue.setText(R.string.setting_size_big);
  }


  private void loadLabelSize()
  {
    labelSize = PrefUtils.getInt(this, labelSizeKey, ScreenUtils.sizeMiddle);
    if (labelSize == ScreenUtils.sizeMiddle)
      labelSizeValue.setText(R.string.setting_size_middle);
    else if (labelSize == ScreenUtils.sizeSmall)
      labelSizeValue.setText(R.string.setting_size_small);
    else if (labelSize == ScreenUtils.sizeBig)
      labelSizeValue.setText(R.string.setting_size_big);
  }


  private void showPageAppRowDialog()
  {
    int i = 0;
    // Linear search for the stored value. With pageAppRow = 5 it stops at i = 1; with 7 it runs
    // past the end to i = 3.
    while (i < pageAppRowOptions.length)
    {
      if (pageAppRow == pageAppRowOptions[i])
        break;
      i++;
    }
    // no matching option selects the first entry
    if (i >= pageAppRowOptions.length)
      i = 0;
    // Passes 0 as the sixth argument, like the other grid and size dialogs, while the color and
    // effect dialogs pass 1 and 2.
    SingleSelectActivity.launch(this, getString(R.string.page_app_row), null, pageAppRowLabels, i, 0, pageAppRowListener);
  }


  private void showPageAppColumnDialog()
  {
    int i = 0;
    while (i < pageAppColumnOptions.length)
    {
      if (pageAppColumn == pageAppColumnOptions[i])
        break;
      i++;
    }
    if (i >= pageAppColumnOptions.length)
      i = 0;
    SingleSelectActivity.launch(this, getString(R.string.page_app_column), null, pageAppColumnLabels, i, 0, pageAppColumnListener);
  }


  private void showDockAppColumnDialog()
  {
    int i = 0;
    // The dock dialog reuses the page column options and labels, so it offers 4 or 5.
    while (i < pageAppColumnOptions.length)
    {
      if (dockAppColumn == pageAppColumnOptions[i])
        break;
      i++;
    }
    if (i >= pageAppColumnOptions.length)
      i = 0;
    SingleSelectActivity.launch(this, getString(R.string.dock_app_column), null, pageAppColumnLabels, i, 0, dockAppColumnListener);
  }


  private void showIconSizeDialog()
  {
    int i = 0;
    while (i < iconSizeOptions.length)
    {
      if (iconSize == iconSizeOptions[i])
        break;
      i++;
    }
    if (i >= iconSizeOptions.length)
      i = 0;
    SingleSelectActivity.launch(this, getString(R.string.setting_icon_size), null, iconSizeLabels, i, 0, iconSizeListener);
  }


  private void showLabelSizeDialog()
  {
    int i = 0;
    // Label size reuses the icon size options and labels, so both dialogs show the same three
    // choices.
    while (i < iconSizeOptions.length)
    {
      if (labelSize == iconSizeOptions[i])
        break;
      i++;
    }
    if (i >= iconSizeOptions.length)
      i = 0;
    SingleSelectActivity.launch(this, getString(R.string.setting_label_size), null, iconSizeLabels, i, 0, labelSizeListener);
  }


  @Override
  public void onClick(View v)
  {
    int id = v.getId();
    if (id == R.id.back_btn)
      finish();
    else if (id == R.id.text_color)
    {
      // Same search as in the show methods, this time over color indices. A value not found in
      // colorOptions falls back to 0.
      int i = 0;
      while (i < colorOptions.length)
      {
        if (textColor == colorOptions[i])
          break;
        i++;
      }
      if (i >= colorOptions.length)
        i = 0;
    
      // The statistic is sent on every click on this row, before the dialog opens.
      AdUtils.sendStatistic("SETTING_TEXT_COLOR");
      // colorHexValues serves as the label list, so the dialog receives hex strings. The
      // launcher_settings string goes in the third argument, which the grid dialogs leave null.
      SingleSelectActivity.launch(this, getString(R.string.setting_text_color), getString(R.string.launcher_settings), colorHexValues, 
    		  i, 1, textColorListener);
    }
    else if (id == R.id.effect_type)
    {
      int i = 0;
      while (i < effectTypeOptions.length)
      {
        if (effectType == effectTypeOptions[i])
          break;
        i++;
      }
      if (i >= effectTypeOptions.length)
        i = 0;
   
      AdUtils.sendStatistic("SETTING_EFFECT_TYPE");
      SingleSelectActivity.launch(this, getString(R.string.setting_effect_type), getString(R.string.launcher_settings), effectTypeLabels, 
    		  i, 2, effectTypeListener);
    }
    else if (id == R.id.page_app_row)
    {
      AdUtils.sendStatistic("SETTING_PAGE_APP_ROW");
      showPageAppRowDialog();
    }
    else if (id == R.id.page_app_column)
    {
      AdUtils.sendStatistic("SETTING_PAGE_APP_COLUMN");
      showPageAppColumnDialog();
    }
    else if (id == R.id.dock_app_column)
    {
      AdUtils.sendStatistic("SETTING_DOCK_APP_COLUMN");
      showDockAppColumnDialog();
    }
    else if (id == R.id.icon_size)
    {
      AdUtils.sendStatistic("SETTING_ICON_SIZE");
      showIconSizeDialog();
    }
    else if (id == R.id.text_size)
    {
      AdUtils.sendStatistic("SETTING_TEXT_SIZE");
      showLabelSizeDialog();
    }
  }


  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Window features must be requested before setContentView.
    requestWindowFeature(1);
    this.setContentView(R.layout.display_seting_layout);
    Log.d("Activity", getClass().getName());
    // The labels are filled before any dialog can open, and their order must follow
    // iconSizeOptions and effectTypeOptions.
    iconSizeLabels[0] = getString(R.string.setting_size_small);
    iconSizeLabels[1] = getString(R.string.setting_size_middle);
    iconSizeLabels[2] = getString(R.string.setting_size_big);
    effectTypeLabels[0] = getString(R.string.effect_default);
    effectTypeLabels[1] = getString(R.string.effect_zrotate);
    effectTypeLabels[2] = getString(R.string.effect_scale);
    effectTypeLabels[3] = getString(R.string.effect_wild);
    effectTypeLabels[4] = getString(R.string.effect_bulldoze);
    effectTypeLabels[5] = getString(R.string.effect_cardstack);
    effectTypeLabels[6] = getString(R.string.effect_cube);
    effectTypeLabels[7] = getString(R.string.effect_fade);
    effectTypeLabels[8] = getString(R.string.effect_flip);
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
    // Every value is reloaded on each resume, so changes saved while another activity was in front
    // appear when this one returns.
    loadPageAppRow();
    loadPageAppColumn();
    loadDockAppColumn();
    loadTextColor();
    loadIconSize();
    loadLabelSize();
    loadEffectType();
    updateNewFeatureBadges();
  }
}
