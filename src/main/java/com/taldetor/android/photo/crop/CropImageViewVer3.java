/*
 * Draws a picture scaled to fit the view and centred, with at most one crop window on top, and
 * turns touch drags into moves or resizes of that window. setBitmap and onSizeChanged both
 * recompute the shared matrix through fit, which also pushes it into the window so the window
 * follows the picture. setWindow must come after setBitmap because it reads the picture's size.
 * Touches are ignored while there is no window or while the hosting CropImageVer3 is saving.
 */
package com.taldetor.android.photo.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Plain view of CropImageVer3: the picture fitted into the view with one crop window that is
 * moved or resized by dragging. Its context must be a CropImageVer3.
 */
class CropImageViewVer3 extends View {
    private Bitmap        bitmap;
    private final Matrix  matrix = new Matrix();
    CropHighlight         window;
    /**
     * Which part of the window the current drag grabbed. It is set on ACTION_DOWN, handed to the
     * window on each ACTION_MOVE and reset on ACTION_UP.
     */
    private int           edge   = CropHighlight.HIT_NONE;
    /**
     * Last touch position, so each move event hands the window only the change since the previous
     * event.
     */
    private float         lastX, lastY;

    public CropImageViewVer3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * reset drops the crop window; a new one is set for the new picture with setWindow.
     */
    void setBitmap(Bitmap bitmap, boolean reset) {
        this.bitmap = bitmap;
        if (reset) {
            window = null;
        }
        fit();
    }

    void setWindow(RectF area, boolean keepAspect) {
        window = new CropHighlight(this);
        // The window is set up in picture pixels, bounded by the whole picture, and mapped to the
        // screen by the current fit matrix.
        window.setup(matrix, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), area, keepAspect);
        window.setFocused(true);
        invalidate();
    }

    private void fit() {
        // Before the first layout the view has no width; onSizeChanged calls fit again once it
        // does.
        if (bitmap == null || getWidth() <= 0) {
            return;
        }
        // The smaller ratio keeps the whole picture visible. A 2000x1000 picture in a 1000x800
        // view gets min(0.5, 0.8) = 0.5, shows as 1000x500 and is shifted down by (800 - 500) / 2
        // = 150.
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2F, (getHeight() - bitmap.getHeight() * scale) / 2F);
        if (window != null) {
            // The window holds its own copy of the matrix, so it must be updated and refreshed
            // here or it would be drawn at the old scale.
            window.matrix.set(matrix);
            window.refresh();
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, null);
        if (window != null) {
            window.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the gesture go elsewhere; while saving, the window must not change
        // under the cut.
        if (window == null || ((CropImageVer3) getContext()).isSaving) {
            return false;
        }
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            edge = window.getHit(event.getX(), event.getY());
            // A hit inside the window moves it, a hit on an edge resizes it, and a miss leaves it
            // alone.
            window.setMode(edge == CropHighlight.HIT_MOVE ? EditMode.Move
                    : edge == CropHighlight.HIT_NONE ? EditMode.None : EditMode.Grow);
            break;
        case MotionEvent.ACTION_MOVE:
            window.handleMotion(edge, event.getX() - lastX, event.getY() - lastY);
            break;
        case MotionEvent.ACTION_UP:
            edge = CropHighlight.HIT_NONE;
            window.setMode(EditMode.None);
            break;
        }
        // Stored after every action, including DOWN, so the first MOVE measures from the
        // touch-down point.
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }
}
