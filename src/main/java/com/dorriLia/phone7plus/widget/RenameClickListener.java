/*
 * Positive-button handler of the rename dialog. Non-empty input becomes the title of both the
 * selected icon and its AppItem, and that item is then saved.
 */
package com.dorriLia.phone7plus.widget;

import android.content.DialogInterface;
import android.widget.EditText;

import com.dorriLia.phone7plus.data.AppItem;

class RenameClickListener implements DialogInterface.OnClickListener{
    private final Touch3DLayer layout;
    final EditText input;
	RenameClickListener(Touch3DLayer layout, EditText input){
		this.layout = layout;
		this.input = input;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Empty input leaves every name unchanged.
		if(input.getText().toString() != null
				&& !input.getText().toString().equals("")){
			if(layout.selectItem != null){
				if(layout.selectItem.getAppInfo() != null){
					layout.selectItem.setTitle(input.getText().toString());
					AppItem item = layout.selectItem.getAppInfo();
					if(item != null){
						item.title = input.getText().toString();
						AppItem.saveItem(layout.getContext(), item);
					}
				}
			}
		}
		// The layer is hidden in every case, whether or not a rename happened.
		layout.hide();
	}
}
