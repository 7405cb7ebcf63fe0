/*
 * Runs on its own thread, started by WallpaperConfig.refreshInnerAppInfo. It fetches the inner-app
 * list from ApiUrls.getInnerAppInfoUrl. For an entry with icon_id "9001" it saves that entry's
 * package, activity and url in preferences, where WallpaperConfig.getWallpaperPackage reads the
 * package. If several entries match, the last one wins.
 */
package com.dorriLia.phone7plus.data;

import android.util.Log;

import com.dorriLia.phone7plus.LaucherApplication;
import com.dorriLia.phone7plus.utils.ApiUrls;
import com.dorriLia.phone7plus.utils.HttpHelper;
import com.dorriLia.phone7plus.utils.PrefUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class InnerAppInfoFetcher extends Thread
{
    @Override
    public void run()
    {
        String url = ApiUrls.getInnerAppInfoUrl();
        Log.e( WallpaperConfig.TAG, "updateInnerAppInfo url=" + url );

        String result = HttpHelper.httpGet( url );
        Log.e( WallpaperConfig.TAG, "updateInnerAppInfo result=" + result );
        if( result != null )
        {
            try
            {
                JSONObject ret = new JSONObject( result );

                // A response without "data" ends the thread without changing any preference.
                if( !ret.has( "data" ) )
                {
                    return;
                }
                JSONObject data = ret.getJSONObject( "data" );
                if( data == null )
                {
                    return;
                }

                // The list sits in a second "data" key nested inside the first.
                JSONArray array = data.getJSONArray( "data" );

                if( array == null )
                {
                    return;
                }

                for( int i = 0; i < array.length(); i++ )
                {
                    JSONObject item = array.getJSONObject( i );

                    // Every entry needs all four keys. A missing key throws and ends the loop, but
                    // values already saved for earlier entries are kept.
                    String id = item.getString( "icon_id" );
                    String pkg = item.getString( "package" );
                    String activity = item.getString( "activity" );
                    String Url = item.getString( "url" );

                    if( id.equals( "9001" ) )
                    {
                        LaucherApplication app = LaucherApplication.getInstance();
                        PrefUtils.putString( app, "wallpaper_pkg", pkg );
                        PrefUtils.putString( app, "wallpaper_activity", activity );
                        PrefUtils.putString( app, "wallpaper_url", Url );
                    }
                }
            }
            catch( JSONException e )
            {
                e.printStackTrace();
            }
        }
    }
}
