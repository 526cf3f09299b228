/*
 * For each new barcode the MultiProcessor reports, creates a fresh BarcodeGraphic on the shared
 * overlay and a BarcodeGraphicTracker carrying the same listener and mask, so every tracked
 * barcode gets its own graphic.
 */
package com.ralderia.common.ui.barcodescanner;

import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;

public class BarcodeTrackerFactory implements MultiProcessor.Factory<Barcode> {
    private final GraphicOverlay<BarcodeGraphic> mGraphicOverlay;
    private final BarcodeGraphicTracker.BarcodeUpdateListener barcodeListener;
    private final String barcodeMaskToScan;

    public BarcodeTrackerFactory(GraphicOverlay<BarcodeGraphic> graphicOverlay, BarcodeGraphicTracker.BarcodeUpdateListener barcodeListener, String barcodeMaskToScan) {
        mGraphicOverlay = graphicOverlay;
        this.barcodeListener = barcodeListener;
        this.barcodeMaskToScan = barcodeMaskToScan;
    }

    @Override
    public Tracker<Barcode> create(Barcode barcode) {
        // The barcode argument is not used here; the tracker receives it through onNewItem.
        BarcodeGraphic graphic = new BarcodeGraphic(mGraphicOverlay);
        return new BarcodeGraphicTracker(mGraphicOverlay, graphic, barcodeListener, barcodeMaskToScan);
    }
}
