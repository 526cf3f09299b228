package net.bridetra.levada;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import okhttp3.OkHttpClient;

import org.junit.Test;

public class SignInTest extends AppHarness {

    private void closeErrorDialog(String message) {
        answerDialog(message, R.id.btnMaybe);
        assertNull(dialog());
    }

    @Test
    public void organizationCodeRegistersTheDevice() {
        scan("not-an-organization");
        closeErrorDialog("Unknown organization code");
        assertTrue(showsScan(R.string.register_app_message));

        registerOrganization();
        assertEquals(ORGANIZATION, settings().getOrganizationCode());
    }

    @Test
    public void noErrorDialogStaysAfterTwoFailedTaps() {
        scan("not-an-organization");
        await(() -> dialog() != null);
        // a second tap on Confirm that went out before the first answer came
        click(R.id.scan_button);
        await(() -> screen().getParentFragmentManager().getFragments().size() == 3);
        closeErrorDialog("Unknown organization code");
    }

    @Test
    public void loginCodesAndEmployeeDataStayOutOfTheLog() {
        List<String> log = new ArrayList<>();
        Handler handler = new Handler() {
            @Override
            public void publish(LogRecord record) {
                log.add(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        Logger okHttpLog = Logger.getLogger(OkHttpClient.class.getName());
        okHttpLog.addHandler(handler);
        try {
            signIn(WORKER);
        } finally {
            okHttpLog.removeHandler(handler);
        }
        assertTrue(log.stream().anyMatch(line -> line.startsWith("--> POST")));
        assertFalse(log.stream().anyMatch(line -> line.contains(ORGANIZATION) || line.contains("Ivanova")));
    }

    @Test
    public void badgeSignsTheWorkerIn() {
        registerOrganization();
        scan("EMP-9999");
        closeErrorDialog("No employee with badge EMP-9999");

        scan(WORKER);
        await(() -> text(R.id.workflow_name_text).equals("Housing assembly"));
        assertEquals(WORKER, settings().getCurrentEmployee().getBarCode());
        assertEquals("Ivanova A. Assembler", text(R.id.employee_info_text));
        assertTrue(view(R.id.workflow_start_button).isEnabled());
    }

    @Test
    public void workerWithoutWorkflowGetsReload() {
        signIn("EMP-1002");
        assertEquals(activity.getString(R.string.no_workflow_for_employee), text(R.id.workflow_name_text));
        assertEquals(View.GONE, view(R.id.workflow_start_button).getVisibility());

        ((TextView) view(R.id.workflow_name_text)).setText("");
        click(R.id.workflow_reload_button);
        await(() -> text(R.id.workflow_name_text).equals(activity.getString(R.string.no_workflow_for_employee)));
    }

    @Test
    public void forgottenSessionLogsInAgain() {
        registerOrganization();
        backend.dropSessions();

        scan(WORKER);
        await(() -> text(R.id.workflow_name_text).equals("Housing assembly"));
    }
}
