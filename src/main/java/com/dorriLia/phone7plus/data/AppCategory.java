/*
 * Maps app package names to localized category labels in one static table and wraps lookups in
 * small result objects. initCategories fills the table once from the package-name arrays,
 * resolving each label through the application's resources at that moment, so labels stay in the
 * language that was active at first init. findCategory and getCategory read the table, so init or
 * initCategories must run first; until then the map is still null.
 */
package com.dorriLia.phone7plus.data;

import android.content.Context;

import com.dorriLia.phone7plus.LaucherApplication;
import com.viplauncher.launcheros10.iphone7plus.R;

import java.util.HashMap;

public class AppCategory {

    public String packageName;
    public String categoryName;
    /**
     * Set to 1 on every object findCategory returns; an unknown package gets no object at all.
     */
    public int found;

    // --------------------- 主要公共接口 ------------------------------

    public static AppCategory getCategory(String pkgName) {

        return findCategory(pkgName);

    }

    // --------------------- 辅助方法 ------------------------------

    public static void initCategories() {

        // The null check keeps repeated init calls from rebuilding the map; if a package name
        // appears in two arrays, the later addCategory call wins because put replaces the earlier
        // value.
        if (categoryMap == null) {
            categoryMap = new HashMap();

            addCategory(AppPackages.TOOL_APPS_1, R.string.cat_tool);
            addCategory(AppPackages.TOOL_APPS_2, R.string.cat_tool);
            addCategory(AppPackages.TOOL_APPS_3, R.string.cat_tool);
            addCategory(AppPackages.TOOL_APPS_4, R.string.cat_tool);

            addCategory(AppPackages.READ_APPS_1, R.string.cat_read);
            addCategory(AppPackages.READ_APPS_2, R.string.cat_read);
            addCategory(AppPackages.READ_APPS_3, R.string.cat_read);
            addCategory(AppPackages.READ_APPS_4, R.string.cat_read);

            addCategory(AppPackages.MEDIA_APPS_1, R.string.cat_media);
            addCategory(AppPackages.MEDIA_APPS_2, R.string.cat_media);
            addCategory(AppPackages.MEDIA_APPS_3, R.string.cat_media);
            addCategory(AppPackages.MEDIA_APPS_4, R.string.cat_media);

            addCategory(AppPackages.SOCIAL_APPS_1, R.string.cat_social);
            addCategory(AppPackages.SOCIAL_APPS_2, R.string.cat_social);
            addCategory(AppPackages.SOCIAL_APPS_3, R.string.cat_social);

            addCategory(AppPackages.SHOPPING_APPS_1, R.string.cat_shopping);
            addCategory(AppPackages.SHOPPING_APPS_2, R.string.cat_shopping);
            addCategory(AppPackages.SHOPPING_APPS_3, R.string.cat_shopping);

            addCategory(AppPackages.TRAVEL_APPS_1, R.string.cat_travel);
            addCategory(AppPackages.TRAVEL_APPS_2, R.string.cat_travel);
            addCategory(AppPackages.TRAVEL_APPS_3, R.string.cat_travel);

            addCategory(AppPackages.LIFESTYLE_APPS_1, R.string.cat_lifestyle);
            addCategory(AppPackages.LIFESTYLE_APPS_2, R.string.cat_lifestyle);
            addCategory(AppPackages.LIFESTYLE_APPS_3, R.string.cat_lifestyle);
            addCategory(AppPackages.LIFESTYLE_APPS_4, R.string.cat_lifestyle);

            addCategory(AppPackages.THEME_APPS_1, R.string.cat_theme);
            addCategory(AppPackages.THEME_APPS_2, R.string.cat_theme);

            addCategory(AppPackages.GAME_APPS_1, R.string.cat_games);
            addCategory(AppPackages.GAME_APPS_2, R.string.cat_games);

            addCategory(AppPackages.SYSTEM_APPS_1, R.string.cat_system);
            addCategory(AppPackages.SYSTEM_APPS_2, R.string.cat_system);

            addCategory(AppPackages.MARKET_APPS, R.string.v8_market);
        }
    }

    public static AppCategory findCategory(String pkgName) {

        AppCategory ret = null;

        // A package missing from the table yields null rather than an object with found set to 0.
        String catName = (String) categoryMap.get(pkgName);
        if (catName != null) {

            ret = new AppCategory();
            ret.found = 1;
            ret.categoryName = catName;
            ret.packageName = pkgName;

        }

        return ret;

    }

    public static void init(Context context) {

        initCategories();

    }

    public static void addCategory(String[] names, int resId) {

        // The label is resolved once per array, not once per package, and every package in the
        // array shares that string.
        String catName = LaucherApplication.getInstance().getResources().getString(resId);

        int i;
        for (i = 0; i < names.length; i++) {
            categoryMap.put(names[i], catName);
        }

    }

    private static String dbName = "appcat.db";
    private static String tableName = "t_app_category";
    /**
     * Raw map from package name to category label; it stays null until initCategories runs.
     */
    private static HashMap categoryMap;

}
