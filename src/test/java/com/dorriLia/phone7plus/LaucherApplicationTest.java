/*
 * Checks that once Robolectric has created the app, getInstance returns that same application
 * object, the theme folder exists as a directory, and the app's root path lies under external
 * storage.
 */
package com.dorriLia.phone7plus;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.dorriLia.phone7plus.utils.StoragePaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class LaucherApplicationTest {
    @Test
    public void startsAsTheAppWithItsFolders() {
        LaucherApplication app = LaucherApplication.getInstance();
        assertSame(RuntimeEnvironment.getApplication(), app);
        assertTrue(new File(StoragePaths.getThemePath()).isDirectory());
        // Only a prefix match is required, so any folder below the external storage directory
        // passes.
        assertTrue(StoragePaths.getAppRootPath().startsWith(Environment.getExternalStorageDirectory().getPath()));
    }
}
