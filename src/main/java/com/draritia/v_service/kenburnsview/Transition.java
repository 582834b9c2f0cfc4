package com.draritia.v_service.kenburnsview;

import android.graphics.RectF;
import android.view.animation.Interpolator;

/**
 * One pan and zoom: the part of the drawable shown moves from srcRect to dstRect over duration
 * milliseconds.
 */
public class Transition {

    private final RectF mSrcRect;
    private final RectF mDstRect;
    private final RectF mCurrentRect = new RectF();
    private final long mDuration;
    private final Interpolator mInterpolator;

    public Transition(RectF srcRect, RectF dstRect, long duration, Interpolator interpolator) {
        mSrcRect = srcRect;
        mDstRect = dstRect;
        mDuration = duration;
        mInterpolator = interpolator;
    }

    public RectF getDestinyRect() {
        return mDstRect;
    }

    public long getDuration() {
        return mDuration;
    }

    /**
     * The rect shown after elapsedTime milliseconds; past the duration it stays at dstRect.
     */
    public RectF getInterpolatedRect(long elapsedTime) {
        float t = mInterpolator.getInterpolation(Math.min((float) elapsedTime / mDuration, 1));
        mCurrentRect.set(mSrcRect.left + t * (mDstRect.left - mSrcRect.left),
                mSrcRect.top + t * (mDstRect.top - mSrcRect.top),
                mSrcRect.right + t * (mDstRect.right - mSrcRect.right),
                mSrcRect.bottom + t * (mDstRect.bottom - mSrcRect.bottom));
        return mCurrentRect;
    }
}
