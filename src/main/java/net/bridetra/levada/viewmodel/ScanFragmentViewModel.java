package net.bridetra.levada.viewmodel;

import com.google.android.gms.vision.barcode.Barcode;

/**
 * Interface for all ViewModels of ScanFragment
 */
public interface ScanFragmentViewModel {
    /** Barcode scanning event
     * @param barcode Barcode detected
     */
    void onBarcodeDetected(final Barcode barcode);

}
