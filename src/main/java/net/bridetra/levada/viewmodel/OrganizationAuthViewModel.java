/*
 * Registers the device with an organization. The scanned barcode is sent as an auth job on a
 * background thread. On success, the organization's id is stored as the organization code and
 * logged as a login analytics event, and the scan screen is reopened for user authentication.
 * Errors show a dialog and are logged. processResponse is empty, so all success handling sits in
 * responseDone.
 */
package net.bridetra.levada.viewmodel;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.google.android.gms.vision.barcode.Barcode;
import com.ralderia.common.net.ServerResponse;
import com.ralderia.common.ui.NavigationController;
import com.ralderia.common.ui.dialogs.DialogManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.bridetra.levada.R;
import net.bridetra.levada.data.Settings;
import net.bridetra.levada.model.Organization;
import net.bridetra.levada.net.ErrorReason;
import net.bridetra.levada.net.NetworkCallback;
import net.bridetra.levada.net.job.AuthJob;
import net.bridetra.levada.utils.AnalyticsHelper;

/**
 * Authenticates the organization based on the barcode scanned
 */
public class OrganizationAuthViewModel extends BaseViewModel
        implements ScanFragmentViewModel, NetworkCallback<ServerResponse<Organization>> {

    private static final String TAG = OrganizationAuthViewModel.class.getName();
    private String descriptionText;

    @Override
    public void setFragment(Fragment fragment) {
        super.setFragment(fragment);
        // Until this runs, getDescriptionText returns null.
        descriptionText = getFragment().getResources().getString(R.string.register_app_message);
    }

    @Override
    public void onBarcodeDetected(Barcode barcode) {
        // The raw value goes to the job as scanned; no local check is made on it.
        AuthJob authJob = new AuthJob(barcode.rawValue, this);
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(authJob);
        executor.shutdown();
    }

    @Override
    public void responseDone(ServerResponse<Organization> value) {
        // The status is not read here; the response data must hold an organization with an id,
        // since both are dereferenced directly.
        String code = value.getData().getId().toString();
        Context context = getFragment().requireContext();
        Settings settings = new Settings(context);
        // Stored before navigating, because UserAuthViewModel reads the organization code from
        // settings when the next barcode is scanned.
        settings.setOrganizationCode(code);

        AnalyticsHelper analytics = new AnalyticsHelper(context);
        analytics.logLoginOrganization(code);

        Bundle b = new Bundle();
        b.putString(ViewModelFactory.VIEWMODEL_NAME, ViewModelFactory.USER_AUTH);
        // USER_AUTH under VIEWMODEL_NAME makes the scan screen reopen for employee sign-in.
        NavigationController.getInstance(getFragment().getActivity())
                .go(R.id.scanFragment, b);
    }

    @Override
    public void responseError(ErrorReason reason, String errorMessage) {
        String title = getFragment().getString(R.string.error);
        errorDialog = DialogManager.LevadaDialog.newInstance(DialogManager.DialogType.Error, DialogManager.DialogCallbackType.Ok,
                title, errorMessage, dialogCallback);
        // errorDialog is assigned before show, so the shared dialogCallback dismisses this dialog.
        errorDialog.show(getFragment().getParentFragmentManager(), null);
        Log.e(TAG, errorMessage);
    }

    @Override
    protected void processResponse(Object data) {

    }

    @Override
    public String getDescriptionText() {
        return descriptionText;
    }

}
