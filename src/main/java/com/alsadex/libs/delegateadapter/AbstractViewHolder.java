/*
 * Each holder keeps the child views of one delegate row, so binding a recycled row skips the
 * lookups. ViewType builds one holder per inflated view and stores it as the view's tag. A
 * delegate reads it back through ViewType.getViewHolder and casts it to the subclass that matches
 * its own ViewType.
 */
package com.alsadex.libs.delegateadapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsadex.common.ui.views.tags.TagViewContainer;
import com.alsadex.common.ui.views.textviews.DetailsTextView;
import com.alsadex.ssa.R;

/**
 * The views of a row, looked up once when the row is made.
 */
public abstract class AbstractViewHolder {

    public static class TagViewHolder extends AbstractViewHolder {
        public final TagViewContainer mTagViewContainer;

        TagViewHolder(View view) {
            // The inflated root is itself the tag container, so no child lookup is done; the cast
            // throws ClassCastException if the layout's root is another kind of view.
            mTagViewContainer = (TagViewContainer) view;
        }
    }

    public static class TextViewImageViewHolder extends AbstractViewHolder {
        public final TextView textView;
        public final ImageView imageView;

        TextViewImageViewHolder(View view) {
            // Both text holders look up the same delegate_text and delegate_image ids, so every
            // layout they serve must use these ids; findViewById returns null for an absent id.
            textView = (TextView) view.findViewById(R.id.delegate_text);
            imageView = (ImageView) view.findViewById(R.id.delegate_image);
        }
    }

    public static class TextViewLockedContentHolder extends AbstractViewHolder {
        public final DetailsTextView textView;
        public final ImageView imageView;
        public final RelativeLayout relativeLayout;

        TextViewLockedContentHolder(View view) {
            textView = (DetailsTextView) view.findViewById(R.id.delegate_text);
            imageView = (ImageView) view.findViewById(R.id.delegate_image);
            // Only the locked-content row also looks up delegate_locked, the layout shown over
            // locked content.
            relativeLayout = (RelativeLayout) view.findViewById(R.id.delegate_locked);
        }
    }
}
