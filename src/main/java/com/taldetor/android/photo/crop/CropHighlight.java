/*
 * setup must run first: it copies the matrix, keeps the picture bounds and crop area, fixes the
 * aspect and maps the area to drawRect. getHit classifies a touch against drawRect, and
 * handleMotion turns the drag into picture pixels and calls moveBy or growBy. Those change
 * cropArea, clamp it with keepInside, refresh drawRect and redraw. draw reads only drawRect, so
 * each cropArea change must be followed by refresh.
 */
package com.taldetor.android.photo.crop;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

/**
 * A crop window over a picture: cropArea is kept in picture pixels, drawRect is where it shows in
 * the view (cropArea mapped through matrix).
 */
class CropHighlight {
    /**
     * Bit flags: edges combine, e.g. EDGE_LEFT | EDGE_TOP is 10, while HIT_NONE and HIT_MOVE are
     * never combined.
     */
    static final int HIT_NONE    = 1;
    static final int EDGE_LEFT   = 2;
    static final int EDGE_RIGHT  = 4;
    static final int EDGE_TOP    = 8;
    static final int EDGE_BOTTOM = 16;
    static final int HIT_MOVE    = 32;

    /**
     * View pixels from an edge within which a touch still counts as on it.
     */
    private static final float EDGE_SLOP = 20F;
    private static final float MIN_SIZE  = 25F;

    private final View      view;
    /**
     * A private copy, so later changes to the caller's matrix take effect only through setup.
     */
    final Matrix            matrix     = new Matrix();
    RectF                   cropArea;
    Rect                    drawRect;
    boolean                 focused;
    private Rect            imageRect;
    private boolean         hidden;
    private boolean         keepAspect;
    private float           aspect;
    private EditMode        mode       = EditMode.None;
    private final Paint     dimPaint   = new Paint();
    private final Paint     linePaint  = new Paint();

    CropHighlight(View view) {
        this.view = view;
        dimPaint.setColor(0x7F000000);
        linePaint.setColor(0xFFFF8A00);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(3F);
        linePaint.setAntiAlias(true);
    }

    /**
     * keepAspect holds the window at the aspect of cropArea while it grows.
     */
    void setup(Matrix m, Rect imageRect, RectF cropArea, boolean keepAspect) {
        matrix.set(m);
        this.imageRect = imageRect;
        this.cropArea = cropArea;
        this.keepAspect = keepAspect;
        // Fixed from the starting area, e.g. 200 by 100 gives 2.
        aspect = cropArea.width() / cropArea.height();
        refresh();
    }

    void refresh() {
        RectF r = new RectF(cropArea);
        matrix.mapRect(r);
        drawRect = new Rect(Math.round(r.left), Math.round(r.top), Math.round(r.right), Math.round(r.bottom));
    }

    void setFocused(boolean focused) {
        this.focused = focused;
    }

    boolean hasFocus() {
        return focused;
    }

    void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    void setMode(EditMode mode) {
        if (this.mode != mode) {
            this.mode = mode;
            view.invalidate();
        }
    }

    /**
     * Returns HIT_NONE, HIT_MOVE inside the window, or the EDGE_ bits of the edges near (x, y).
     */
    int getHit(float x, float y) {
        Rect r = drawRect;
        boolean besideY = y >= r.top - EDGE_SLOP && y < r.bottom + EDGE_SLOP;
        boolean besideX = x >= r.left - EDGE_SLOP && x < r.right + EDGE_SLOP;
        int hit = 0;
        // Example: drawRect 100,100 to 300,200 and a touch at (110,105), within 20 of left and
        // top, gives 10.
        if (besideY && Math.abs(r.left - x) < EDGE_SLOP) {
            hit |= EDGE_LEFT;
        }
        if (besideY && Math.abs(r.right - x) < EDGE_SLOP) {
            hit |= EDGE_RIGHT;
        }
        if (besideX && Math.abs(r.top - y) < EDGE_SLOP) {
            hit |= EDGE_TOP;
        }
        if (besideX && Math.abs(r.bottom - y) < EDGE_SLOP) {
            hit |= EDGE_BOTTOM;
        }
        // Edges win; a point inside with no edge near, such as (200,150), moves the window.
        if (hit == 0 && r.contains((int) x, (int) y)) {
            hit = HIT_MOVE;
        }
        return hit == 0 ? HIT_NONE : hit;
    }

