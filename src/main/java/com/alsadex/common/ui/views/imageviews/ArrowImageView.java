package com.alsadex.common.ui.views.imageviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.alsadex.ssa.R;

/**
 * An image whose bottom edge carries a small arrow pointing up into it, drawn in the profile
 * content colour so the content below seems to point at the header.
 */
public class ArrowImageView extends ImageView {

    private final Paint arrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path arrow = new Path();

    public ArrowImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        arrowPaint.setColor(getResources().getColor(R.color.ge_profile_background_content_reference));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = getResources().getDisplayMetrics().density * 10;
        float middle = getWidth() / 2f;
        arrow.reset();
        arrow.moveTo(middle - size, getHeight());
        arrow.lineTo(middle, getHeight() - size);
        arrow.lineTo(middle + size, getHeight());
        arrow.close();
        canvas.drawPath(arrow, arrowPaint);
    }
}
