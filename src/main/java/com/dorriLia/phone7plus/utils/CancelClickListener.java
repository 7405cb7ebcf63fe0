/*
 * Negative-button handler for the dialog built in UpdateChecker.showUpdateDialog; a click just
 * dismisses the dialog.
 */
package com.dorriLia.phone7plus.utils;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	final UpdateChecker checker;

	CancelClickListener(UpdateChecker checker) {
		this.checker = checker;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
