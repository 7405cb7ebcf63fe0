/*
 * Adds a download step to the disk-cache decoder. It tries the cached file first; on a miss it
 * downloads the url over HTTP, writing the bytes to the cache file when it can and decoding from
 * that file, or decoding straight from the stream when it cannot.
 */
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
    public Bitmap loadBitmap(String url) {
        Bitmap bitmap = super.loadBitmap(url);
        if(bitmap == null) {
            boolean cacheable = LocalImageDecoder.ensureCacheDir();
            OutputStream output;
            String cachePath = null;
            try {
                HttpURLConnection connection = (HttpURLConnection)(new URL(url)).openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                if(cacheable) {
                    String path = LocalImageDecoder.cacheFilePath(url);
                    File file = new File(path);
                    // A stream is opened when nothing is there, when a plain file is to be
                    // overwritten, or when something else at that path is deleted; otherwise the
                    // image is decoded without caching.
                    if(!file.exists() || file.isFile() || file.delete()) {
                    	output = new FileOutputStream(path);
                    } else {
                    	output = null;
                    }
                    cachePath = path;
                } else {
                	output = null;
                    cachePath = null;
                }
                // The stream is decoded directly here, and the method returns before the cleanup
                // below, so no cache file is touched.
                if(output == null) {
                    bitmap = BitmapFactory.decodeStream(input);
                    input.close();
                    connection.disconnect();
                    return bitmap;
                }
                byte buffer[] = new byte[8192];
                int count;
                // Copies in 8192-byte chunks until read returns -1; a read of 0 bytes writes
                // nothing and loops again.
                do {
                    count = input.read(buffer);
                    if(count > 0) {
                    	output.write(buffer, 0, count);
                    }
                } while(count != -1);
                output.close();
                input.close();
                connection.disconnect();
                // If the downloaded bytes do not decode, this returns null and keeps the file; a
                // later LocalImageDecoder.loadBitmap deletes it when decoding fails.
                return BitmapFactory.decodeFile(cachePath);
                
            } catch(IOException e) {
                Log.e(tag, (new StringBuilder()).append("IOException ").append(e.getMessage()).toString());
            } catch(Exception e) {
                Log.e(tag, (new StringBuilder()).append("Exception ").append(e.getMessage()).toString());
            }
            // Any failure is only logged, and the caller gets null. A cache file cut short is
            // deleted, so a later load does not read it.
            if(cachePath != null) {
                new File(cachePath).delete();
            }
            return null;
        }
        return bitmap;
    }

}
