/*
 * Base for workflow step screens. sendStep builds a passage step record from the current step,
 * sendData and the workflow state in settings. It sends the record, with the employee's barcode
 * and the organization code, on a background thread. A 200 response marks the step completed in
 * settings and advances StepSequence; an error shows a dialog. setStep and setFragment must both
 * run before sendStep, since it reads the step and the settings created in setFragment.
 */
package net.bridetra.levada.viewmodel;

import android.util.Log;

import androidx.fragment.app.Fragment;

import com.ralderia.common.net.ServerResponse;
import com.ralderia.common.ui.dialogs.DialogManager;

import java.io.IOException;
import java.time.LocalDateTime;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.bridetra.levada.R;
import net.bridetra.levada.data.Settings;
import net.bridetra.levada.model.Employee;
import net.bridetra.levada.model.PassageStep;
import net.bridetra.levada.model.Step;
import net.bridetra.levada.model.Workflow;
import net.bridetra.levada.net.ErrorReason;
import net.bridetra.levada.net.NetworkCallback;
import net.bridetra.levada.net.job.SendPassageStepJob;
import net.bridetra.levada.ui.StepSequence;

/**
 * This is the base model for all steps used in the application
 */
public abstract class StepViewModel extends BaseViewModel
                                    implements NetworkCallback<ServerResponse<PassageStep>> {

    private static final String TAG = StepViewModel.class.getName();

    /**
     * Set by ViewModelFactory before setFragment; subclasses read its control text for their
     * description.
     */
    private Step step;
    /**
     * Stays null unless a subclass sets it, and null is then passed to the passage step as its
     * data.
     */
    private String sendData;

    private Settings settings;


    public void setStep(Step step) {
        this.step = step;
    }
    public Step getStep() {
        return this.step;
    }

    public void setSendData(String sendData) {
        this.sendData = sendData;
    }

    @Override
    public void setFragment(Fragment fragment) {
        super.setFragment(fragment);
        // Created once here; sendStep and responseDone use this field, so setFragment must come
        // first.
        settings = new Settings(getFragment().getContext());
    }

    public void sendStep() throws IOException {
        // A null passage id marks the first step of a passage; FinishDayScanViewModel clears it
        // when the day ends.
        String currentPassageId = settings.getCurrentPassageId();
        Workflow wf = settings.getCurrentWorkflow();

        // If this is the first step, create a new passage id and save it
        if(currentPassageId == null){
            // Saved at once so later steps of the same workflow reuse this id instead of making
            // new ones.
            currentPassageId = UUID.randomUUID().toString();
            settings.setCurrentPassageId(currentPassageId);
        }

        // Prepare a new passage step
        PassageStep pstep = new PassageStep();
        pstep.setId(UUID.randomUUID());
        pstep.setPassageId(UUID.fromString(currentPassageId));
        pstep.setStepId(getStep().getId());
        // The start time was stored by ViewModelFactory when this step's view model was obtained,
        // or by WorkflowInfoViewModel.startWorkflow for the first step. Paired with an end time of
        // now, the record spans the time spent on this step's screen.
        pstep.setStartTime(settings.getStartStepTime());
        pstep.setEndTime(LocalDateTime.now());
        pstep.setAssignmentId(wf.getAssignmentId());
        // The last step's record carries the flag that the workflow is done.
        pstep.setWfDone(getStep().isLast());
        pstep.setData(sendData);

        // Send the step data to the server
        String orgId = settings.getOrganizationCode();
        Employee emp = settings.getCurrentEmployee();
        SendPassageStepJob job = new SendPassageStepJob(
                orgId,
                emp.getBarCode(),
                pstep,
                this);

        // A new single-thread executor is used per send; shutdown lets the queued job finish and
        // then ends the thread.
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.execute(job);
        executorService.shutdown();
    }

    @Override
    public void responseDone(ServerResponse<PassageStep> resp) {
        // Any other status leaves the step uncompleted and StepSequence unchanged, with no
        // message.
        if (resp.getStatus() == 200) {
            // The whole response is passed here, whereas the other view models pass only its data;
            // the shown subclasses ignore it.
            this.processResponse(resp);

            // Update setting and go to next step
            settings.setCurrentStepCompleted(true);
            StepSequence ss = StepSequence.getInstance();
            ss.nextStep();
        }
    }

    @Override
    public void responseError(ErrorReason reason, String errorMessage) {
        String title = getFragment().getString(R.string.error);
        errorDialog = DialogManager.LevadaDialog.newInstance(DialogManager.DialogType.Error, DialogManager.DialogCallbackType.Ok,
                title, errorMessage, dialogCallback);
        errorDialog.show(getFragment().getParentFragmentManager(), null);
        Log.e(TAG, errorMessage);
    }
}
