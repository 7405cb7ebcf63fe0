/*
 * Downloads the city database on its own thread to CityDatabase's file path and publishes the
 * outcome in the shared dbState: results 1 and -1 set it to 1 (ready), and any other result sets
 * -1.
 */
package com.dorriLia.phone7plus.data;

import com.dorriLia.phone7plus.utils.HttpHelper;

class CityDbCopyThread extends Thread {
    CityDbCopyThread(CityDatabase parent, String url) {
        this.parent = parent;
        this.url = url;
    }

    @Override
    public void run() {
        String filePath = parent.getDbPath();

        int ret = HttpHelper.downloadFile(url, filePath);
        if ((ret == 1) || (ret == -1)) {
            CityDatabase.dbState = 1;
        } else {
            // 数据库状态标识
            CityDatabase.dbState = -1;
        }
    }

    private final CityDatabase parent;
    private final String url;
}
