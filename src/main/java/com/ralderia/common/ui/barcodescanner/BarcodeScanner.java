/*
 * Builds and runs the camera pipeline for barcode scanning. start creates a detector limited to
 * the requested formats and attaches a MultiProcessor that makes one tracker per barcode through
 * BarcodeTrackerFactory. It then wraps the detector in a back-camera CameraSource and starts it in
 * the preview view. Detected barcodes reach the listener through the trackers, filtered by the
 * optional mask, and stop only stops the preview.
 */
package com.ralderia.common.ui.barcodescanner;

import android.content.Context;
import android.hardware.Camera;
import android.os.Build;

import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import java.io.IOException;

public class BarcodeScanner {
    private CameraSource cameraSource;
    private final Context context;
    private final CameraSourcePreview cameraSourcePreview;
    private final BarcodeGraphicTracker.BarcodeUpdateListener barcodeListener;
    private final GraphicOverlay graphicOverlay;
    /**
     * Bit flags of the gms Barcode formats, passed straight to setBarcodeFormats; combining flags
     * with | scans several formats at once.
     */
    private int barcodeTypeToScan;
    private String barcodeMaskToScan;

    public BarcodeScanner(Context context, CameraSourcePreview cameraSourcePreview, GraphicOverlay graphicOverlay, BarcodeGraphicTracker.BarcodeUpdateListener barcodeListener, int barcodeTypeToScan, String barcodeMaskToScan) {
        this.context = context;
        this.cameraSourcePreview = cameraSourcePreview;
        this.graphicOverlay = graphicOverlay;
        this.barcodeListener = barcodeListener;
        this.barcodeTypeToScan = barcodeTypeToScan;
        this.barcodeMaskToScan = barcodeMaskToScan;
    }

    private void createCameraSource(boolean autoFocus, boolean useFlash) {
        //Creates the Barcode detector that will serve as base for the CameraScanner. Detects barcodes used on the API
        BarcodeDetector detector = new BarcodeDetector.Builder(this.context)
                .setBarcodeFormats(barcodeTypeToScan)
                .build();

        //Create the factory for tracking each element scanned and be able to give events to the process
        BarcodeTrackerFactory barcodeFactory = new BarcodeTrackerFactory(graphicOverlay, this.barcodeListener, this.barcodeMaskToScan);
        //Set this factory to the base detector
        detector.setProcessor(new MultiProcessor.Builder<>(barcodeFactory).build());

        //create the camera scanner and configure it
        CameraSource.Builder builder = new CameraSource.Builder(this.context, detector)
                .setFacing(Camera.CameraInfo.CAMERA_FACING_BACK)
                .setRequestedPreviewSize(1600, 1024)
                .setRequestedFps(15.0f);
        // The focus mode is set only from API 14 on; start passes false, so it is set to null, as
        // is the flash mode below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            builder = builder.setFocusMode(
                    autoFocus ? Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE : null);
        cameraSource = builder
                .setFlashMode(useFlash ? Camera.Parameters.FLASH_MODE_TORCH : null)
                .build();
    }

    private void startCameraSource() throws SecurityException {
        if (cameraSource != null) {
            // If the preview fails to start with an IOException, the source is released and
            // cleared so nothing holds it, and the next start builds a fresh one.
            try {
                cameraSourcePreview.start(cameraSource);
            } catch (IOException e) {
                cameraSource.release();
                cameraSource = null;
            }
        }
    }

    public void start() {
        // Each call builds a new detector and camera source, replacing the previous reference.
        createCameraSource(false, false);
        startCameraSource();
    }

    public void stop() {
        if (cameraSourcePreview != null) {
            cameraSourcePreview.stop();
        }
    }
}
