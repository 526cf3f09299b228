package net.bridetra.levada;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import net.bridetra.levada.ui.RaldeRiaActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launchShowsOrganizationScanScreen() {
        RaldeRiaActivity activity = Robolectric.buildActivity(RaldeRiaActivity.class).setup().get();

        TextView description = activity.findViewById(R.id.description_textview);
        assertEquals(activity.getString(R.string.register_app_message), description.getText().toString());
        assertFalse(activity.findViewById(R.id.scan_button).isEnabled());
    }
}
