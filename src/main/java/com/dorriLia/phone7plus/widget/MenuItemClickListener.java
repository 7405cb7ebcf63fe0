/*
 * Runs the action of one Touch3DLayer menu entry when it is tapped. The entry's MenuAction picks
 * one branch: some call back into the layer (detail, rename, alarm, calendar, SMS, home, follow
 * dialog), others start an activity. After every branch except set_theme's early return, the layer
 * is hidden, a click statistic is sent and loadData receives the selected app's package and the
 * action's name. This also happens for actions with no branch of their own. title and number
 * change meaning per action: dialled number, SMS recipient or theme name.
 */
package com.dorriLia.phone7plus.widget;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.dorriLia.phone7plus.FeedBackActivity;
import com.dorriLia.phone7plus.HideAppActivity;
import com.dorriLia.phone7plus.LaucherApplication;
import com.dorriLia.phone7plus.data.AppDataStore;
import com.dorriLia.phone7plus.data.ThemeManager;
import com.dorriLia.phone7plus.utils.AdUtils;
import com.dorriLia.phone7plus.utils.ApiUrls;
import com.dorriLia.phone7plus.utils.StoragePaths;
import com.viplauncher.launcheros10.iphone7plus.R;

import java.io.File;

class MenuItemClickListener  implements View.OnClickListener{
    private final Touch3DLayer layout;
        private MenuItem item;
        public MenuItemClickListener(Touch3DLayer layout,MenuItem item){
            this.layout = layout;
            this.item = item;
        }
        @Override
        public void onClick(View v) {
            if(item != null){
                if(item.action == MenuAction.app_detail){
                    // Relies on layout.selectItem being set. The loadData call at the end
                    // dereferences it for every action too, so the menu must only be open with an
                    // app selected.
                    layout.loadAppDetail(layout.selectItem.getAppInfo().packageName);
                }else if(item.action == MenuAction.change_name){
                    layout.showRenameDialog();
                }else if(item.action == MenuAction.using_time){
                }else if(item.action == MenuAction.set_alarm){
                    layout.openAlarmSetting();
                }else if(item.action == MenuAction.add_calender_event){
                    layout.addCalendarEvent();
                }else if(item.action == MenuAction.send_sms){
                    // send_sms passes null, so no recipient is preset; sms_list passes the entry's
                    // number.
                    layout.sendSms(null);
                }else if(item.action == MenuAction.sms_list){
                    layout.sendSms(item.number);
                }else if(item.action == MenuAction.contact_record){
                    // contact_record dials the entry's title, while contacter dials its number.
                    // ACTION_CALL places the call directly and needs the CALL_PHONE permission.
                    Uri uri = Uri.parse("tel:" + item.title);  
                    Intent it = new Intent(Intent.ACTION_CALL, uri);  
                    layout.getContext().startActivity(it);
                }else if(item.action == MenuAction.contacter){
                    Uri uri = Uri.parse("tel:"+item.number);  
                    Intent it = new Intent(Intent.ACTION_CALL, uri);  
                    layout.getContext().startActivity(it); 
                }else if(item.action == MenuAction.set_default_app){
                    layout.goHome();
                }else if(item.action == MenuAction.set_hide_app){
                    Intent i = new Intent(layout.getContext(),HideAppActivity.class);
                    layout.getContext().startActivity(i);
                }else if(item.action == MenuAction.focus_us){
                    layout.showFocusDialog();
                }else if(item.action == MenuAction.praise_us){
                    AdUtils.sendStatistic("SETTING_RATE");
                    // If the market package is installed, its details page for this app is opened
                    // within that package. Otherwise a web page opens in any ACTION_VIEW handler.
                    if(AppDataStore.getInstance().isAppInstalled(ApiUrls.MARKET_PACKAGE)){//判断是否有安装appstore
                      Uri uri = Uri.parse("market://details?id="+layout.getContext().getPackageName());
                      Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                      intent.setPackage(ApiUrls.MARKET_PACKAGE);
                      // NEW_TASK is set so the launch also works from a context that is not an
                      // activity.
                      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                      layout.getContext().startActivity(intent); 
                    }else{//打开应用宝
                      Uri uri = Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=com.example.homeapp");
                      Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                      layout.getContext().startActivity(intent); 
                    } 
                }else if(item.action == MenuAction.set_theme){
                    // Returning here skips the hide, the statistic and loadData, so the layer
                    // stays open.
                    if(item.number == null){
                        return;
                    }
                    // With a number of "blue", the file is temp path + separator + "blue.theme".
                    // It is registered under the name "blue" and then applied by that name.
                    String fullPath = StoragePaths.getTempPath() + File.separator + item.number+".theme";
                    ThemeManager.getInstance().addTheme(fullPath, item.number);
                    if(ThemeManager.getInstance().applyTheme(LaucherApplication.getInstance(), item.number)){
                        Toast.makeText(layout.getContext(), R.string.set_theme_success, Toast.LENGTH_SHORT).show();
                        AdUtils.sendStatistic("THEME_USE");
                    }else{
                        // A failed apply shows the loading message instead of an error.
                        Toast.makeText(layout.getContext(), R.string.loading, Toast.LENGTH_LONG).show();
                    }
                }else if(item.action == MenuAction.feedback){
                    Intent intent = new Intent(layout.getContext(),FeedBackActivity.class);
                    layout.getContext().startActivity(intent);
                }
                // The layer is hidden before the usage report is queued, whatever the branch did.
                layout.hide();
                AdUtils.sendStatistic("3D_TOUCH_CLICK");
                layout.loadData(layout.selectItem.getAppInfo().packageName,item.action.name());
            }
        }
    }
