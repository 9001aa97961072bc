/*
 * Each constant ties a row layout to the holder built for it. createView inflates the layout and
 * stores the holder as the view's tag, and getViewHolder reads it back from a recycled row. The
 * dispatcher uses the ordinal as the list's view type, so adding or reordering constants changes
 * those numbers and the view-type count.
 */
package com.alsadex.libs.delegateadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsadex.ssa.R;

/**
 * The row views delegates bind. Each makes its view with its holder as tag.
 */
public enum ViewType {

    TAGVIEW(R.layout.delegate_tagview) {
        @Override
        AbstractViewHolder createHolder(View view) {
            return new AbstractViewHolder.TagViewHolder(view);
        }
    },
    // the view is the TextView itself
    TEXT_ICON(R.layout.delegate_text_icon) {
        @Override
        AbstractViewHolder createHolder(View view) {
            // No holder is built, so the tag is null and getViewHolder returns null for these
            // rows.
            return null;
        }
    },
    TEXT_IMAGEVIEW(R.layout.delegate_text_imageview) {
        @Override
        AbstractViewHolder createHolder(View view) {
            return new AbstractViewHolder.TextViewImageViewHolder(view);
        }
    },
    TEXT_LINEARLAYOUT(R.layout.delegate_text_linearlayout) {
        @Override
        AbstractViewHolder createHolder(View view) {
            return new AbstractViewHolder.TextViewLockedContentHolder(view);
        }
    };

    private final int layoutId;

    ViewType(int layoutId) {
        this.layoutId = layoutId;
    }

    abstract AbstractViewHolder createHolder(View view);

    public View createView(LayoutInflater inflater, ViewGroup parent) {
        // With attachToRoot false, parent only supplies the layout parameters; the list adds the
        // row itself.
        View view = inflater.inflate(layoutId, parent, false);
        view.setTag(createHolder(view));
        return view;
    }

    public AbstractViewHolder getViewHolder(View convertView) {
        // This casts back the tag set in createView; a view not made by createView returns
        // whatever tag it happens to carry.
        return (AbstractViewHolder) convertView.getTag();
    }
}
