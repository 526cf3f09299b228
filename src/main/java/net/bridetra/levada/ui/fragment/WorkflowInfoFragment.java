/*
 * Shows the current employee and the workflow the server offers them: a start button when one is
 * found, a reload button when none. On each resume it shows the stored employee and asks
 * WorkflowInfoViewModel for workflows. serverResponse receives the list, stores its first workflow
 * in Settings and updates the buttons. Starting and reloading both go through the view model.
 */
package net.bridetra.levada.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import java.util.List;

import net.bridetra.levada.R;
import net.bridetra.levada.data.Settings;
import net.bridetra.levada.model.Employee;
import net.bridetra.levada.model.Workflow;
import net.bridetra.levada.utils.AnalyticsHelper;
import net.bridetra.levada.viewmodel.WorkflowInfoViewModel;

public class WorkflowInfoFragment extends StopWorkBaseFragment {

    private TextView workflowNameText;
    private Button wfStartButton;
    private Button wfReloadButton;
    private TextView employeeInfoText;
    private WorkflowInfoViewModel viewModel;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_workflowinfo, container, false);
        initStopWorkButton(root);
        return root;
    }
    
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        workflowNameText = view.findViewById(R.id.workflow_name_text);

        wfStartButton = view.findViewById(R.id.workflow_start_button);
        wfReloadButton = view.findViewById(R.id.workflow_reload_button);

        employeeInfoText = view.findViewById(R.id.employee_info_text);

        // ViewModelProviders returns the same view model for this fragment across configuration
        // changes, so setFragment relinks it to the current fragment each time the view is
        // created.
        viewModel = ViewModelProviders.of(this).get(WorkflowInfoViewModel.class);
        viewModel.setFragment(WorkflowInfoFragment.this);

        wfStartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.startWorkflow();
            }
        });
        wfReloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.requestWorkflows();
            }
        });

        AnalyticsHelper analyticsHelper = new AnalyticsHelper(requireContext());
        analyticsHelper.logScreenView("Workflow Info");
   }

    @Override
    public void onResume() {
        super.onResume();
        Settings settings = new Settings(getContext());
        // A current employee must be stored, since showEmployeeInfo dereferences it without a
        // check.
        Employee emp = settings.getCurrentEmployee();
        showEmployeeInfo(emp);
        viewModel.requestWorkflows();
    }

    /**
     * UI changes are posted with runOnUiThread, so these helpers can be called from any thread.
     */
    private void showWorkflowInfo(Workflow wf) {       
        getActivity().runOnUiThread(new Runnable () {
            public void run() {
                workflowNameText.setText(wf.getWfName());
                wfStartButton.setEnabled(true);
                wfStartButton.setVisibility(View.VISIBLE);
                wfReloadButton.setVisibility(View.GONE);
            }
        });
    }
    
    private void showEmployeeInfo(Employee emp) {
        // Only the first available position is shown; with none, the text is the short name
        // followed by a space.
        String position = "";
        if (emp.getPositionsAvailable().size() > 0) {
            position = emp.getPositionsAvailable().get(0).getName();
        }
        String employeeInfo = emp.getShortName() + " " + position;
        getActivity().runOnUiThread(new Runnable () {
            public void run() {
                employeeInfoText.setText(employeeInfo);
            }
        });
    }

    /**
     * Example: the stored workflow has id A and the server returns B first, so the started flag is
     * reset before B is stored. It survives only when the same workflow comes back. On null or
     * empty data the stored workflow is kept, the flag is cleared and reload is offered.
     */
    public void serverResponse(List<Workflow> wfs) {
        Settings settings = new Settings(getContext());    
        if (wfs != null && wfs.size() > 0) {
            Workflow oldwf = settings.getCurrentWorkflow();
            if (oldwf != null) {
                if (!wfs.get(0).getId().equals(oldwf.getId())) {
                    settings.setWorkflowStarted(false);
                }
            }
            settings.setCurrentWorkflow(wfs.get(0));
            showWorkflowInfo(wfs.get(0));
        } else {
            settings.setWorkflowStarted(false);
            showReloadButton();
        }        
    }
    
    /**
     * Also clears the started flag, so any path that shows the reload button leaves the workflow
     * marked as not started.
     */
    private void showReloadButton() {
        Settings settings = new Settings(getContext());    
        settings.setWorkflowStarted(false);
        getActivity().runOnUiThread(new Runnable () {
            public void run() {
                wfStartButton.setEnabled(false);
                wfStartButton.setVisibility(View.GONE);
                wfReloadButton.setVisibility(View.VISIBLE);
                workflowNameText.setText(R.string.no_workflow_for_employee);
            }
        });
    }
}
