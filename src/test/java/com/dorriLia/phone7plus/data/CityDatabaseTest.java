package com.dorriLia.phone7plus.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import com.dorriLia.phone7plus.utils.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class CityDatabaseTest {
    @Test
    public void downloadsTheCityDatabaseAndFindsCitiesByPartOfTheName() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The application's start fetched the database's address.
        for (int i = 0; i < 100 && PrefUtils.getString(context, CityDbUpdater.CITY_DB_URL_KEY, null) == null; i++) {
            Thread.sleep(50);
        }
        CityDatabase db = CityDatabase.getInstance();
        CityDatabase.dbState = 0;
        db.isReady();
        for (int i = 0; i < 100 && CityDatabase.dbState != 1; i++) {
            Thread.sleep(50);
        }
        ArrayList found = db.searchCities("ork");
        assertNotNull(found);
        assertEquals(1, found.size());
        assertEquals("New York", ((CityLocation) found.get(0)).city);
        assertEquals("United States", ((CityLocation) found.get(0)).country);
    }
}
