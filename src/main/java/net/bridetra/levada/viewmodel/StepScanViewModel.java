/*
 * Step view model for scan steps: the scanned barcode's raw value becomes the step data and is
 * sent at once through StepViewModel.
 */
package net.bridetra.levada.viewmodel;

import com.google.android.gms.vision.barcode.Barcode;

import java.io.IOException;

public class StepScanViewModel extends StepViewModel implements ScanFragmentViewModel {

    @Override
    protected void processResponse(Object data) {

    }

    @Override
    public String getDescriptionText() {
        return super.getStep().getCtrlText();
    }


    @Override
    public void onBarcodeDetected(Barcode barcode) {
        // Set before sendStep, which copies sendData into the passage step it builds.
        setSendData(barcode.rawValue);
        try {
            sendStep();
        } catch (IOException e) {
            // An IOException is only printed, and no request goes out for this scan.
            e.printStackTrace();
        }
    }
}
