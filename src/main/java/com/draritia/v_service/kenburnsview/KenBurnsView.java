/*
 * Maps a moving part of the drawable onto the whole view on every frame. onDraw takes the current
 * Transition's rect for the elapsed time, fits it to the viewport through the image matrix and
 * asks for another frame. It requests the next transition from the generator once the current one
 * has run its duration, or after a resize has cleared it.
 */
package com.draritia.v_service.kenburnsview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that slowly pans and zooms over its image, one Transition after another.
 */
public class KenBurnsView extends ImageView {

    private final Matrix mMatrix = new Matrix();
    private final RectF mViewportRect = new RectF();
    private final RectF mDrawableRect = new RectF();
    private TransitionGenerator mTransGen = new RandomTransitionGenerator();
    private Transition mCurrentTrans;
    private long mTransStart;

    public KenBurnsView(Context context) {
        this(context, null);
    }

    public KenBurnsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setImageMatrix only takes effect with the MATRIX scale type.
        super.setScaleType(ScaleType.MATRIX);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewportRect.set(0, 0, w, h);
        // Clearing the transition makes the next draw generate one for the new viewport size.
        mCurrentTrans = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable d = getDrawable();
        // Nothing animates without a drawable, a non-empty view and a positive intrinsic size,
        // since the generator divides by these dimensions.
        if (d != null && !mViewportRect.isEmpty() && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            mDrawableRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            long now = SystemClock.uptimeMillis();
            if (mCurrentTrans == null || now - mTransStart > mCurrentTrans.getDuration()) {
                mCurrentTrans = mTransGen.generateNextTransition(mDrawableRect, mViewportRect);
                mTransStart = now;
            }
            mMatrix.setRectToRect(mCurrentTrans.getInterpolatedRect(now - mTransStart), mViewportRect,
                    Matrix.ScaleToFit.FILL);
            setImageMatrix(mMatrix);
            // Asking for another frame keeps the animation going; it stops once this branch is
            // skipped.
            postInvalidateOnAnimation();
        }
        super.onDraw(canvas);
    }
}