    /**
     * dx, dy are in view pixels; they are turned into picture pixels before moving or growing.
     */
    void handleMotion(int edge, float dx, float dy) {
        if (edge == HIT_NONE) {
            return;
        }
        // Example: a crop 400 pixels wide drawn 200 wide gives scaleX 2, so a 10 pixel drag moves
        // 20 picture pixels.
        float scaleX = cropArea.width() / drawRect.width();
        float scaleY = cropArea.height() / drawRect.height();
        if (edge == HIT_MOVE) {
            moveBy(dx * scaleX, dy * scaleY);
            return;
        }
        // A side edge alone ignores vertical drag, and a top or bottom edge alone ignores
        // horizontal drag.
        if ((edge & (EDGE_LEFT | EDGE_RIGHT)) == 0) {
            dx = 0;
        }
        if ((edge & (EDGE_TOP | EDGE_BOTTOM)) == 0) {
            dy = 0;
        }
        // Left and top deltas are negated so outward drags grow: dx -10 on the left edge grows
        // each side by 10 times scaleX.
        growBy(((edge & EDGE_LEFT) != 0 ? -dx : dx) * scaleX, ((edge & EDGE_TOP) != 0 ? -dy : dy) * scaleY);
    }

    private void moveBy(float dx, float dy) {
        RectF r = new RectF(cropArea);
        r.offset(dx, dy);
        keepInside(r);
        cropArea.set(r);
        refresh();
        view.invalidate();
    }

    /**
     * Grows (or shrinks) by dx on the left and right and dy on the top and bottom, never past the
     * picture nor below MIN_SIZE.
     */
    private void growBy(float dx, float dy) {
        if (keepAspect) {
            // The moving axis drives the other, so width over height stays at aspect.
            if (dx != 0) {
                dy = dx / aspect;
            } else {
                dx = dy * aspect;
            }
        }
        // Capped at the room left: image width 1000, crop 900 and dx 80 would give 1060, so dx
        // becomes 50.
        if (dx > 0 && cropArea.width() + 2 * dx > imageRect.width()) {
            dx = (imageRect.width() - cropArea.width()) / 2;
            if (keepAspect) {
                dy = dx / aspect;
            }
        }
        if (dy > 0 && cropArea.height() + 2 * dy > imageRect.height()) {
            dy = (imageRect.height() - cropArea.height()) / 2;
            if (keepAspect) {
                dx = dy * aspect;
            }
        }
        RectF r = new RectF(cropArea);
        r.inset(-dx, -dy);
        // A result under MIN_SIZE picture pixels on either axis is dropped whole, leaving the
        // window as it was.
        if (r.width() < MIN_SIZE || r.height() < MIN_SIZE) {
            return;
        }
        // Growth is centred, so one side can pass the picture edge; keepInside slides it back.
        keepInside(r);
        cropArea.set(r);
        refresh();
        view.invalidate();
    }

    private void keepInside(RectF r) {
        // First slide right or down when past the left or top bound, then left or up when past the
        // right or bottom; e.g. with bounds from 0, a left of -30 moves the window 30 right.
        r.offset(Math.max(0, imageRect.left - r.left), Math.max(0, imageRect.top - r.top));
        r.offset(Math.min(0, imageRect.right - r.right), Math.min(0, imageRect.bottom - r.bottom));
    }

    /**
     * A focused window dims the rest of the view; while growing, its edges get handles.
     */
    void draw(Canvas canvas) {
        if (hidden) {
            return;
        }
        Rect r = drawRect;
        // Four strips dim the view around drawRect: full-width bands above and below, and side
        // pieces level with it.
        if (focused) {
            int width = view.getWidth();
            int height = view.getHeight();
            canvas.drawRect(0, 0, width, r.top, dimPaint);
            canvas.drawRect(0, r.bottom, width, height, dimPaint);
            canvas.drawRect(0, r.top, r.left, r.bottom, dimPaint);
            canvas.drawRect(r.right, r.top, width, r.bottom, dimPaint);
        }
        canvas.drawRect(r, linePaint);
        if (mode == EditMode.Grow) {
            canvas.drawCircle(r.left, r.exactCenterY(), 6F, linePaint);
            canvas.drawCircle(r.right, r.exactCenterY(), 6F, linePaint);
            canvas.drawCircle(r.exactCenterX(), r.top, 6F, linePaint);
            canvas.drawCircle(r.exactCenterX(), r.bottom, 6F, linePaint);
        }
    }

    Rect getCropRect() {
        // The int casts truncate, unlike the rounding in refresh.
        return new Rect((int) cropArea.left, (int) cropArea.top, (int) cropArea.right, (int) cropArea.bottom);
    }
}
