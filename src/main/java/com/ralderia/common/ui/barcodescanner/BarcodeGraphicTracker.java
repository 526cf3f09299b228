/*
 * Follows one detected barcode for the vision MultiProcessor. Its graphic is shown on the overlay
 * while the barcode is seen and removed when it goes missing or tracking ends. The barcode is
 * reported to the listener once, on first sight, if it matches the optional mask.
 * BarcodeTrackerFactory makes one instance per barcode.
 */
package com.ralderia.common.ui.barcodescanner;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BarcodeGraphicTracker extends Tracker<Barcode> {
    private final GraphicOverlay<BarcodeGraphic> mOverlay;
    private final BarcodeGraphic mGraphic;
    private final Pattern reBarcodeMask;
    private final BarcodeUpdateListener mBarcodeUpdateListener;
    private final String barcodeMaskToScan;

    BarcodeGraphicTracker(GraphicOverlay<BarcodeGraphic> overlay, BarcodeGraphic graphic, BarcodeUpdateListener barcodeUpdateListener, String barcodeMaskToScan) {
        mOverlay = overlay;
        mGraphic = graphic;
        this.barcodeMaskToScan = barcodeMaskToScan;

        // A null or empty mask means no filtering; otherwise the mask is a regular expression
        // compiled once per tracker.
        if (barcodeMaskToScan != null && !"".equals(this.barcodeMaskToScan)) {
            reBarcodeMask = Pattern.compile(this.barcodeMaskToScan);
        } else {
            reBarcodeMask = null;
        }

        if (barcodeUpdateListener == null)
            throw new RuntimeException("Hosting activity must implement BarcodeUpdateListener");
        else
            mBarcodeUpdateListener = barcodeUpdateListener;
    }

    public interface BarcodeUpdateListener {
        void onBarcodeDetected(Barcode barcode);
    }

    @Override
    public void onNewItem(int id, Barcode item) {
        mGraphic.setId(id);

        if (reBarcodeMask == null) {
            mBarcodeUpdateListener.onBarcodeDetected(item);
        } else {
            // matches() needs the whole raw value to fit the mask, so the mask \d{8} accepts
            // 12345678 but not A12345678.
            Matcher m = reBarcodeMask.matcher(item.rawValue);
            if (m.matches())
                mBarcodeUpdateListener.onBarcodeDetected(item);
        }
    }

    @Override
    public void onUpdate(Detector.Detections<Barcode> detectionResults, Barcode item) {
        // The graphic is added again on every update, so one removed by onMissing reappears once
        // the barcode is detected again.
        mOverlay.add(mGraphic);
        mGraphic.updateItem(item);
    }

    @Override
    public void onMissing(Detector.Detections<Barcode> detectionResults) {
        mOverlay.remove(mGraphic);
    }

    @Override
    public void onDone() {
        mOverlay.remove(mGraphic);
    }
}
