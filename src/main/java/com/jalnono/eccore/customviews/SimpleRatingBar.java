/*
 * Draws five vector stars, part-filling one star for a fractional rating, and turns a tap into a
 * whole-star rating. Each setter redraws the view. On ACTION_UP a tap sets the rating and reports
 * it to the listener with fromUser true, while setRating alone never calls the listener.
 */
package com.jalnono.eccore.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Five stars. After setStarsColor a touch rates; after setColorForAttendeeNotLoggedIn the bar is
 * greyed and a touch is a plain click (the OnClickListener tells why rating is not possible).
 */
public class SimpleRatingBar extends View {

    public interface OnRatingBarChangeListener {
        void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser);
    }

    private static final int STARS = 5;
    private float rating;
    private boolean ratable;
    /**
     * Grey until one of the colour setters runs.
     */
    private int fillColor = Color.LTGRAY;
    private int borderColor = Color.GRAY;
    private OnRatingBarChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();

    public SimpleRatingBar(Context context) {
        super(context);
    }

    public SimpleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRatingBarChangeListener(OnRatingBarChangeListener listener) {
        this.listener = listener;
    }

    public void setRating(float rating) {
        // Clamped to 0..5, so 7 becomes 5 and -1 becomes 0. Fractions are kept and drawn as
        // part-filled stars.
        this.rating = Math.max(0, Math.min(STARS, rating));
        invalidate();
    }

    public void setStarsColor(int color) {
        fillColor = color;
        borderColor = color;
        ratable = true;
        invalidate();
    }

    public void setColorForAttendeeNotLoggedIn(int color) {
        // The fill keeps the colour's RGB at alpha 80 of 255, so the stars look faded, and the
        // outline turns light grey.
        fillColor = Color.argb(80, Color.red(color), Color.green(color), Color.blue(color));
        borderColor = Color.LTGRAY;
        ratable = false;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 32dp per star, that is 160dp by 32dp, which resolveSize trims to the parent's
        // limits.
        int size = (int) (32 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size * STARS, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!ratable || !isEnabled()) {
            // When the bar cannot rate or is disabled, default View handling runs, so a set
            // OnClickListener gets the tap.
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float cell = getWidth() / (float) STARS;
            // A width of 500 gives cells of 100. Releasing at x=250 gives ceil(2.5)=3 stars, and
            // x=0 gives 0.
            setRating((float) Math.ceil(event.getX() / cell));
            if (listener != null) {
                listener.onRatingChanged(this, rating, true);
            }
        }
        // Consuming every event, ACTION_DOWN included, is what lets ACTION_UP reach this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Cells shrink to the height when the view is short, so stars are never taller than the
        // view.
        float cell = Math.min(getWidth() / (float) STARS, getHeight());
        for (int i = 0; i < STARS; i++) {
            buildStar(i * cell + cell / 2, getHeight() / 2f, cell * 0.45f);
            if (rating > i) {
                canvas.save();
                // The clip width is the filled fraction of this star: a rating of 3.5 fills stars
                // 0-2 fully and half of star 3.
                canvas.clipRect(i * cell, 0, i * cell + cell * Math.min(1, rating - i), getHeight());
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(fillColor);
                canvas.drawPath(star, paint);
                canvas.restore();
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(cell * 0.04f);
            paint.setColor(borderColor);
            canvas.drawPath(star, paint);
        }
    }

    private void buildStar(float cx, float cy, float r) {
        star.reset();
        for (int p = 0; p < 10; p++) {
            // Ten points 36° apart, starting straight up. Even points sit on radius r and odd
            // points at 0.45r, which gives five tips.
            double angle = Math.PI / 5 * p - Math.PI / 2;
            float radius = p % 2 == 0 ? r : r * 0.45f;
            float x = cx + (float) (radius * Math.cos(angle));
            float y = cy + (float) (radius * Math.sin(angle));
            if (p == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
    }
}
