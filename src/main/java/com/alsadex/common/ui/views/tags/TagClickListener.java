/*
 * Callback for a tag tap, given the tapped tag view.
 */
package com.alsadex.common.ui.views.tags;

import android.view.View;

public interface TagClickListener {

    void onTagClick(View view);
}
