/*
 * Fetches the employee's workflow list after checkAuth has logged in for the organization and
 * started the employee session, then passes the server response to the callback. run() does
 * nothing without a callback and reports any exception as SERVER. Unlike the other fetch jobs
 * here, a 404 status in the body counts as a normal result rather than an error.
 */
package net.bridetra.levada.net.job;

import android.util.Log;

import com.ralderia.common.net.ServerResponse;

import java.util.List;

import net.bridetra.levada.model.Workflow;
import net.bridetra.levada.net.API;
import net.bridetra.levada.net.ErrorReason;
import net.bridetra.levada.net.NetworkCallback;
import net.bridetra.levada.net.RetrofitHelper;

import retrofit2.Call;

public class GetWorkflowJob extends NetworkJob<ServerResponse<Workflow>> {
    private static final String TAG = GetWorkflowJob.class.getName();
    private final String orgCode;
    private final String employeeCode;

    public GetWorkflowJob(String orgCode, String employeeCode, NetworkCallback<ServerResponse<List<Workflow>>> callback) {
        super(callback);
        this.orgCode = orgCode;
        this.employeeCode = employeeCode;
    }

    @Override
    public void run() {
        if (getCallback() == null) {
            return;
        }

        try {
            doGetWorkflows();
        } catch (Exception e) {
            Log.e(TAG, "Can't load workflow", e);
            if (getCallback() != null) {
                getCallback().responseError(ErrorReason.SERVER, e.getMessage());
            }
        }
    }

    private List<Workflow> doGetWorkflows() throws Exception {
        // The shared cookie is read only after checkAuth returns, since a fresh login there
        // replaces it.
        final ErrorReason authRes = checkAuth(orgCode, employeeCode);
        if (authRes != ErrorReason.NOERROR) {
            //Something goes wrong while authorization to server
            Log.e(TAG, "Authorization to server failed");
            if (getCallback() != null) {
                getCallback().responseError(authRes, "Authorization to server failed");
            }
            return null;
        }

        final API api = RetrofitHelper.getInstance().getApi();

        Call<ServerResponse<List<Workflow>>> call = api.getWorkflows(RetrofitHelper.getInstance().getCookie());
        final ServerResponse<List<Workflow>> resp = call.execute().body();
        if (resp.getStatus() == 200) {
            getCallback().responseDone(resp);
            return resp.getData();
        } else {
            // A 404 status reaches responseDone with the response as it is, so callers must
            // inspect its status and data themselves. Every other non-200 status is reported as
            // SERVER.
            if (resp.getStatus() == 404) {
                getCallback().responseDone(resp);
            } else {
                getCallback().responseError(ErrorReason.SERVER, resp.getMessage());
            }
        }
        return null;
    }
}
