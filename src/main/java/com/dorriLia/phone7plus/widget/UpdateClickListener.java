/*
 * Click handler that opens the update address from ApiUrls in an ACTION_VIEW activity, started
 * from the Touch3DLayer's context.
 */
package com.dorriLia.phone7plus.widget;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dorriLia.phone7plus.utils.ApiUrls;

class UpdateClickListener implements View.OnClickListener {
    private final Touch3DLayer layout;
    UpdateClickListener(Touch3DLayer layout){
        this.layout = layout;
    }
    @Override
    public void onClick(View v) {
        Uri uri = Uri.parse(ApiUrls.getUpdateUrl());
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        layout.getContext().startActivity(it);
    }
}
