/*
 * Drives a worker through the steps of a workflow kept in Settings, using one shared instance
 * bound to the current activity. go() has two paths. With no stored workflow it fetches workflows
 * for the current employee, and responseDone stores the first one and starts at step 0. Otherwise
 * it resumes the stored step. nextStep() moves past a completed step, wraps to 0 at the end and
 * opens a new passage id at step 0, then doStep() opens the fragment that matches the step's
 * control type. createInstance must run before getInstance or go, because only it sets the
 * settings field.
 */
package net.bridetra.levada.ui;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.ralderia.common.net.ServerResponse;
import com.ralderia.common.ui.NavigationController;

import java.time.LocalDateTime;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.bridetra.levada.R;
import net.bridetra.levada.data.Settings;
import net.bridetra.levada.model.BusinessProcess;
import net.bridetra.levada.model.Employee;
import net.bridetra.levada.model.Step;
import net.bridetra.levada.model.Workflow;
import net.bridetra.levada.net.ErrorReason;
import net.bridetra.levada.net.NetworkCallback;
import net.bridetra.levada.net.job.GetWorkflowJob;

public class StepSequence implements NetworkCallback<ServerResponse<List<Workflow>>> {

    private final static String TAG = StepSequence.class.getName();

    /**
     * Null until createInstance first runs, so getInstance returns null before the activity is
     * created.
     */
    private static StepSequence instance;

    /**
     * Does nothing while the instance is bound to this activity; a new activity, such as one
     * recreated after rotation, gets a new instance.
     */
    public static void createInstance(Activity activity) {
        if (instance == null || instance.activity != activity) {
            instance = new StepSequence(activity);
            instance.settings = new Settings(activity);
        }
    }

    public static StepSequence getInstance() {
        return instance;
    }

    private final Activity activity;

    private Employee employee;
    private BusinessProcess businessProcess;
    /**
     * Last list the server returned; only its first element is ever used.
     */
    private List<Workflow> workflows;
    /**
     * Set by createInstance right after construction rather than in the constructor; holds the
     * workflow, step index, completion flag, passage id and step start time that go and nextStep
     * read and write.
     */
    private Settings settings;

    private StepSequence(Activity activity) {
        this.activity = activity;
    }

    public void go() {
        Workflow wf = settings.getCurrentWorkflow();
        // The employee's bar code selects whose workflow the server returns, so a current employee
        // must already be stored when go runs.
        employee = settings.getCurrentEmployee();

        if (wf == null) {
            GetWorkflowJob job = new GetWorkflowJob(settings.getOrganizationCode(), employee.getBarCode(), this);
            // A new executor is made per call and shut down once the job is done.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(job);
            executor.shutdown();
        } else {
            int stepNum = settings.getCurrentStep();
            // A saved index past the end of the workflow, such as 5 in a three-step workflow, is
            // reset to 0 before nextStep reads it.
            if (stepNum >= wf.getSteps().size()) {
                settings.setCurrentStep(0);
                stepNum = 0;
            }
            if (stepNum == 0 && !settings.isCurrentStepCompleted()) {
                // Clearing the passage id here is overwritten with a fresh one in nextStep when
                // the step is 0; a completed step 0 keeps its passage for the steps after it.
                settings.setCurrentPassageId(null);
            }

            // nextStep rereads the same settings: a completed stored step moves on to the next
            // one, and an uncompleted one is reopened.
            nextStep();
        }
    }

    /**
     * Callers pass an in-range index, which nextStep ensures. Every branch sends the same two
     * arguments and differs only in the destination fragment. An unknown control type is only
     * logged, so the current screen stays.
     */
    public void doStep(Workflow wf, int stepNum) {
        //переходим на фрагмент, соответствующий типу шага, и передаем ему шаг
        Step step = wf.getSteps().get(stepNum);

        switch (step.getCtrlType()) {
            case Step.STEP_INFO: {
                Bundle b = new Bundle();
                b.putSerializable("step", step);
                b.putString("viewmodel_name", "StepViewModel");
                NavigationController.getInstance(activity).go(R.id.infoFragment, b);
                break;
            }
            case Step.STEP_SCAN: {
                Bundle b = new Bundle();
                b.putSerializable("step", step);
                b.putString("viewmodel_name", "StepViewModel");
                NavigationController.getInstance(activity).go(R.id.scanFragment, b);
                break;
            }
            case Step.STEP_YESNO: {
                Bundle b = new Bundle();
                b.putSerializable("step", step);
                b.putString("viewmodel_name", "StepViewModel");
                NavigationController.getInstance(activity).go(R.id.yesnoFragment, b);
                break;
            }
            default:
                Log.e(TAG, String.format("Not implemented for step control type %d",step.getCtrlType()));
                break;
        }
    }

    /**
     * Example for a three-step workflow: stored step 2 is completed, so stepNum becomes 3 and
     * wraps to 0. That gets a new passage id, clears the flag, saves step 0, stamps the start time
     * and opens step 0. With no stored workflow nothing happens.
     */
    public void nextStep() {
        Workflow wf = settings.getCurrentWorkflow();
        if (wf != null) {
            int stepNum = settings.getCurrentStep();
            if (settings.isCurrentStepCompleted()) {
                stepNum++;
            }
            if (stepNum >= wf.getSteps().size()) {
                settings.setCurrentStep(0);
                stepNum = 0;
            }
            if (stepNum == 0) {
                settings.setCurrentPassageId(UUID.randomUUID().toString());
            }
            // Cleared before the screen opens so that a later nextStep reopens this same step
            // unless the flag is set again.
            settings.setCurrentStepCompleted(false);
            settings.setCurrentStep(stepNum);
            settings.setStartStepTime(LocalDateTime.now());
            doStep(wf, stepNum);
        }
    }

    @Override
    public void responseDone(ServerResponse<List<Workflow>> value) {
        //если рабочий процесс найден, кладем в сеттингс и запускаем первый шаг
        workflows = value.getData();
        // With null or empty data no workflow is stored, so on the go path nextStep finds none and
        // no screen opens.
        if (workflows != null && workflows.size() > 0) {
            settings.setCurrentWorkflow(workflows.get(0));
        }
        // If the completion flag is still set, nextStep goes from this 0 on to step 1.
        settings.setCurrentStep(0);
        nextStep();
    }

    /**
     * No retry or navigation follows, so the worker stays on the screen shown before go.
     */
    @Override
    public void responseError(ErrorReason reason, String errorMessage) {
        //ошибка только логируется
        Log.e(TAG, errorMessage);
    }
}
