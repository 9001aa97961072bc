/*
 * A LinearLayout filled with tags inflated from R.layout.tag_view, each passing its clicks to its
 * own listener. clearTags empties it before a new set is added.
 */
package com.alsadex.common.ui.views.tags;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsadex.ssa.R;

/**
 * A row of clickable tags.
 */
public class TagViewContainer extends LinearLayout {

    public TagViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void clearTags() {
        removeAllViews();
    }

    public void addTag(String label, final TagClickListener listener) {
        // Inflated without a parent and added afterwards, so the container's default layout params
        // apply. The cast requires tag_view's root to be a TextView.
        TextView tag = (TextView) inflate(getContext(), R.layout.tag_view, null);
        tag.setText(label);
        tag.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTagClick(v);
            }
        });
        addView(tag);
    }
}
