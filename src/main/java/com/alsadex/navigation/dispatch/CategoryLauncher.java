/*
 * Opens a category's entity list. It looks up the category to find the module it belongs to, then
 * adds a list fragment to the main activity. An unknown category id is logged and nothing opens.
 */
package com.alsadex.navigation.dispatch;

import android.content.Context;

import com.alsadex.data.providers.LnsDataProvider;
import com.alsadex.logging.core.Logger;
import com.alsadex.models.LnsCategory;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.lns.list.LnsCategoryFragment;

/**
 * Opens the list of a category's entities in the main activity.
 */
public class CategoryLauncher {

    private final Context context;
    private final long eventId;

    /**
     * The context must be a GEMainActivity, since launch casts it to add the fragment.
     */
    public CategoryLauncher(Context context, long eventId) {
        this.context = context;
        this.eventId = eventId;
    }

    public void launch(String categoryId, String sortId) {
        // The category is needed only for its module id, which the list fragment receives with the
        // category and sort ids.
        LnsCategory category = new LnsDataProvider(eventId, null).getCategory(null, categoryId);
        if (category == null) {
            // An unknown id ends the launch here, without an error for the caller.
            Logger.warn("Unknown category %s", categoryId);
            return;
        }
        ((GEMainActivity) context).addFragment(LnsCategoryFragment.newInstance(category.getModuleId(), categoryId, sortId), "lns_category_" + categoryId);
    }
}
