/*
 * Runs city-list updates on the handler's thread. Message 6 rebuilds the list through refreshList,
 * and message 7 shows a short toast saying city data is still downloading. CityLoadThread sends 7
 * and then 6 after a failed search. Other codes are ignored.
 */
package com.dorriLia.phone7plus;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class CityListHandler extends Handler {
    final CityListActivity activity;

    CityListHandler(CityListActivity cityListActivity) {
        this.activity = cityListActivity;
    }

    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 6:
                this.activity.refreshList();
                return;
            case 7:
                Toast.makeText(this.activity, "Please Waiting for Download City infomation……try again later", 0).show();
                com.dorriLia.phone7plus.data.CityDatabase.getInstance().isReady();
                return;
            default:
                return;
        }
    }
}
