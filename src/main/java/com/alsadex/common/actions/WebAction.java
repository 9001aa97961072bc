package com.alsadex.common.actions;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens a link in the browser. The title of the entity the link belongs to and the event are
 * kept with it.
 */
public class WebAction {

    private final Context context;
    private final String url;
    private final boolean isExternal;
    private final String entityTitle;
    private final long eventId;

    public WebAction(Context context, String url, boolean isExternal, String entityTitle, long eventId) {
        this.context = context;
        this.url = url;
        this.isExternal = isExternal;
        this.entityTitle = entityTitle;
        this.eventId = eventId;
    }

    public void execute() {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
