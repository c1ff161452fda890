/*
 * Image view for CropImage that draws CropHighlight overlays on top of the zoomable image and
 * routes touches to them. Each highlight keeps its own copy of the image matrix: onLayout and
 * onZoom copy it again, onScroll shifts it by the scroll delta, and refresh recomputes the
 * on-screen drawRect. onTouchEvent reads isCropping and cropSelectMode from the hosting CropImage
 * and sets its cropWindow, so the view must sit in a CropImage. In select mode touches focus one
 * highlight; otherwise a down touch claims a hit highlight, moves drag or resize it, and the up
 * touch zooms the image to fit it.
 */
package com.taldetor.android.photo.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;

class CropImageView extends ImageViewTouchBase {
    /**
     * Touch position of the previous event, used to turn each move into a relative delta.
     */
    float                  downX, downY;
    /**
     * Hit code returned by getHit for the active highlight, passed to handleMotion to pick the
     * edge being dragged.
     */
    int                    handleMode;
    ArrayList<CropHighlight> highlights       = new ArrayList<CropHighlight>();
    CropHighlight            activeHighlight = null;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Highlights are resynced only while a bitmap is shown; the focused one is also zoomed to fit
     * the new layout.
     */
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (displayedBitmap.getBitmap() != null) {
            for (CropHighlight hv : highlights) {
                hv.matrix.set(getImageMatrix());
                hv.refresh();
                if (hv.focused) {
                    zoomToFit(hv);
                }
            }
        }
    }

    @Override
    protected void onZoom(float scale, float centerX, float centerY) {
        super.onZoom(scale, centerX, centerY);
        for (CropHighlight hv : highlights) {
            hv.matrix.set(getImageMatrix());
            hv.refresh();
        }
    }

    @Override
    protected void onScroll(float dx, float dy) {
        super.onScroll(dx, dy);
        for (int i = 0; i < highlights.size(); i++) {
            CropHighlight hv = highlights.get(i);
            // Scroll delivers a relative delta, so the highlight matrix is shifted rather than
            // copied from the image matrix.
            hv.matrix.postTranslate(dx, dy);
            hv.refresh();
        }
    }

    /**
     * Clears focus on every highlight, then focuses the first one under the touch, so where
     * highlights overlap the one earlier in the list wins.
     */
    private void selectHighlight(MotionEvent event) {
        for (int i = 0; i < highlights.size(); i++) {
            CropHighlight hv = highlights.get(i);
            hv.setFocused(false);
            hv.refresh();
        }
        for (int i = 0; i < highlights.size(); i++) {
            CropHighlight hv = highlights.get(i);
            int edge = hv.getHit(event.getX(), event.getY());
            // HIT_NONE: the touch point misses this highlight
            if (edge == CropHighlight.HIT_NONE) {
                continue;
            }

            if (!hv.hasFocus()) {
                hv.setFocused(true);
                hv.refresh();
            }
            break;
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The cast throws ClassCastException if the view's context is not a CropImage.
        CropImage cropImage = (CropImage) getContext();
        // Once a crop has started, touches are not handled and returning false lets the event pass
        // on.
        if (cropImage.isCropping) {
            return false;
        }

        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            if (cropImage.cropSelectMode) {
                selectHighlight(event);
            } else {
                // The first highlight hit claims the gesture; its hit code and the touch point are
                // saved for the following moves.
                for (int i = 0; i < highlights.size(); i++) {
                    CropHighlight hv = highlights.get(i);
                    int edge = hv.getHit(event.getX(), event.getY());
                    if (edge != CropHighlight.HIT_NONE) {
                        handleMode = edge;
                        activeHighlight = hv;
                        downX = event.getX();
                        downY = event.getY();
                        // HIT_MOVE: the touch point is inside the highlight, so it is moved
                        activeHighlight.setMode(
                            handleMode == CropHighlight.HIT_MOVE ? EditMode.Move : EditMode.Grow);
                        break;
                    }
                }
            }
            break;
        case MotionEvent.ACTION_UP:
            // In select mode the focused highlight becomes the activity's crop window, the others
            // are hidden, and select mode ends; the early return skips the recentering below.
            if (cropImage.cropSelectMode) {
                for (int i = 0; i < highlights.size(); i++) {
                    CropHighlight hv = highlights.get(i);
                    if (hv.hasFocus()) {
                        cropImage.cropWindow = hv;
                        for (int j = 0; j < highlights.size(); j++) {
                            if (j == i) {
                                continue;
                            }

                            highlights.get(j).setHidden(true);
                        }
                        zoomToFit(hv);
                        cropImage.cropSelectMode = false;
                        return true;
                    }
                }
            } else if (activeHighlight != null) {
                zoomToFit(activeHighlight);
                activeHighlight.setMode(EditMode.None);
            }
            activeHighlight = null;
            break;
        case MotionEvent.ACTION_MOVE:
            if (cropImage.cropSelectMode) {
                selectHighlight(event);
            } else if (activeHighlight != null) {
                // handleMotion receives the offset since the previous event, and downX/downY are
                // then updated so deltas stay incremental; the view pans if the highlight leaves
                // it.
                activeHighlight.handleMotion(handleMode, event.getX() - downX, event.getY() - downY);
                downX = event.getX();
                downY = event.getY();
                scrollIntoView(activeHighlight);
            }
            break;
        }
        switch (event.getAction()) {
        case MotionEvent.ACTION_UP:
            center(true, true);
            break;
        case MotionEvent.ACTION_MOVE:
            // when not zoomed in, keep the image centered
            if (getScale() == 1.0f) {
                center(true, true);
            }
            break;
        }

        return true;
    }

    /**
     * Pans so the highlight's drawRect comes back inside the view's bounds, with the left and top
     * edges taking precedence. Example: r.left 30 px left of getLeft() gives panDeltaX1 = 30, so
     * the image pans 30 px right.
     */
    private void scrollIntoView(CropHighlight hv) {
        Rect r = hv.drawRect;

        int panDeltaX1 = Math.max(0, getLeft() - r.left);
        int panDeltaX2 = Math.min(0, getRight() - r.right);

        int panDeltaY1 = Math.max(0, getTop() - r.top);
        int panDeltaY2 = Math.min(0, getBottom() - r.bottom);

        int panDeltaX = panDeltaX1 != 0 ? panDeltaX1 : panDeltaX2;
        int panDeltaY = panDeltaY1 != 0 ? panDeltaY1 : panDeltaY2;

        if (panDeltaX != 0 || panDeltaY != 0) {
            panBy(panDeltaX, panDeltaY);
        }
    }

    private void zoomToFit(CropHighlight hv) {
        Rect rect = hv.drawRect;
        float panelWidth = rect.width();
        float panelHeight = rect.height();

        float viewWidth = getWidth();
        float viewHeight = getHeight();

        // Aims for the crop frame to fill 60% of the view. Example: view 1000x800, frame 300x200,
        // current scale 1: scaleX = 2.0, scaleY = 2.4, scale = 2.0; the relative change |2.0 - 1|
        // / 2.0 = 0.5 exceeds 0.1, so the view zooms.
        float scaleX = viewWidth / panelWidth * .6f;
        float scaleY = viewHeight / panelHeight * .6f;
        float scale = Math.min(scaleX, scaleY) * getScale();
        // if we're already close to the right scale, skip it
        scale = Math.max(1F, scale);
        float oldScale = getScale();
        if (Math.abs(scale - oldScale) / scale > .1) {
            // The crop area's center is in image coordinates, so it is mapped through the image
            // matrix to a screen point that zoomTo animates around over 300 ms.
            float[] coords = new float[] { hv.cropArea.centerX(), hv.cropArea.centerY() };
            getImageMatrix().mapPoints(coords);
            zoomTo(scale, coords[0], coords[1], 300F);
        }
        scrollIntoView(hv);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // CropImage recycles the bitmap during rotation and cropping, and Canvas throws when asked
        // to draw a recycled bitmap, so drawing is skipped then.
        if(displayedBitmap.getBitmap() != null && displayedBitmap.getBitmap().isRecycled()) {
            return;
        }
        
        super.onDraw(canvas);
        for (int i = 0; i < highlights.size(); i++) {
            highlights.get(i).draw(canvas);
        }
    }

    /**
     * Invalidates so the new highlight is drawn right away.
     */
    public void addHighlight(CropHighlight hv) {
        highlights.add(hv);
        invalidate();
    }
}
