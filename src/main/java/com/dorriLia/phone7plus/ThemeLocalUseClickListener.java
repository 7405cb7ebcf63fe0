/*
 * Applies a downloaded theme when its use button is tapped: the button tag is the theme id, from
 * which the .theme file path in the temp directory is built, registered with ThemeManager and
 * applied.
 */
package com.dorriLia.phone7plus;

import android.view.View;
import android.widget.Toast;

import com.dorriLia.phone7plus.data.ThemeManager;
import com.dorriLia.phone7plus.utils.StoragePaths;
import com.viplauncher.launcheros10.iphone7plus.R;

import java.io.File;

class ThemeLocalUseClickListener implements View.OnClickListener {
	
	final ThemeLocalDownloadActivity activity;
	
	ThemeLocalUseClickListener(ThemeLocalDownloadActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		String id = (String) v.getTag();
		// A view with no tag does nothing.
		if (id != null) {
			String path = StoragePaths.getTempPath() + File.separator + id + ".theme";
			ThemeManager.getInstance().addTheme(path, id);
			// A toast reports the outcome, and in both cases the handler is then sent requestCode.
			if (ThemeManager.getInstance().applyTheme(LaucherApplication.getInstance(), id)) {
				Toast.makeText(activity, R.string.set_theme_success, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(activity, R.string.set_theme_failed, Toast.LENGTH_SHORT).show();
			}
			activity.handler.sendEmptyMessage(activity.requestCode);
		}
	}
}
