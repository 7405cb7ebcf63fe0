/*
 * Positive-button handler for the update dialog: it opens the APK link through
 * UpdateChecker.openDownloadPage, using the context the dialog was shown with.
 */
package com.dorriLia.phone7plus.utils;

import android.content.Context;
import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
	final UpdateChecker checker;
	final Context context;

	ConfirmClickListener(UpdateChecker checker, Context context) {
		this.checker = checker;
		this.context = context;
	}

	public void onClick(DialogInterface dialog, int which) {
		checker.openDownloadPage(context);
	}
}
