/*
 * Static tables of Android package names, one array per category slot, with no logic of their own.
 * The TOOL, READ, MEDIA, SOCIAL, SHOPPING, TRAVEL, LIFESTYLE, THEME, GAME and SYSTEM prefixes each
 * number their slots from 1, and MARKET_APPS stands alone. The fields are package-private, static
 * and not final, so any class in this package can read them, and could also replace an array or
 * change its contents.
 */
package com.dorriLia.phone7plus.data;

/**
 * Well-known packages of each app category, as AppCategory labels them.
 */
class AppPackages {
    /**
     * Where a slot lists more than one name, as this one does with the two calculator packages,
     * the entries keep a fixed order; the arrays carry no other ranking or weight.
     */
    static String[] TOOL_APPS_1 = {"com.android.calculator2", "com.google.android.calculator"};
    static String[] TOOL_APPS_2 = {"com.android.deskclock", "com.google.android.deskclock"};
    static String[] TOOL_APPS_3 = {"com.android.calendar", "com.google.android.calendar"};
    static String[] TOOL_APPS_4 = {"com.android.documentsui", "com.google.android.apps.nbu.files"};
    static String[] READ_APPS_1 = {"com.google.android.apps.books"};
    static String[] READ_APPS_2 = {"com.amazon.kindle"};
    static String[] READ_APPS_3 = {"com.google.android.apps.magazines"};
    static String[] READ_APPS_4 = {"flipboard.app"};
    static String[] MEDIA_APPS_1 = {"com.google.android.youtube"};
    static String[] MEDIA_APPS_2 = {"com.android.music", "com.spotify.music"};
    static String[] MEDIA_APPS_3 = {"com.android.gallery3d", "com.google.android.apps.photos"};
    static String[] MEDIA_APPS_4 = {"com.android.camera2", "com.google.android.GoogleCamera"};
    static String[] SOCIAL_APPS_1 = {"com.facebook.katana"};
    static String[] SOCIAL_APPS_2 = {"com.twitter.android"};
    /**
     * This slot and the two SYSTEM slots are the only ones that hold three names.
     */
    static String[] SOCIAL_APPS_3 = {"com.whatsapp", "com.android.mms", "com.google.android.apps.messaging"};
    static String[] SHOPPING_APPS_1 = {"com.amazon.mShop.android.shopping"};
    static String[] SHOPPING_APPS_2 = {"com.ebay.mobile"};
    static String[] SHOPPING_APPS_3 = {"com.alibaba.aliexpresshd"};
    static String[] TRAVEL_APPS_1 = {"com.google.android.apps.maps"};
    static String[] TRAVEL_APPS_2 = {"com.ubercab"};
    static String[] TRAVEL_APPS_3 = {"com.booking"};
    static String[] LIFESTYLE_APPS_1 = {"com.google.android.apps.fitness"};
    static String[] LIFESTYLE_APPS_2 = {"com.yelp.android"};
    static String[] LIFESTYLE_APPS_3 = {"com.airbnb.android"};
    static String[] LIFESTYLE_APPS_4 = {"com.pinterest"};
    static String[] THEME_APPS_1 = {"com.android.wallpaper.livepicker"};
    static String[] THEME_APPS_2 = {"com.google.android.apps.wallpaper"};
    static String[] GAME_APPS_1 = {"com.supercell.clashofclans"};
    static String[] GAME_APPS_2 = {"com.king.candycrushsaga"};
    static String[] SYSTEM_APPS_1 = {"com.android.settings", "com.android.contacts", "com.android.dialer"};
    static String[] SYSTEM_APPS_2 = {"com.android.vending", "com.android.chrome", "com.android.browser"};
    /**
     * MARKET_APPS has no number and no sibling slots.
     */
    static String[] MARKET_APPS = {"com.vshare.market.lite"};
}
