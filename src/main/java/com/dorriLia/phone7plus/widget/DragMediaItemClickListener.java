/*
 * Opens or shares the file behind a tapped media row of SearchPageDragView; the row's SearchEntry
 * tag supplies the path in extra and the MIME type in text.
 */
package com.dorriLia.phone7plus.widget;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.dorriLia.phone7plus.utils.AdUtils;

import java.io.File;

class DragMediaItemClickListener implements View.OnClickListener {

	final SearchPageDragView dragView;
	
	DragMediaItemClickListener(SearchPageDragView view) {
		super();
		dragView = view;
	}
	
	@Override
	public void onClick(View view) {
		
		SearchEntry item = (SearchEntry) view.getTag();
	    Log.v("onclickItem", ">>>>");
		if (item != null) {
			AdUtils.sendStatistic("MEDIA_SEARCH");
			// Count 1 means share: the file goes out as EXTRA_STREAM through a "Share" chooser;
			// any other count opens it with ACTION_VIEW.
			if (item.count == 1) {
				File file = new File(item.extra);
				// A missing path or a directory shows a "failed" toast here, while the view branch
				// below just does nothing.
				if (file.exists() && !file.isDirectory()) {

					Uri uri = Uri.fromFile(file);
					Intent i = new Intent();
					i.setAction(Intent.ACTION_SEND);
					i.putExtra(Intent.EXTRA_STREAM, uri);

					i.setType(item.text);
					dragView.getContext().startActivity(
							Intent.createChooser(i, "Share"));
				} else {
					Toast.makeText(dragView.getContext(), "failed", Toast.LENGTH_SHORT).show();
				}

			} else {

				Intent intent = new Intent();
				intent.addFlags(0x10000000);

				intent.setAction(Intent.ACTION_VIEW);

				File file = new File(item.extra);
						if (file.exists() && !file.isDirectory()) {

							Uri uri = Uri.fromFile(file);
							intent.setDataAndType(uri, item.text);

							// Only the view branch catches a start failure, such as no app for the
							// MIME type, and turns it into a toast.
							try {
								dragView.getContext().startActivity(intent);
							} catch (Exception e) {
								
								e.printStackTrace();
								

								Toast.makeText(dragView.getContext(), "failed", Toast.LENGTH_SHORT)
									.show();
								
							} 
						}

					
				}
			

		}
		
	}

}
