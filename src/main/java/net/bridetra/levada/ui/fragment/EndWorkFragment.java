/*
 * Lets the worker choose between finishing the day and finishing the job. Finishing the day opens
 * the scan screen with the finish-day view model. Finishing the job sends a stop-work request for
 * the current employee and passage on a background executor, and either outcome clears the
 * employee, workflow and passage from Settings and returns to the user-authorization scan. Cancel
 * restarts the current workflow at step 0 through the shared StepSequence.
 */
package net.bridetra.levada.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;

import com.ralderia.common.net.ServerResponse;
import com.ralderia.common.ui.NavigationController;

import java.time.LocalDateTime;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.bridetra.levada.R;
import net.bridetra.levada.data.Settings;
import net.bridetra.levada.net.ErrorReason;
import net.bridetra.levada.net.NetworkCallback;
import net.bridetra.levada.net.job.SendStopWorkJob;
import net.bridetra.levada.ui.StepSequence;
import net.bridetra.levada.utils.AnalyticsHelper;

public class EndWorkFragment extends Fragment implements NetworkCallback<ServerResponse<String>> {

    private Button bnOK;
    private Button bnCancel;
    private RadioButton rbFinishDay;
    private RadioButton rbFinishJob;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_end_work, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bnOK = view.findViewById(R.id.button_ok);
        bnCancel = view.findViewById(R.id.button_cancel);

        rbFinishDay = view.findViewById(R.id.rb_finish_day);
        rbFinishJob = view.findViewById(R.id.rb_finish_job);

        // Each choice has its own branch; the radio listeners below are what enable this button.
        bnOK.setOnClickListener((l)->{
            if(rbFinishDay.isChecked()) {
                Bundle b = new Bundle();
                b.putString("viewmodel_name","FinishDayScanViewModel");
                NavigationController.getInstance(getActivity()).go(R.id.scanFragment,b);
            }
            if(rbFinishJob.isChecked()) {
                Settings settings = new Settings(requireContext());
                // The job reports back to this fragment through responseDone or responseError.
                SendStopWorkJob job = new SendStopWorkJob(
                        settings.getOrganizationCode(),
                        settings.getCurrentEmployee().getBarCode(),
                        settings.getCurrentPassageId(),
                        false,
                        this);
                ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.execute(job);
                executor.shutdown();
            }
        });

        bnCancel.setOnClickListener((l)-> {
            Settings settings = new Settings(requireContext());
            // Clearing the flag and setting step 0 keeps nextStep at 0 instead of advancing, so it
            // makes a new passage id and reopens the first step.
            settings.setCurrentStepCompleted(false);
            settings.setCurrentStep(0);
            settings.setStartStepTime(LocalDateTime.now());
            StepSequence.getInstance().nextStep();
        });

        rbFinishJob.setOnClickListener((l)-> bnOK.setEnabled(true));
        rbFinishDay.setOnClickListener((l)-> bnOK.setEnabled(true));


        AnalyticsHelper analyticsHelper = new AnalyticsHelper(requireContext());
        analyticsHelper.logScreenView("End Work");
    }

    /**
     * Navigation is posted with runOnUiThread because the job runs on the executor's thread.
     */
    @Override
    public void responseDone(ServerResponse<String> value) {
        //сбрасываем текущего сотрудника и рабочий процесс - перейдем к авторизации
        Settings settings = new Settings(requireContext());


        settings.setCurrentEmployee(null);
        // With no stored workflow, StepSequence.go fetches workflows from the server again for the
        // next employee.
        settings.setCurrentWorkflow(null);
        settings.setCurrentPassageId(null);

        Bundle b = new Bundle();
        b.putString("viewmodel_name","UserAuthViewModel");
        requireActivity().runOnUiThread(() -> NavigationController.getInstance(getActivity()).go(R.id.scanFragment,b));
    }

    /**
     * The worker is logged out locally even if the server call failed. An empty response is enough
     * because responseDone never reads its argument.
     */
    @Override
    public void responseError(ErrorReason reason, String errorMessage) {
        //при ошибке поступаем так же, как при успешном ответе
        responseDone(new ServerResponse<String>());
    }
}
