package net.bridetra.levada.ui;

import android.os.Bundle;

import com.ralderia.common.ui.NavigationActivity;

import net.bridetra.levada.R;
import net.bridetra.levada.utils.AnalyticsHelper;

/**
 * Host activity for the step flow; it sets the navigation graph and creates the shared step
 * sequence before any fragment asks for it.
 */
public class RaldeRiaActivity extends NavigationActivity {

    private AnalyticsHelper analyticsHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavigationGraphId(R.navigation.navigation);
        // A recreated activity replaces the one the singleton holds.
        StepSequence.createInstance(this);//создаем экземпляр StepSequence для перехода между шагами процесса
        analyticsHelper = new AnalyticsHelper(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        analyticsHelper.logAppOpen();
    }

    /**
     * Left empty so the back button never leaves the current step.
     */
    @Override
    public void onBackPressed() {
        //кнопка "назад" отключена
    }
}
