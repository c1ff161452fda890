/*
 * Displays one bitmap in an ImageView through a matrix built from two parts. baseMatrix fits the
 * picture to the view and is recomputed on every layout. suppMatrix holds the user's zoom and
 * scroll and survives relayouts unless a reset is asked for. Every change rebuilds displayMatrix
 * as base followed by supplementary and passes it to setImageMatrix. setBitmap defers its work
 * until the view has a width and onLayout finishes it, while zoomTo animates through onZoom on the
 * view's handler.
 */
package com.taldetor.android.photo.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows a bitmap fitted into the view (base matrix) and lets it be zoomed and scrolled on top of
 * that (supplementary matrix). The image matrix is always base then supplementary.
 */
class ImageViewTouchBase extends ImageView {
    /**
     * Never null: it starts empty so getBitmap() can be checked before any picture is set.
     */
    BitmapDrawable        displayedBitmap;
    private final Matrix  baseMatrix    = new Matrix();
    private final Matrix  suppMatrix    = new Matrix();
    private final Matrix  displayMatrix = new Matrix();
    /**
     * Scratch array for reading matrix entries, reused on every getScale call.
     */
    private final float[] values        = new float[9];
    /**
     * Upper bound for the supplementary scale, set per picture in setBitmap.
     */
    private float         maxZoom       = 1F;
    /**
     * Bound to the thread that built the view, which runs every zoom step.
     */
    private final Handler handler       = new Handler();
    /**
     * Set when setBitmap is called before layout; onLayout then replays the call with the saved
     * bitmap and reset flag.
     */
    private boolean       pending;
    private Bitmap        pendingBitmap;
    private boolean       pendingReset;

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        displayedBitmap = new BitmapDrawable(context.getResources(), (Bitmap) null);
    }

    /**
     * Before the first layout the bitmap is kept and shown once the view has its size. reset drops
     * any zoom and scroll.
     */
    void setBitmap(Bitmap bitmap, boolean reset) {
        // getWidth is 0 before layout, and the fit needs the real size.
        if (getWidth() <= 0) {
            pending = true;
            pendingBitmap = bitmap;
            pendingReset = reset;
            return;
        }
        displayedBitmap = new BitmapDrawable(getResources(), bitmap);
        if (bitmap != null) {
            fitMatrix(bitmap);
            setImageDrawable(displayedBitmap);
            // Max zoom is 4 times the larger picture-to-view ratio, never below 1. A 4000x3000
            // picture in a 1000x800 view gets max(4, 3.75) * 4 = 16.
            maxZoom = Math.max(1F, Math.max((float) bitmap.getWidth() / getWidth(), (float) bitmap.getHeight() / getHeight()) * 4F);
        } else {
            baseMatrix.reset();
            setImageDrawable(null);
        }
        // Without reset, the previous zoom and scroll apply to the new picture.
        if (reset) {
            suppMatrix.reset();
        }
        setImageMatrix(getImageViewMatrix());
    }

    void clear() {
        setBitmap(null, true);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (pending) {
            pending = false;
            Bitmap bitmap = pendingBitmap;
            // The view now has its size, so the replayed setBitmap applies the bitmap instead of
            // deferring it again.
            pendingBitmap = null;
            setBitmap(bitmap, pendingReset);
        } else if (displayedBitmap.getBitmap() != null) {
            // On a relayout only the fit is redone; the user's zoom and scroll are kept.
            fitMatrix(displayedBitmap.getBitmap());
            setImageMatrix(getImageViewMatrix());
        }
    }

    /**
     * Fits the bitmap into the view, centred, enlarging it at most twice.
     */
    private void fitMatrix(Bitmap bitmap) {
        float viewWidth = getWidth();
        float viewHeight = getHeight();
        // Example: a 200x100 picture in a 1000x800 view would scale by 5 but is capped at 2, so it
        // shows as 400x200 with its corner at (300, 300).
        float scale = Math.min(Math.min(viewWidth / bitmap.getWidth(), viewHeight / bitmap.getHeight()), 2F);
        baseMatrix.reset();
        baseMatrix.postScale(scale, scale);
        baseMatrix.postTranslate((viewWidth - bitmap.getWidth() * scale) / 2F, (viewHeight - bitmap.getHeight() * scale) / 2F);
    }

    private Matrix getImageViewMatrix() {
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(suppMatrix);
        return displayMatrix;
    }

    float getScale() {
        // Only the x scale of the supplementary matrix is read. That is enough because every
        // scaling here uses the same factor on both axes, and 1 means the fitted size.
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * Scrolls so that a picture smaller than the view is centred and a larger one leaves no gap
     * at its edges.
     */
    void center(boolean horizontal, boolean vertical) {
        Bitmap bitmap = displayedBitmap.getBitmap();
        if (bitmap == null) {
            return;
        }
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // Maps the picture bounds to view coordinates through the full matrix.
        getImageViewMatrix().mapRect(rect);
        float dx = horizontal ? centerDelta(rect.left, rect.right, getWidth()) : 0;
        float dy = vertical ? centerDelta(rect.top, rect.bottom, getHeight()) : 0;
        onScroll(dx, dy);
    }

    private static float centerDelta(float start, float end, int size) {
        if (end - start < size) {
            // Narrower than the view: shift so the gaps on both sides are equal. For example, left
            // 100 and right 500 in an 800 view gives (800 - 400) / 2 - 100 = 100.
            return (size - (end - start)) / 2F - start;
        }
        // Wider than the view: close a gap at the start first, otherwise one at the end.
        if (start > 0) {
            return -start;
        }
        return end < size ? size - end : 0;
    }

    /**
     * Sets the zoom to scale (at most the maximum zoom) around (centerX, centerY).
     */
    protected void onZoom(float scale, float centerX, float centerY) {
        scale = Math.min(scale, maxZoom);
        // Turns the target absolute scale into a factor on top of the current one; going from 2 to
        // 3 posts 1.5.
        float delta = scale / getScale();
        suppMatrix.postScale(delta, delta, centerX, centerY);
        setImageMatrix(getImageViewMatrix());
        // Zooming out can leave gaps at the edges; centring removes them.
        center(true, true);
    }

    protected void onScroll(float dx, float dy) {
        suppMatrix.postTranslate(dx, dy);
        setImageMatrix(getImageViewMatrix());
    }

    void panBy(float dx, float dy) {
        onScroll(dx, dy);
    }

    /**
     * Zooms step by step over durationMs.
     */
    void zoomTo(final float scale, final float centerX, final float centerY, final float durationMs) {
        final float startScale = getScale();
        final long startTime = SystemClock.uptimeMillis();
        handler.post(new Runnable() {
            public void run() {
                // Elapsed time is capped so the last step lands exactly on scale.
                float elapsed = Math.min(durationMs, SystemClock.uptimeMillis() - startTime);
                onZoom(startScale + (scale - startScale) * elapsed / durationMs, centerX, centerY);
                if (elapsed < durationMs) {
                    // Steps about every 10 ms until durationMs has passed. durationMs must be
                    // positive, since it is the divisor above.
                    handler.postDelayed(this, 10);
                }
            }
        });
    }
}
