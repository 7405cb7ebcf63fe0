/*
 * Thread that sends one usage report as an HTTP GET, keeping network I/O off Android's main
 * thread. Package "com.a" with menu type "set_alarm" produces the query
 * "?package_name=com.a&menu_type=set_alarm". The response is ignored.
 */
package com.dorriLia.phone7plus.widget;

import com.dorriLia.phone7plus.utils.ApiUrls;
import com.dorriLia.phone7plus.utils.HttpHelper;

class UsageReportThread extends Thread{
    private final Touch3DLayer layout;
    final String packageName;
    final String menuType;
    UsageReportThread(Touch3DLayer layout, String packageName,String menuType){
        this.layout = layout;
        this.packageName = packageName;
        this.menuType = menuType;
    }
    
    @Override
    public void run(){
        HttpHelper.httpGet(ApiUrls.getUsageReportUrl() + "?package_name=" + packageName+"&menu_type="+menuType);
    }
}
