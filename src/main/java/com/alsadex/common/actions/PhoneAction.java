/*
 * Builds a tel: URI from the stored number and opens the dialer with it. ACTION_DIAL only fills in
 * the number; the user places the call.
 */
package com.alsadex.common.actions;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the dialer with a phone number.
 */
public class PhoneAction {

    private final Context context;
    private final String phone;

    public PhoneAction(Context context, String phone) {
        this.context = context;
        this.phone = phone;
    }

    public void execute() {
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }
}
