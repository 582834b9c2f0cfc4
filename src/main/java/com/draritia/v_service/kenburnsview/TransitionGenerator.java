/*
 * Contract for supplying the next Transition from a drawable's bounds and the viewport.
 */
package com.draritia.v_service.kenburnsview;

import android.graphics.RectF;

public interface TransitionGenerator {
    public Transition generateNextTransition(RectF drawableBounds, RectF viewport);
}
