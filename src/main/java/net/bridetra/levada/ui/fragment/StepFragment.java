package net.bridetra.levada.ui.fragment;

import android.os.Bundle;
import android.view.View;

import net.bridetra.levada.viewmodel.BaseViewModel;

/**
 * Base for step screens; subclasses must set viewModel before onViewCreated uses it.
 */
public abstract class StepFragment extends StopWorkBaseFragment {


    protected BaseViewModel viewModel;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
