/*
 * Fetches the business process list and hands the server response to the callback. Before the
 * fetch, checkAuth restores the login if needed and starts the session for empCode, so the list
 * request goes out with a cookie on which that employee's session has been started. Work is
 * skipped when no callback is given, and any thrown exception is reported as SERVER.
 */
package net.bridetra.levada.net.job;

import android.util.Log;

import com.ralderia.common.net.ServerResponse;

import java.util.List;

import net.bridetra.levada.model.BusinessProcess;
import net.bridetra.levada.net.API;
import net.bridetra.levada.net.ErrorReason;
import net.bridetra.levada.net.NetworkCallback;
import net.bridetra.levada.net.RetrofitHelper;

import retrofit2.Call;

public class GetBusinessProcessListJob extends NetworkJob<ServerResponse<List<BusinessProcess>>> {
    private static final String TAG = GetBusinessProcessListJob.class.getName();
    private final String orgCode;
    private final String empCode;

    public GetBusinessProcessListJob(String orgCode, String empCode, NetworkCallback<ServerResponse<List<BusinessProcess>>> callback) {
        super(callback);
        this.orgCode = orgCode;
        this.empCode = empCode;
    }

    @Override
    public void run() {
        if (getCallback() == null) {
            return;
        }

        try {
            doGetBusinessProcess();
        } catch (Exception e) {
            Log.e(TAG, "Can't load business process list", e);
            if (getCallback() != null) {
                getCallback().responseError(ErrorReason.SERVER, e.getMessage());
            }
        }
    }

    private List<BusinessProcess> doGetBusinessProcess() throws Exception {
        // On failure, the reason from checkAuth goes to the callback and the list is never
        // requested. For example, the reason is UNAUTHORIZED when the employee session could not
        // be started.
        final ErrorReason authRes = checkAuth(orgCode, empCode);
        if (authRes != ErrorReason.NOERROR) {
            //Something goes wrong while authorization to server
            Log.e(TAG, "Authorization to server failed");
            if (getCallback() != null) {
                getCallback().responseError(authRes, "Authorization to server failed");
            }
            return null;
        }

        final API api = RetrofitHelper.getInstance().getApi();

        Call<ServerResponse<List<BusinessProcess>>> call = api.getBusinesProcessList(RetrofitHelper.getInstance().getCookie());
        final ServerResponse<List<BusinessProcess>> resp = call.execute().body();
        // The status inside the body decides the outcome. On 200 the callback gets the whole
        // response and the list is returned; otherwise the callback gets SERVER with the server's
        // message.
        if (resp.getStatus() == 200) {
            getCallback().responseDone(resp);
            return resp.getData();
        } else {
            getCallback().responseError(ErrorReason.SERVER, resp.getMessage());
        }
        return null;
    }
}
