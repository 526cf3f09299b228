package net.bridetra.levada;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.gms.vision.barcode.Barcode;
import com.ralderia.common.ui.NavigationController;

import java.lang.reflect.Field;
import java.net.URI;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import backend.BackendStub;
import net.bridetra.levada.data.Settings;
import net.bridetra.levada.net.RetrofitHelper;
import net.bridetra.levada.ui.RaldeRiaActivity;
import net.bridetra.levada.ui.StepSequence;
import net.bridetra.levada.ui.fragment.ScanFragment;
import net.bridetra.levada.ui.fragment.WorkflowInfoFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the back-end stand-in and the app as a user starts it, and drives its screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    static final String ORGANIZATION = "5f0c6a3e-8d41-4a52-9a0e-2b7d1c9e4f10";
    static final String WORKER = "EMP-1001";

    protected BackendStub backend;
    protected ActivityController<RaldeRiaActivity> app;
    protected RaldeRiaActivity activity;

    @Before
    public void startApp() throws Exception {
        // the singletons outlive a test's activity and cookie
        for (Class<?> type : new Class<?>[]{NavigationController.class, StepSequence.class, RetrofitHelper.class}) {
            // The tests depend on each class keeping a static field named "instance"; a rename
            // breaks every test with NoSuchFieldException.
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            // The receiver is null because the field is static.
            instance.set(null, null);
        }
        // The back end is started before setup(), so whatever the app asks for at launch finds it
        // running.
        backend = BackendStub.start(URI.create(RetrofitHelper.BASE_URL), Paths.get("stubs/backend.json"));
        // setup() takes the activity through create, start, resume and visible.
        app = Robolectric.buildActivity(RaldeRiaActivity.class).setup();
        activity = app.get();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    protected Settings settings() {
        return new Settings(activity);
    }

    /** The fragment the navigation host shows now. */
    protected Fragment screen() {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    protected View view(int id) {
        // There is no screen until the host has a primary fragment.
        View root = screen() == null ? null : screen().getView();
        return root == null ? null : root.findViewById(id);
    }

    /** The text of a view on the current screen; empty while the screen has no such view. */
    protected String text(int id) {
        TextView view = (TextView) view(id);
        return view == null ? "" : view.getText().toString();
    }

    protected void click(int id) {
        // A missing view throws here and fails the test. idle() then runs the work the click
        // posted.
        view(id).performClick();
        idle();
    }

    protected boolean showsScan(int messageId) {
        Fragment screen = screen();
        // A dialog over the scan screen makes this false even when the text matches.
        return screen instanceof ScanFragment && dialog() == null
                && text(R.id.description_textview).equals(activity.getString(messageId));
    }

    /** Hands a code to the scan screen as the scanner's tracker does, then presses its button. */
    protected void scan(String code) {
        Barcode barcode = new Barcode();
        // rawValue is set as the detector would set it, with nothing else of the barcode filled
        // in.
        barcode.rawValue = code;
        ((ScanFragment) screen()).onBarcodeDetected(barcode);
        click(R.id.scan_button);
    }

    /** The dialog shown over the current screen, or null. */
    protected DialogFragment dialog() {
        // Dialogs are looked for in the manager that holds the screen, and the first one found is
        // returned.
        for (Fragment fragment : screen().getParentFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment) {
                return (DialogFragment) fragment;
            }
        }
        return null;
    }

    /** Waits for the dialog over the current screen, checks its message and presses one of its buttons. */
    protected void answerDialog(String message, int button) {
        // A dialog's view appears only after the looper runs, so its presence alone is not enough.
        await(() -> dialog() != null && dialog().getView() != null);
        View root = dialog().requireView();
        assertEquals(message, ((TextView) root.findViewById(R.id.dialog_message)).getText().toString());
        root.findViewById(button).performClick();
        idle();
    }

    protected void idle() {
        // Posted work on the main looper runs only when it is idled like this.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, where the background jobs post their results, until the condition holds. */
    protected void await(BooleanSupplier condition) {
        // The limit is 10 s, with 20 ms sleeps between polls so background threads can finish.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // fail throws, which ends the loop.
                fail("the app did not get there in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interruption becomes a test failure instead of a silent return.
                throw new AssertionError(e);
            }
        }
    }

    protected void registerOrganization() {
        scan(ORGANIZATION);
        // Registration is done once the scan screen asks for the user's badge.
        await(() -> showsScan(R.string.register_user_message));
    }

    protected void signIn(String badge) {
        registerOrganization();
        scan(badge);
        // The screen appears before its data, so this waits for the name to be filled in.
        await(() -> screen() instanceof WorkflowInfoFragment && !text(R.id.workflow_name_text).isEmpty());
    }
}
