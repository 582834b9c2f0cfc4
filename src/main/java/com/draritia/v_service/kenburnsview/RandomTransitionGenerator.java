/*
 * Chains transitions so that each one starts where the previous one ended and heads for a fresh
 * random rect, giving continuous motion. Only the first transition starts from a random rect. Each
 * rect has the viewport's aspect ratio, lies inside the drawable, and lasts the fixed duration
 * with an ease-in-ease-out interpolator.
 */
package com.draritia.v_service.kenburnsview;

import android.graphics.RectF;
import android.view.animation.AccelerateDecelerateInterpolator;

import java.util.Random;

/**
 * Picks a random part of the drawable, with the viewport's shape and between half and all of the
 * largest such part, and pans to it from where the last transition ended.
 */
public class RandomTransitionGenerator implements TransitionGenerator {

    public static final int DEFAULT_TRANSITION_DURATION = 10000;

    private final Random mRandom = new Random();
    private Transition mLastGenTrans;

    @Override
    public Transition generateNextTransition(RectF drawableBounds, RectF viewport) {
        RectF srcRect = mLastGenTrans == null ? generateRandomRect(drawableBounds, viewport)
                : mLastGenTrans.getDestinyRect();
        mLastGenTrans = new Transition(srcRect, generateRandomRect(drawableBounds, viewport),
                DEFAULT_TRANSITION_DURATION, new AccelerateDecelerateInterpolator());
        return mLastGenTrans;
    }

    private RectF generateRandomRect(RectF drawableBounds, RectF viewport) {
        float viewRatio = viewport.width() / viewport.height();
        float width = drawableBounds.width();
        float height = drawableBounds.height();
        // Example: a 1000x500 drawable in a 300x300 view has ratio 2 above 1, so width becomes
        // 500; a scale of 0.8 gives 400x400, with left picked in 0..600 and top in 0..100, keeping
        // the rect inside the drawable.
        if (width / height > viewRatio) {
            width = height * viewRatio;
        } else {
            height = width / viewRatio;
        }
        float scale = 0.5f + mRandom.nextFloat() * 0.5f;
        width *= scale;
        height *= scale;
        float left = drawableBounds.left + mRandom.nextFloat() * (drawableBounds.width() - width);
        float top = drawableBounds.top + mRandom.nextFloat() * (drawableBounds.height() - height);
        return new RectF(left, top, left + width, top + height);
    }
}
