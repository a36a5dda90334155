/*
 * Lays out and turns a ring of children. Touches go through onTouchEvent into a GestureDetector,
 * whose scroll callback changes angle through setAngle, and setAngle re-places every child. When
 * the finger lifts, or on a fling, settle animates angle to a multiple of 360/count and then
 * reports the new top child. The state these share is angle, the dragging and flung flags, and the
 * running animator. onLayout must run before any gesture, because it sets the radii and picks the
 * first selected child.
 */
package com.ralvenia.idgq50.idg_chinese_v2.circleview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

/**
 * Places its children evenly on a circle, the first one at the top (12 o'clock). A drag or a
 * fling turns the ring; when it stops, the nearest child is turned to the top and reported.
 * A tap on a child reports that child, a tap inside the ring reports a center click.
 */
public class CircleLayout extends ViewGroup {

    /**
     * Called after the first layout and again each time a turn settles.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(View view);
    }

    public interface OnItemClickListener {
        void onItemClick(View view);
    }

    /**
     * Called only when a settle animation ends, right after the selection is reported.
     */
    public interface OnRotationFinishedListener {
        void onRotationFinished(View view);
    }

    public interface OnCenterClickListener {
        void onCenterClick();
    }

    private OnItemSelectedListener onItemSelectedListener;
    private OnItemClickListener onItemClickListener;
    private OnRotationFinishedListener onRotationFinishedListener;
    private OnCenterClickListener onCenterClickListener;

    private final GestureDetector gestureDetector;
    // Where the first child stands, in degrees clockwise from the top, 0 to 360.
    private float angle = 0;
    /**
     * The finger's last angle around the center; each scroll turns the ring by the change from it.
     */
    private float lastTouchAngle;
    private boolean dragging;
    /**
     * Set by a fling, which settles the ring itself, so lifting the finger must not settle it
     * again.
     */
    private boolean flung;
    private int radius;
    private int innerRadius;
    private ValueAnimator animator;
    private View selectedView;

