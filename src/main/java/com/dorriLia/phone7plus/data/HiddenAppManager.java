/*
 * Keeps the set of hidden activity names. A singleton created lazily loads them from a
 * "hidden_list" text file under StoragePaths.getFilePath(), one name per line, and rewrites the
 * whole file each time addHiddenApp or removeHiddenApp changes the set. It also keeps an in-memory
 * list of AppItem objects, filled only by addHiddenApp, and a "disappear" activity name saved in
 * preferences. hiddenPackages stores activityName values, and isHidden compares its argument
 * against those.
 */
package com.dorriLia.phone7plus.data;

import android.content.Context;
import android.util.Log;

import com.dorriLia.phone7plus.LaucherApplication;
import com.dorriLia.phone7plus.utils.PrefUtils;
import com.dorriLia.phone7plus.utils.StoragePaths;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

public class HiddenAppManager
{
    /**
     * Created on the first getInstance call, which also loads the file and the preference.
     */
    static HiddenAppManager instance;
    private static String TAG = HiddenAppManager.class.getSimpleName();
    /**
     * Memory only. It is not rebuilt from the file, so it starts empty in each process even when
     * hiddenPackages is loaded.
     */
    private ArrayList< AppItem > hiddenApps = new ArrayList<>();
    private ArrayList< String > hiddenPackages = new ArrayList<>();
    /**
     * Read from preferences in loadHiddenList and written by setDisappearActivity.
     */
    public String disappearActivity = null;

    private String disappearKey = "app_disappear_activity";

    public static HiddenAppManager getInstance()
    {
        if( instance == null )
        {
            instance = new HiddenAppManager();
            instance.init();
        }

        return instance;
    }

    private void init()
    {
        loadHiddenList();
    }

    private String getHiddenListPath()
    {
        return StoragePaths.getFilePath() + File.separator + "hidden_list";
    }

    /**
     * Truncates and rewrites the file in UTF-8, with a newline after each name. An IOException is
     * only printed, so the file can then differ from the in-memory list.
     */
    private void saveHiddenList()
    {
        String destFileName = getHiddenListPath();

        File dest = new File( destFileName );

        try
        {
            dest.createNewFile();
            FileOutputStream fos = new FileOutputStream( dest );
            OutputStreamWriter osw = new OutputStreamWriter( fos, "UTF-8" );
            BufferedWriter bw = new BufferedWriter( osw );

            for( int i = 0; i < hiddenPackages.size(); i++ )
            {
                String name = hiddenPackages.get( i );
                bw.write( name + "\n" );
                Log.e( TAG, "saveHiddenApps add " + name );
            }

            bw.close();
            osw.close();
            fos.close();

        }
        catch( IOException e )
        {
            e.printStackTrace();
        }
    }

    /**
     * The preference is read before the existence check, so it loads even when the file is
     * missing. A missing file leaves hiddenPackages as it was. Blank lines are skipped and
     * repeated names are kept once.
     */
    private void loadHiddenList()
    {
        disappearActivity = PrefUtils.getString( LaucherApplication.getInstance(), disappearKey, null );

        String hiddenListPath = getHiddenListPath();

        File hiddenList = new File( hiddenListPath );

        if( !hiddenList.exists() )
        {
            return;
        }

        hiddenPackages.clear();

        try
        {
            InputStream fis = new FileInputStream( hiddenList );
            if( fis != null )
            {
                InputStreamReader isr = new InputStreamReader( fis );
                BufferedReader bufferedReader = new BufferedReader( isr );
                String line = "";

                while( ( line = bufferedReader.readLine() ) != null )
                {
                    if( line.length() > 0 )
                    {
                        Log.e( TAG, "readHiddenApps add " + line );
                        line = line.replace( "\n", "" );
                        if( !hiddenPackages.contains( line ) )
                        {
                            hiddenPackages.add( line );
                        }
                    }
                }
                fis.close();
            }
        } // 文件没有找到
        catch( FileNotFoundException e )
        {
            Log.e( TAG, "e=" + e.getMessage() );
        }
        catch( IOException e )
        {
            Log.d( "TestFile", e.getMessage() );
        }
    }

    public void setDisappearActivity( Context context, String disappearActivity )
    {
        this.disappearActivity = disappearActivity;
        PrefUtils.putString( context, disappearKey, disappearActivity );
    }

    /**
     * Both lists are de-duplicated by activityName. The file is rewritten only when the set of
     * names grows.
     */
    public void addHiddenApp( AppItem app )
    {
        Log.e( TAG, "addHiddenApp app=" + app.title );
        boolean have = false;
        for( int i = 0; i < hiddenApps.size(); i++ )
        {
            if( app.activityName.equals( hiddenApps.get( i ).activityName ) )
            {
                have = true;
            }
        }

        if( !have )
        {
            hiddenApps.add( app );
        }
        if( !hiddenPackages.contains( app.activityName ) )
        {
            hiddenPackages.add( app.activityName );
            saveHiddenList();
        }

        Log.e( TAG, "addHiddenApp mHiddenList.size=" + hiddenPackages.size() + ", mHiddenAppList.size=" + hiddenApps.size() );
    }

    public boolean isHidden( String packageName )
    {
        if( hiddenPackages == null )
        {
            return false;
        }
        return hiddenPackages.contains( packageName );
    }

    /**
     * Returns the live list, so changes made by the caller affect this manager.
     */
    public ArrayList getHiddenApps()
    {
        return hiddenApps;
    }

    /**
     * If several entries share the activityName, pos ends on the last one, so only that entry is
     * removed. The file is rewritten only when the name was present.
     */
    public void removeHiddenApp( AppItem app )
    {
        Log.e( TAG, "removeHiddenApp app=" + app.title );
        boolean have = false;
        int pos = -1;
        for( int i = 0; i < hiddenApps.size(); i++ )
        {
            if( app.activityName.equals( hiddenApps.get( i ).activityName ) )
            {
                have = true;
                pos = i;
            }
        }

        if( have && pos != -1 )
        {
            hiddenApps.remove( pos );
        }

        if( hiddenPackages.contains( app.activityName ) )
        {
            hiddenPackages.remove( app.activityName );
            saveHiddenList();
        }

        Log.e( TAG, "removeHiddenApp mHiddenList.size=" + hiddenPackages.size() + ", mHiddenAppList.size=" + hiddenApps.size() );
    }

    public String getDisappearActivity()
    {
        return disappearActivity;
    }
}
