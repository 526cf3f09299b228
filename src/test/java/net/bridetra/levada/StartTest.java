package net.bridetra.levada;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest extends AppHarness {

    @Test
    public void launchShowsOrganizationScanScreen() {
        assertTrue(showsScan(R.string.register_app_message));
        assertFalse(view(R.id.scan_button).isEnabled());

        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertTrue(showsScan(R.string.register_app_message));
    }
}