    public CircleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureListener());
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnRotationFinishedListener(OnRotationFinishedListener listener) {
        onRotationFinishedListener = listener;
    }

    public void setOnCenterClickListener(OnCenterClickListener listener) {
        onCenterClickListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        // Children are measured with the parent's own specs, and the ring takes the size its specs
        // offer.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        if (count == 0) return;
        int childMax = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            childMax = Math.max(childMax, Math.max(child.getMeasuredWidth(), child.getMeasuredHeight()));
        }
        // Leaves room for the top child when it is shown at twice its size.
        radius = Math.max(0, Math.min(r - l, b - t) / 2 - childMax);
        // Taps within innerRadius count as center clicks; e.g. an 800x600 view with 100px children
        // gives radius 200 and innerRadius 100.
        innerRadius = Math.max(0, radius - childMax);
        placeChildren();
        // A new selection is made only on first layout, or after the selected child was removed.
        if (selectedView == null || selectedView.getParent() != this) {
            selectedView = getChildAt(topIndex(angle));
            if (onItemSelectedListener != null) onItemSelectedListener.onItemSelected(selectedView);
        }
    }

    private void placeChildren() {
        int count = getChildCount();
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            double a = Math.toRadians(angle + 360f * i / count);
            int x = Math.round(cx + (float) (radius * Math.sin(a)));
            // Screen y grows downward, so subtracting the cosine puts 0 degrees at the top and
            // turns angles clockwise; with 4 children at angle 0, child 1 sits at the right.
            int y = Math.round(cy - (float) (radius * Math.cos(a)));
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            child.layout(x - w / 2, y - h / 2, x - w / 2 + w, y - h / 2 + h);
        }
    }

    private void setAngle(float value) {
        // Java's % keeps the sign, so -30 stays -30 here and the next line brings it to 330.
        angle = value % 360f;
        if (angle < 0) angle += 360f;
        placeChildren();
    }

    // Child i stands at angle + i * step, so the one at the top is the i that brings it to 0.
    private int topIndex(float at) {
        int count = getChildCount();
        int slot = Math.round(at / (360f / count));
        // With 4 children at 90 degrees, slot is 1, giving index 3, which stands at 90 + 270 =
        // 360, the top.
        return ((-slot % count) + count) % count;
    }

    private boolean isAligned() {
        float step = 360f / getChildCount();
        // Distance to the nearest slot; with 5 children at 145 degrees it is 145 - 144 = 1, so not
        // aligned.
        float off = angle - Math.round(angle / step) * step;
        return Math.abs(off) < 0.5f;
    }

    /** Turns on by extra degrees, then on to the nearest slot, and reports the child at the top. */
    private void settle(float extra) {
        int count = getChildCount();
        if (count == 0) return;
        float step = 360f / count;
        // The target may lie outside 0 to 360, e.g. 350 + 40 rounds to 360 with 4 children;
        // setAngle wraps it during the animation.
        final float target = Math.round((angle + extra) / step) * step;
        // The top child is found from the target before animating, so the report matches where the
        // ring stops.
        final View top = getChildAt(topIndex(target));
        animator = ValueAnimator.ofFloat(angle, target);
        // 200 ms plus 3 ms per degree, capped at 1.5 s; a 10 degree turn takes 230 ms.
        animator.setDuration(Math.min(1500, 200 + (long) Math.abs(target - angle) * 3));
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setAngle((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setAngle(target);
                selectedView = top;
                if (onItemSelectedListener != null) onItemSelectedListener.onItemSelected(top);
                if (onRotationFinishedListener != null) onRotationFinishedListener.onRotationFinished(top);
            }
        });
        animator.start();
    }

    private float touchAngle(float x, float y) {
        // atan2 of (dx, -dy) gives degrees clockwise from the top, from -180 to 180; a point right
        // of the center is 90.
        return (float) Math.toDegrees(Math.atan2(x - getWidth() / 2f, getHeight() / 2f - y));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getChildCount() == 0) return false;
        // The detector runs first, because on ACTION_UP it calls onFling, which sets flung before
        // the check below.
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Also settles a tap that stopped a turn part way, since that leaves the ring between
            // slots.
            if (!flung && (dragging || !isAligned())) settle(0);
            dragging = false;
        }
        return true;
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            if (animator != null) {
                // A stopped turn is not reported; the ring settles again when the finger lifts.
                animator.removeAllListeners();
                // Listeners go first because cancel would still run onAnimationEnd, which would
                // snap the ring to the old target.
                animator.cancel();
                animator = null;
            }
            lastTouchAngle = touchAngle(e.getX(), e.getY());
            dragging = false;
            flung = false;
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            float a = touchAngle(e2.getX(), e2.getY());
            float delta = a - lastTouchAngle;
            // Keeps the step short across the seam at 180 degrees; going from 170 to -170 gives
            // -340, which becomes +20.
            if (delta > 180) delta -= 360;
            if (delta < -180) delta += 360;
            lastTouchAngle = a;
            dragging = true;
            setAngle(angle + delta);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            float dx = e2.getX() - getWidth() / 2f;
            float dy = e2.getY() - getHeight() / 2f;
            float r2 = dx * dx + dy * dy;
            // Skips flings that end at the center, where dividing by r2 would blow up.
            if (r2 < 1) return false;
            // The clockwise part of the finger's speed, as degrees per second around the center.
            float degreesPerSecond = (float) Math.toDegrees((velocityY * dx - velocityX * dy) / r2);
            flung = true;
            // The ring coasts as far as a quarter second at that speed; a finger 100px right of
            // the center, moving down at 1000px/s, gives about 573 degrees per second and a 143
            // degree turn.
            settle(degreesPerSecond / 4);
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            Rect hit = new Rect();
            // Children are checked from last to first, so where hit rects overlap, the child drawn
            // on top wins.
            for (int i = getChildCount() - 1; i >= 0; i--) {
                View child = getChildAt(i);
                child.getHitRect(hit);
                if (hit.contains((int) e.getX(), (int) e.getY())) {
                    if (onItemClickListener != null) onItemClickListener.onItemClick(child);
                    return true;
                }
            }
            float dx = e.getX() - getWidth() / 2f;
            float dy = e.getY() - getHeight() / 2f;
            if (dx * dx + dy * dy <= (float) innerRadius * innerRadius && onCenterClickListener != null) {
                onCenterClickListener.onCenterClick();
            }
            // A tap between children, outside the inner circle, is used up without any report.
            return true;
        }
    }
}
