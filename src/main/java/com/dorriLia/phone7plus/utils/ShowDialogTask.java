/*
 * Runnable that UpdateChecker.requestUpdateInfo posts to its Handler, so the update dialog is
 * built on the handler's looper thread instead of the worker.
 */
package com.dorriLia.phone7plus.utils;

import android.content.Context;

class ShowDialogTask implements Runnable {
	final UpdateChecker checker;
	final Context context;
	
	ShowDialogTask(UpdateChecker checker, Context context) {
		this.checker = checker;
		this.context = context;
	}

	@Override
	public void run() {
		checker.showUpdateDialog(this.context);
	}
}
