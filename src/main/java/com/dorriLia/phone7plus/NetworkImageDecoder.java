package com.dorriLia.phone7plus;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Tries the disk cache first, then downloads over HTTP. When possible it saves the body to the
 * cache file and decodes from that file.
 */
public class NetworkImageDecoder extends LocalImageDecoder {
    private static NetworkImageDecoder instance;
    private static String tag;

    static {
        tag = NetworkImageDecoder.class.getSimpleName();
    }

    NetworkImageDecoder() {
    }

    public static NetworkImageDecoder getNetworkInstance() {
        if(instance == null) {
            instance = new NetworkImageDecoder();
        }
        return instance;
    }

    @Override
    public Bitmap loadBitmap(String s) {
        Bitmap bitmap1 = super.loadBitmap(s);
        if(bitmap1 == null) {
            // If the cache directory is unavailable, the image is decoded straight from the stream
            // and not saved.
            boolean flag = LocalImageDecoder.ensureCacheDir();
            OutputStream outputstream;
            String s1 = null;
            try {
                HttpURLConnection httpurlconnection = (HttpURLConnection)(new URL(s)).openConnection();
                httpurlconnection.setDoInput(true);
                httpurlconnection.connect();
                InputStream inputstream = httpurlconnection.getInputStream();
                if(flag) {
                    String s2 = LocalImageDecoder.cacheFilePath(s);
                    File file = new File(s2);
                    // Writes only if the path is free, is a plain file, or is a directory that
                    // could be deleted. Otherwise caching is skipped for this download.
                    if(!file.exists() || file.isFile() || file.delete()) {
                    	outputstream = new FileOutputStream(s2);
                    } else {
                    	outputstream = null;
                    }
                    s1 = s2;
                } else {
                	outputstream = null;
                    s1 = null;
                }
                if(outputstream == null) {
                    bitmap1 = BitmapFactory.decodeStream(inputstream);
                    inputstream.close();
                    httpurlconnection.disconnect();
                    return bitmap1;
                }
                byte abyte0[] = new byte[8192];
                int i;
                // Copies the whole body to disk first, so the returned bitmap is decoded from the
                // same file later loads will read.
                do {
                    i = inputstream.read(abyte0);
                    if(i > 0) {
                    	outputstream.write(abyte0, 0, i);
                    }
                } while(i != -1);
                outputstream.close();
                inputstream.close();
                httpurlconnection.disconnect();
                return BitmapFactory.decodeFile(s1);
                
            } catch(IOException ioexception) {
                Log.e(tag, (new StringBuilder()).append("IOException ").append(ioexception.getMessage()).toString());
            } catch(Exception exception) {
                Log.e(tag, (new StringBuilder()).append("Exception ").append(exception.getMessage()).toString());
            }
            // Any failure is only logged, and the caller gets null. A cache file cut short is
            // deleted, so a later load does not read it.
            if(s1 != null) {
                new File(s1).delete();
            }
            return null;
        }
        return bitmap1;
    }

}
