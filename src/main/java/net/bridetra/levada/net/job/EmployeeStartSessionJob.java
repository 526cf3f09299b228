/*
 * Loads an employee by code after making sure the app is logged in for the organization, then
 * delivers the response to the callback. run() skips all work when no callback is given and turns
 * any exception from the fetch into a SERVER error. doGetEmployee passes null as the employee code
 * to checkAuth, which skips checkAuth's own start-session call; that call would duplicate the one
 * made here.
 */
package net.bridetra.levada.net.job;

import android.util.Log;

import com.ralderia.common.net.ServerResponse;

import java.util.Locale;

import net.bridetra.levada.model.Employee;
import net.bridetra.levada.net.API;
import net.bridetra.levada.net.ErrorReason;
import net.bridetra.levada.net.NetworkCallback;
import net.bridetra.levada.net.RetrofitHelper;

import retrofit2.Call;

public class EmployeeStartSessionJob extends NetworkJob<ServerResponse<Employee>> {
    private static final String TAG = EmployeeStartSessionJob.class.getName();
    private final String userCode;
    private final String orgCode;

    public EmployeeStartSessionJob(String userCode, String orgCode, NetworkCallback<ServerResponse<Employee>> callback) {
        super(callback);
        this.userCode = userCode;
        this.orgCode = orgCode;
    }

    @Override
    public void run() {
        if (getCallback() == null) {
            return;
        }

        try {
            doGetEmployee();
        } catch (Exception e) {
            Log.e(TAG, "Can't load user, code: " + userCode, e);
            if (getCallback() != null) {
                getCallback().responseError(ErrorReason.SERVER, e.getMessage());
            }
        }
    }

    public Employee doGetEmployee() throws Exception {
        // checkAuth may log in again and replace the shared cookie, so the cookie is read only
        // after it returns.
        final ErrorReason authRes = checkAuth(orgCode, null);
        if (authRes != ErrorReason.NOERROR) {
            //Something goes wrong while authorization to server
            Log.e(TAG, "Authorization to server failed");
            if (getCallback() != null) {
                getCallback().responseError(authRes, "Authorization to server failed");
            }
            return null;
        }

        final API api = RetrofitHelper.getInstance().getApi();

        Locale l = Locale.getDefault();

        Call<ServerResponse<Employee>> call = api.getEmployeeStartSession(RetrofitHelper.getInstance().getCookie(), userCode, l.getLanguage());
        final ServerResponse<Employee> resp = call.execute().body();
        // Success is judged by the status field inside the body, not by the HTTP code. Any other
        // status is reported as SERVER with the server's message.
        if (resp.getStatus() == 200) {
            getCallback().responseDone(resp);
            return resp.getData();
        } else {
            getCallback().responseError(ErrorReason.SERVER, resp.getMessage());
        }
        return null;
    }
}
