/*
 * Actions a Touch3DLayer menu entry can carry. MenuItemClickListener branches on them, and name()
 * is passed on to loadData.
 */
package com.dorriLia.phone7plus.widget;

enum MenuAction {
    app_detail, change_name, using_time, weather_forcast, set_alarm, add_calender_event, calender_event_list, 
    send_sms, sms_list, contact_record, set_default_launcher, google_play, contacter, set_default_app, set_hide_app, 
    focus_us, praise_us, set_theme, feedback
}
