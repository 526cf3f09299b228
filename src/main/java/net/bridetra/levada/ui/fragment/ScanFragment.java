/*
 * Camera barcode screen used for workflow scan steps and for the finish-day and login scans, with
 * the view model chosen by the "viewmodel_name" argument. Building the view sets up the view model
 * and, for step scans, the barcode formats and mask the scanner accepts. onResume starts the
 * scanner and onPause stops it. Each detection beeps, shows the raw value and enables the confirm
 * button, which passes the latest detection to the view model.
 */
package net.bridetra.levada.ui.fragment;

import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.vision.barcode.Barcode;
import com.ralderia.common.ui.barcodescanner.BarcodeGraphicTracker;
import com.ralderia.common.ui.barcodescanner.BarcodeScanner;
import com.ralderia.common.ui.barcodescanner.CameraSourcePreview;
import com.ralderia.common.ui.barcodescanner.GraphicOverlay;

import net.bridetra.levada.R;
import net.bridetra.levada.model.Step;
import net.bridetra.levada.utils.AnalyticsHelper;
import net.bridetra.levada.viewmodel.BaseViewModel;
import net.bridetra.levada.viewmodel.ScanFragmentViewModel;
import net.bridetra.levada.viewmodel.StepScanViewModel;
import net.bridetra.levada.viewmodel.ViewModelFactory;

public class ScanFragment extends StepFragment implements BarcodeGraphicTracker.BarcodeUpdateListener {

    private BarcodeScanner scanner;
    private CameraSourcePreview cameraSourcePreview;
    private GraphicOverlay graphicOverlay;
    protected TextView descriptionTextView;
    private TextView lastScannedCodeText;
    private Barcode lastScannedCode;
    protected Button scanButton;
    /**
     * Both stay at these defaults unless the view model is a StepScanViewModel.
     */
    private int barcodeTypeToScan = 0;
    private String barcodeMaskToScan = null;
    private ToneGenerator toneGenerator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_scan, container, false);

        // The finish-day and login scans set only the view model name, so step is null there and
        // the stop button is hidden.
        String viewModelName = getArguments().getString("viewmodel_name");
        Step step = (Step) getArguments().getSerializable("step");
        viewModel = (BaseViewModel) ViewModelFactory.getViewModel(this, viewModelName, step);
        initStopWorkButton(root);
        if (step == null) {
            stopWorkButton.setVisibility(View.GONE);
        }
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cameraSourcePreview = view.findViewById(R.id.camera_source_preview);
        graphicOverlay = view.findViewById(R.id.barcode_overlay);
        descriptionTextView = view.findViewById(R.id.description_textview);
        descriptionTextView.setText(viewModel.getDescriptionText());
        lastScannedCodeText = view.findViewById(R.id.last_scanned_code_text);
        scanButton = view.findViewById(R.id.scan_button);

        // The button hands over the most recent detection, not the first, and the cast requires
        // every view model used here to be a ScanFragmentViewModel.
        scanButton.setOnClickListener(v -> {
            ((ScanFragmentViewModel) viewModel).onBarcodeDetected(lastScannedCode);
        });

        if (viewModel instanceof StepScanViewModel) {
            int bctype = ((StepScanViewModel) viewModel).getStep().getBarcodeType();
            // A step type of 0 accepts QR, EAN-8, EAN-13 and Code 128; these Barcode constants are
            // bit flags, so OR combines them. Any other value is passed through unchanged.
            if (bctype == 0) {
                barcodeTypeToScan = Barcode.QR_CODE | Barcode.EAN_8 | Barcode.EAN_13 | Barcode.CODE_128;
            } else {
                barcodeTypeToScan = bctype;
            }

            barcodeMaskToScan = ((StepScanViewModel) viewModel).getStep().getBarcodeMask();
        }

        AnalyticsHelper analyticsHelper = new AnalyticsHelper(requireContext());
        analyticsHelper.logScreenView("Scan");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The scanner is built once per view with the type and mask from onViewCreated, then
        // restarted on each resume.
        startScanner();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (scanner != null) {
            scanner.stop();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The scanner holds this view's preview and overlay; a new view gets a new scanner.
        scanner = null;
    }

    /**
     * The tone generator outlives view recreation, so it is released only when the fragment itself
     * is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (toneGenerator != null) {
            toneGenerator.release();
        }
    }

    /**
     * Built lazily because the preview and overlay exist only once the view is created.
     */
    private void startScanner() {
        if (scanner == null) {
            scanner = new BarcodeScanner(getContext(),
                    cameraSourcePreview,
                    graphicOverlay,
                    this,
                    barcodeTypeToScan,
                    barcodeMaskToScan);
        }
        scanner.start();
    }

    @Override
    public void onBarcodeDetected(Barcode barcode) {
        lastScannedCode = barcode;
        // Called from the scanner's thread, so UI updates go through runOnUiThread. One tone
        // generator serves every detection and is released with the fragment.
        if (toneGenerator == null) {
            toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
        }
        // A 150 ms beep confirms each detection, including repeated reads of the same code.
        toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
        getActivity().runOnUiThread(()->lastScannedCodeText.setText(barcode.rawValue));
        //показали код и разрешаем его подтверждение
        getActivity().runOnUiThread(()->scanButton.setEnabled(true));
    }

}
