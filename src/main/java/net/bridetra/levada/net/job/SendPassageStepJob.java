/*
 * Posts one passage step to the server for an employee, after checkAuth has logged in for the
 * organization and started that employee's session. run() returns at once without a callback and
 * reports any thrown exception as SERVER. If checkAuth fails, the job reports that reason to the
 * callback and stops before posting; otherwise doSendPassageStep returns NOERROR or SERVER for the
 * post result.
 */
package net.bridetra.levada.net.job;

import android.util.Log;

import com.ralderia.common.net.ServerResponse;

import net.bridetra.levada.model.PassageStep;
import net.bridetra.levada.net.API;
import net.bridetra.levada.net.ErrorReason;
import net.bridetra.levada.net.NetworkCallback;
import net.bridetra.levada.net.RetrofitHelper;

import retrofit2.Call;

public class SendPassageStepJob extends NetworkJob<ServerResponse<PassageStep>> {
    private static final String TAG = SendPassageStepJob.class.getName();
    private final PassageStep pstep;
    private final String orgCode;
    private final String employeeCode;

    public SendPassageStepJob(String orgCode, String empCode, PassageStep pstep, NetworkCallback<ServerResponse<PassageStep>> callback) {
        super(callback);
        this.orgCode = orgCode;
        this.employeeCode = empCode;
        this.pstep = pstep;
    }

    @Override
    public void run() {
        if (getCallback() == null) {
            return;
        }

        try {
            doSendPassageStep();
        } catch (Exception e) {
            e.printStackTrace();
            if (getCallback() != null) {
                getCallback().responseError(ErrorReason.SERVER, e.getMessage());
            }
        }
    }

    private ErrorReason doSendPassageStep() throws Exception {
        final API api = RetrofitHelper.getInstance().getApi();

        // checkAuth may replace the shared cookie, so the cookie for the post is fetched only
        // after it returns.
        final ErrorReason authRes = checkAuth(orgCode, employeeCode);
        if (authRes != ErrorReason.NOERROR) {
            //Something goes wrong while authorization to server
            Log.e(TAG, "Authorization to server failed");
            if (getCallback() != null) {
                getCallback().responseError(authRes, "Authorization to server failed");
            }
            return null;
        }

        Call<ServerResponse<Object>> call = api.postPassageStep(RetrofitHelper.getInstance().getCookie(), pstep);
        final ServerResponse<Object> resp = call.execute().body();
        // Success means a status of 200 inside the response body. Any other value reaches the
        // callback as SERVER with the server's message.
        if (resp.getStatus() == 200) {
            getCallback().responseDone(resp);
            return ErrorReason.NOERROR;
        } else {
            getCallback().responseError(ErrorReason.SERVER, resp.getMessage());
            return ErrorReason.SERVER;
        }
    }
}
