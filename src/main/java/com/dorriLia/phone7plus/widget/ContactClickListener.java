/*
 * Handles a tap on a contact search row: the ContactItem tag either hands its number back to the
 * page or places a phone call.
 */
package com.dorriLia.phone7plus.widget;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.dorriLia.phone7plus.utils.AdUtils;

class ContactClickListener
        implements View.OnClickListener
{


    ContactClickListener(SearchPage searchPage)
    {
        this.page = searchPage;
    }

    public void onClick(View view)
    {
        ContactItem contactItem = (ContactItem)view.getTag();
        Log.v("onclickItem", ">>>>");
        if(contactItem != null)
        {
            AdUtils.sendStatistic("MEDIA_SEARCH");

            // Kind 1 passes the number to page.onItemSelected instead of dialing; every other kind
            // calls.
            if(contactItem.kind == 1)
            {
                page.onItemSelected(contactItem.number);

            } else
            {
                // Builds a tel: URI, e.g. number "5551234" gives "tel:5551234"; ACTION_CALL dials
                // directly with no confirm screen.
                Uri uri = Uri.parse((new StringBuilder("tel:")).append(contactItem.number).toString());
                Intent intent = new Intent("android.intent.action.CALL", uri);
                page.getContext().startActivity(intent);
            }
        }
    }

    final SearchPage page;
}
