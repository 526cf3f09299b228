/*
 * Loads the employee's workflows and starts one. requestWorkflows sends the organization code and
 * employee barcode on a background thread. Each outcome ends in a call to
 * WorkflowInfoFragment.serverResponse: with the list on status 200, and with null on any other
 * status or after an error dialog. startWorkflow resets the step state in settings and starts
 * StepSequence. The fragment set on this view model must be a WorkflowInfoFragment, or the cast in
 * processResponse fails.
 */
package net.bridetra.levada.viewmodel;

import com.ralderia.common.net.ServerResponse;
import com.ralderia.common.ui.dialogs.DialogManager;

import java.time.LocalDateTime;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.bridetra.levada.R;
import net.bridetra.levada.data.Settings;
import net.bridetra.levada.model.Employee;
import net.bridetra.levada.model.Workflow;
import net.bridetra.levada.net.ErrorReason;
import net.bridetra.levada.net.NetworkCallback;
import net.bridetra.levada.net.job.GetWorkflowJob;
import net.bridetra.levada.ui.StepSequence;
import net.bridetra.levada.ui.fragment.WorkflowInfoFragment;

public class WorkflowInfoViewModel extends BaseViewModel implements NetworkCallback<ServerResponse<List<Workflow>>> {

    /**
     * Send a request for workflows to the server
     */
    public void requestWorkflows(){
        Settings settings = new Settings(getFragment().getContext());
        // Needs the employee stored by UserAuthViewModel, whose barcode is sent with the request.
        Employee emp = settings.getCurrentEmployee();
        GetWorkflowJob job = new GetWorkflowJob(settings.getOrganizationCode(), emp.getBarCode(), this);
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(job);
        executor.shutdown();
    }

    /**
     * Null reaches the fragment both for a non-200 status and after a network error, so
     * serverResponse has to handle null as well as a list.
     */
    @Override
    protected void processResponse(Object data) {
        ((WorkflowInfoFragment)getFragment()).serverResponse((List<Workflow>) data);
    }

    @Override
    public String getDescriptionText() {
        // Returns an empty string rather than a localized text, unlike the other view models.
        return "";
    }

    @Override
    public void responseDone(ServerResponse<List<Workflow>> value) {
        if(value.getStatus() == 200) {
            processResponse(value.getData());
        }
        else {
            processResponse(null);
        }
    }

    @Override
    public void responseError(ErrorReason reason, String errorMessage) {
        String title = getFragment().getString(R.string.error);
        errorDialog = DialogManager.LevadaDialog.newInstance(DialogManager.DialogType.Error, DialogManager.DialogCallbackType.Ok,
                title, errorMessage, dialogCallback);
        errorDialog.show(getFragment().getParentFragmentManager(), null);
        // Called after the dialog is shown, so the fragment also gets its null result on error.
        processResponse(null);
    }

    public void startWorkflow() {
        // Mark the workflow as started
        Settings settings = new Settings(getFragment().getContext());
        settings.setWorkflowStarted(true);
        settings.setCurrentStepCompleted(false);
        // The index and the completion flag from any earlier workflow are reset before the
        // sequence starts.
        settings.setCurrentStep(0);

        // Store the time the first step started. This is used to calculate the time spent in a step
        settings.setStartStepTime(LocalDateTime.now());

        // Start the workflow by initializing the sequence
        StepSequence ss = StepSequence.getInstance();
        ss.go();
    }
}
