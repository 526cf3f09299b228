/*
 * Asks the server whether the stored session cookie is still valid and returns the outcome as a
 * status-only ServerResponse. The status it sets (200, 401 or 424) is what NetworkJob.checkAuth
 * reads, and any status other than 200 triggers a fresh login there. When a callback is present,
 * it receives the same outcome as an ErrorReason.
 */
package net.bridetra.levada.net.job;

import com.ralderia.common.net.ServerResponse;

import java.io.IOException;
import java.util.Locale;

import net.bridetra.levada.net.API;
import net.bridetra.levada.net.EmptyServerResponse;
import net.bridetra.levada.net.ErrorReason;
import net.bridetra.levada.net.NetworkCallback;
import net.bridetra.levada.net.RetrofitHelper;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class CheckAuthJob extends NetworkJob<ServerResponse> {
    public CheckAuthJob(NetworkCallback callback) {
        super(callback);
    }

    @Override
    public void run() {
        doCheckAuth();
    }

    public ServerResponse doCheckAuth() {
        ServerResponse res = new EmptyServerResponse();
        try {
            final API api = RetrofitHelper.getInstance().getApi();
            String cookie = RetrofitHelper.getInstance().getCookie();

            // The device language is sent as the lang query parameter.
            Locale l = Locale.getDefault();
            // With no cookie stored, no request is made, because no login has happened yet.
            if (cookie != null) {
                Response<ResponseBody> r = api.getCheckAuth(RetrofitHelper.getInstance().getCookie(), l.getLanguage()).execute();

                if (r.isSuccessful()) {
                    res.setStatus(200);

                    if (getCallback() != null) {
                        getCallback().responseDone(res);
                    }
                } else {
                    // Any non-2xx reply, not only 401, is recorded as 401, so checkAuth logs in
                    // again.
                    res.setStatus(401);

                    if (getCallback() != null) {
                        getCallback().responseError(ErrorReason.UNAUTHORIZED, r.message());
                    }

                }
            } else {
                res.setStatus(424);
                final String msg = "User was not loaded yet";
                res.setMessage(msg);

                if (getCallback() != null) {
                    getCallback().responseError(ErrorReason.NULL, msg);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (getCallback() != null) {
                getCallback().responseError(ErrorReason.SERVER, e.getMessage());
            }

            // An I/O failure is also recorded as 401 in the result, even though the callback
            // receives SERVER.
            res.setStatus(401);
            res.setMessage(e.getMessage());
        }
        return res;
    }
}
