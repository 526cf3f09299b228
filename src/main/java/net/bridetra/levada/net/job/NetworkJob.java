/*
 * Base class for jobs that call the back end synchronously inside run(). It gives subclasses a
 * shared login check, which reuses CheckAuthJob and AuthJob with null callbacks so their results
 * come back as return values rather than callback events. It also provides helpers that turn a
 * Retrofit response or error body into callback calls. Session state lives only in the
 * RetrofitHelper cookie, which this check may replace.
 */
package net.bridetra.levada.net.job;

import com.ralderia.common.net.ServerResponse;

import java.io.IOException;
import java.util.Locale;

import net.bridetra.levada.model.Employee;
import net.bridetra.levada.net.API;
import net.bridetra.levada.net.ErrorHelper;
import net.bridetra.levada.net.ErrorReason;
import net.bridetra.levada.net.NetworkCallback;
import net.bridetra.levada.net.RetrofitHelper;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public abstract class NetworkJob<T> extends BaseJob {
    public NetworkJob(NetworkCallback callback) {
        super(callback);
    }

    /**
     * A 2xx response passes its converted body to responseDone; any other response maps its HTTP
     * code through ErrorHelper and passes the error body text.
     */
    protected void process(Response response) {
        if (getCallback() != null) {
            if (response.isSuccessful()) {
                getCallback().responseDone(response.body());
            } else {
                final ErrorReason reason = ErrorHelper.getErrorReasonFromServerStatus(response.code());
                getCallback().responseError(reason, getResponseError(response.errorBody()));
            }
        }
    }

    /**
     * Reads the whole error body as text and closes it in every case. If the read fails, the
     * result is null.
     */
    protected String getResponseError(ResponseBody responseBody) {
        String error = null;
        try {
            error = responseBody.string();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            responseBody.close();
        }
        return error;
    }

    /**
     * First validates the stored cookie. If that status is not 200, it logs in with orgcode. Then,
     * when employeeCode is non-null, it starts that employee's session. It returns the login
     * failure reason, UNAUTHORIZED if the session-start status is not 200, and NOERROR otherwise.
     */
    protected ErrorReason checkAuth(String orgcode, String employeeCode) throws Exception {
        CheckAuthJob caj = new CheckAuthJob(null);
        ServerResponse resp = caj.doCheckAuth();
        if (resp.getStatus() != 200) {
            AuthJob aj = new AuthJob(orgcode, null);
            ErrorReason er = aj.doAuth();
            if (er != ErrorReason.NOERROR) {
                return er;
            }
        }

        if (employeeCode != null) {
            final API api = RetrofitHelper.getInstance().getApi();

            Locale l = Locale.getDefault();

            Call<ServerResponse<Employee>> call = api.getEmployeeStartSession(RetrofitHelper.getInstance().getCookie(), employeeCode, l.getLanguage());
            final ServerResponse<Employee> resp2 = call.execute().body();
            if (resp2.getStatus() != 200) return ErrorReason.UNAUTHORIZED;
        }
        return ErrorReason.NOERROR;
    }
}
