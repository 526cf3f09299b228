/*
 * Logs in with an organization code and stores the returned Set-Cookie header as the shared
 * session value in the RetrofitHelper singleton, which later requests send back. It runs on its
 * own through run(). NetworkJob.checkAuth also calls doAuth() directly with a null callback, and
 * there only the returned reason matters.
 */
package net.bridetra.levada.net.job;

import com.ralderia.common.net.ServerResponse;

import java.io.IOException;

import net.bridetra.levada.model.Organization;
import net.bridetra.levada.net.API;
import net.bridetra.levada.net.ErrorHelper;
import net.bridetra.levada.net.ErrorReason;
import net.bridetra.levada.net.NetworkCallback;
import net.bridetra.levada.net.RetrofitHelper;

import retrofit2.Response;

public class AuthJob extends NetworkJob<ServerResponse<Organization>> {
    private final String orgcode;

    public AuthJob(String code, NetworkCallback callback) {
        super(callback);
        orgcode = code;
    }

    @Override
    public void run() {
        doAuth();
    }

    public ErrorReason doAuth() {
        try {
            final API api = RetrofitHelper.getInstance().getApi();

            Response<ServerResponse<Organization>> r = api.postAuth(orgcode).execute();

            if (r.isSuccessful()) {
                // set session cookie
                String cookie = r.headers().get("Set-Cookie");
                RetrofitHelper.getInstance().setCookie(cookie);
                if (getCallback() != null) {
                    ServerResponse<Organization> resp = r.body();
                    getCallback().responseDone(resp);
                }
                return ErrorReason.NOERROR;
            } else {
                // error case
                final ErrorReason reason = ErrorHelper.getErrorReasonFromServerStatus(r.code());

                if (getCallback() != null) {
                    getCallback().responseError(reason, getResponseError(r.errorBody()));
                }
                return reason;
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (getCallback() != null) {
                getCallback().responseError(ErrorReason.SERVER, e.getMessage());
            }
            return ErrorReason.SERVER;
        }
    }
}
