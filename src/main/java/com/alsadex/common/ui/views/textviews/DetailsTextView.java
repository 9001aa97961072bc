/*
 * Builds one spanned text from an optional title and any number of details, then sets it. Only the
 * title is bold.
 */
package com.alsadex.common.ui.views.textviews;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text view that shows a bold title and, below it, one line per detail.
 */
public class DetailsTextView extends TextView {

    public DetailsTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDetails(String title, String... details) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        if (title != null) {
            text.append(title);
            // The span is set before any detail is appended and is exclusive at both ends, so
            // appended text does not become bold.
            text.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        for (String detail : details) {
            // A newline goes only between entries: setDetails(null, "a", "b") gives "a\nb", and an
            // empty title adds no leading line.
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(detail);
        }
        setText(text);
    }
}
