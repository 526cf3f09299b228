/*
 * Ends an employee's work on a passage: after checkAuth logs in and starts the employee session,
 * it posts a StopWorkRequest built from the passage id and the end-of-day flag. Unlike the other
 * jobs, run() does not check for a callback first, so the request is still sent when the job is
 * built with a null callback. Any thrown exception is reported as SERVER when a callback is
 * present.
 */
package net.bridetra.levada.net.job;

import android.util.Log;

import com.ralderia.common.net.ServerResponse;

import net.bridetra.levada.model.StopWorkRequest;
import net.bridetra.levada.net.API;
import net.bridetra.levada.net.ErrorReason;
import net.bridetra.levada.net.NetworkCallback;
import net.bridetra.levada.net.RetrofitHelper;

import retrofit2.Call;

public class SendStopWorkJob extends NetworkJob<ServerResponse<String>> {
    private static final String TAG = SendStopWorkJob.class.getName();
    private final String orgCode;
    private final String employeeCode;
    private final String passageId;
    /**
     * Passed unchanged to StopWorkRequest.setEndWorkDay.
     */
    private final boolean endWorkDay;

    public SendStopWorkJob(String orgCode, String empCode, String passid, boolean endWorkDay, NetworkCallback callback) {
        super(callback);
        this.orgCode = orgCode;
        this.employeeCode = empCode;
        this.passageId = passid;
        this.endWorkDay = endWorkDay;
    }


    @Override
    public void run() {
        try {
            doSendStopWorkJob();
        } catch (Exception e) {
            e.printStackTrace();
            if (getCallback() != null) {
                getCallback().responseError(ErrorReason.SERVER, e.getMessage());
            }
        }
    }

    private void doSendStopWorkJob() throws Exception {
        final API api = RetrofitHelper.getInstance().getApi();

        final ErrorReason authRes = checkAuth(orgCode, employeeCode);
        if (authRes != ErrorReason.NOERROR) {
            //Something goes wrong while authorization to server
            Log.e(TAG, "Authorization to server failed");
            if (getCallback() != null) {
                getCallback().responseError(authRes, "Authorization to server failed");
            }
            return;
        }

        // The request is built only after authorization succeeds, so nothing is posted when
        // checkAuth fails.
        StopWorkRequest req = new StopWorkRequest();
        req.setPassageId(passageId);
        req.setEndWorkDay(endWorkDay);

        Call<ServerResponse<String>> call = api.postStopWork(RetrofitHelper.getInstance().getCookie(), req);
        final ServerResponse<String> resp = call.execute().body();
        // The status inside the body decides the outcome: 200 calls responseDone, and anything
        // else reports SERVER with the server's message.
        if (resp.getStatus() == 200) {
            getCallback().responseDone(resp);
        } else {
            getCallback().responseError(ErrorReason.SERVER, resp.getMessage());
        }
    }
}
