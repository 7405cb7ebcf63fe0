/*
 * Checks HttpHelper against the local test server. A GET must return the exact body and carry the
 * device id, channel and package parameters. A download must store the file the first time and
 * return -1 when a file of the same size already exists.
 */
package com.dorriLia.phone7plus.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HttpHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void getReachesTheServerWithTheCommonParameters() {
        String body = HttpHelper.httpGet(ApiUrls.getPopupConfigUrl());
        assertEquals("{\"data\":{\"data\":{\"popup\":false}}}", body);
        List<String> seen = StandInServer.start().requestsTo("/ad/popup");
        String request = seen.get(seen.size() - 1);
        // Only the most recent request to /ad/popup is checked, because earlier tests may have
        // made others.
        assertTrue(request, request.contains("deviceId=" + PrefUtils.getDeviceId(context)));
        assertTrue(request, request.contains("&channel=" + ApiUrls.CHANNEL + "&package=" + context.getPackageName()));
    }

    @Test
    public void downloadFetchesAFileOnceAndSkipsOneOfTheSameSize() {
        String url = StandInServer.start().baseUrl() + "/weather/citys.db";
        File file = new File(StoragePaths.getTempPath(), "citys.db");
        // The first download returns 1 and writes a non-empty file. The second call, with that
        // file already present, returns -1.
        assertEquals(1, HttpHelper.downloadFile(url, file.getPath()));
        assertTrue(file.length() > 0);
        assertEquals(-1, HttpHelper.downloadFile(url, file.getPath()));
    }
}
