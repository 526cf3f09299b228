/*
 * Keeps the latest barcode reported for one tracked item and draws its bounding box as a green
 * four-pixel outline whenever the overlay redraws.
 */
package com.ralderia.common.ui.barcodescanner;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.google.android.gms.vision.barcode.Barcode;

/**
 * Draws the box of one tracked barcode on the overlay.
 */
public class BarcodeGraphic extends GraphicOverlay.Graphic {
    private final Paint boxPaint = new Paint();
    private int id;
    /**
     * Written from the detector's thread in updateItem and read on the UI thread in draw, hence
     * volatile.
     */
    private volatile Barcode barcode;

    public BarcodeGraphic(GraphicOverlay<?> overlay) {
        super(overlay);
        boxPaint.setColor(Color.GREEN);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(4.0f);
    }

    public void setId(int id) {
        this.id = id;
    }

    public void updateItem(Barcode barcode) {
        this.barcode = barcode;
        postInvalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        // Read once into a local so the null check and the drawing use the same barcode.
        Barcode current = barcode;
        if (current != null) {
            canvas.drawRect(new RectF(current.getBoundingBox()), boxPaint);
        }
    }
}
