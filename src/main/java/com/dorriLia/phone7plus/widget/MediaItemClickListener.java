/*
 * Opens or shares the file behind a tapped media row of SearchPage, using the MediaItem tag's path
 * and mimeType; every tap with a tag first sends a "MEDIA_SEARCH" statistic.
 */
package com.dorriLia.phone7plus.widget;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.dorriLia.phone7plus.utils.AdUtils;

import java.io.File;

class MediaItemClickListener implements View.OnClickListener
{


    MediaItemClickListener(SearchPage searchPage)
    {
        this.page = searchPage;
    }

    public void onClick(View view)
    {
        MediaItem mediaItem = (MediaItem)view.getTag();
        Log.v("onclickItem", ">>>>");
        if(mediaItem != null)
        {
            AdUtils.sendStatistic("MEDIA_SEARCH");

            // Kind 1 shares the file through a "Share" chooser with the file URI as EXTRA_STREAM;
            // any other kind opens it with ACTION_VIEW.
            if(mediaItem.kind == 1)
            {            Uri uri;
                Intent intent;
                File file = new File(mediaItem.path);
                // Only an existing regular file is shared; a missing path or a directory gives a
                // "failed" toast instead.
                if(file.exists() && !file.isDirectory())
                {

                    uri = Uri.fromFile(file);
                    intent = new Intent();
                    intent.setAction("android.intent.action.SEND");
                    intent.putExtra("android.intent.extra.STREAM", uri);
                    intent.setType(mediaItem.mimeType);


                    page.getContext().startActivity(Intent.createChooser(intent, "Share"));



                }else{
                    Toast.makeText(page.getContext(), "failed", Toast.LENGTH_SHORT).show();


                }
            } else
            {        Intent intent;
                intent = new Intent();
                // 268435456 equals Intent.FLAG_ACTIVITY_NEW_TASK, letting the viewer start from
                // the page's context.
                intent.addFlags(268435456);
                intent.setAction("android.intent.action.VIEW");
                File file = new File(mediaItem.path);
                // Here a missing file or a directory is skipped silently, with no toast, unlike
                // the share branch.
                if(file.exists() && !file.isDirectory())
                {
                    intent.setDataAndType(Uri.fromFile(file), mediaItem.mimeType);
                    // A start failure, such as no app able to open the MIME type, is caught,
                    // printed and shown as a "failed" toast.
                    try{
                        page.getContext().startActivity(intent);

                    }catch (Exception e){
                        e.printStackTrace();



                        Toast.makeText(page.getContext(), "failed", Toast.LENGTH_SHORT).show();

                    }

                }

            }

        }
    }
    final SearchPage page;
}
