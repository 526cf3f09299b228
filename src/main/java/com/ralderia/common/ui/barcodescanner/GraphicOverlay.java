package com.ralderia.common.ui.barcodescanner;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * A view laid over the camera preview that draws the graphics of what the detector tracks;
 * trackers add and remove their graphic from the detector's thread.
 */
public class GraphicOverlay<T extends GraphicOverlay.Graphic> extends View {

    /**
     * One drawn item; it asks its overlay to redraw when its item changes.
     */
    public abstract static class Graphic {
        private final GraphicOverlay<?> overlay;

        public Graphic(GraphicOverlay<?> overlay) {
            this.overlay = overlay;
        }

        public abstract void draw(Canvas canvas);

        public void postInvalidate() {
            overlay.postInvalidate();
        }
    }

    /**
     * Guarded by its own monitor, since trackers change it on the detector's thread while onDraw
     * walks it on the UI thread.
     */
    private final Set<T> graphics = new HashSet<>();

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void add(T graphic) {
        synchronized (graphics) {
            graphics.add(graphic);
        }
        // postInvalidate works from any thread, unlike invalidate.
        postInvalidate();
    }

    public void remove(T graphic) {
        synchronized (graphics) {
            graphics.remove(graphic);
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The lock is held for the whole loop so add or remove can't change the set mid-iteration.
        synchronized (graphics) {
            for (T graphic : graphics) {
                graphic.draw(canvas);
            }
        }
    }
}
