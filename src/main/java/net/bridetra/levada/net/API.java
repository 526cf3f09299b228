/*
 * Declares the back end's HTTP endpoints as a Retrofit interface, and each method returns a Call
 * that the job classes run synchronously with execute(). The path constants are relative, so they
 * resolve against the base URL of the Retrofit instance that creates this interface. Every call
 * except the login post sends the session string in a Cookie header, which is the value stored
 * after login.
 */
package net.bridetra.levada.net;

import com.ralderia.common.net.ServerResponse;

import java.util.List;

import net.bridetra.levada.model.BusinessProcess;
import net.bridetra.levada.model.Employee;
import net.bridetra.levada.model.Organization;
import net.bridetra.levada.model.PassageStep;
import net.bridetra.levada.model.StopWorkRequest;
import net.bridetra.levada.model.Workflow;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface API {
    /**
     * "." resolves to the directory of the base URL itself, so this check requests the base path.
     */
    public static final String CHECK_AUTH_PATH = ".";
    public static final String AUTH_PATH = "login";
    public static final String BUSINESS_PROCESS_PATH = "bp";
    public static final String WORKFLOW_PATH = "wf/employee";
    public static final String EMPLOYEE_STARTSESSION_PATH = "startsession";
    public static final String PASSAGE_STEP_PATH = "passage/step";
    public static final String EMPLOYEE_STOPSESSION_PATH = "stopsession";

    @GET(API.CHECK_AUTH_PATH)
    public Call<ResponseBody> getCheckAuth(@Header("Cookie") String cookie, @Query("lang") String lang);

    /**
     * The code goes out as a form field named username in a URL-encoded body.
     */
    @FormUrlEncoded
    @POST(API.AUTH_PATH)
    public Call<ServerResponse<Organization>> postAuth(@Field("username") String code);

    @GET(API.BUSINESS_PROCESS_PATH)
    public Call<ServerResponse<List<BusinessProcess>>> getBusinesProcessList(@Header("Cookie") String cookie);

    @GET(API.EMPLOYEE_STARTSESSION_PATH)
    public Call<ServerResponse<Employee>> getEmployeeStartSession(@Header("Cookie") String cookie, @Query("code") String code, @Query("lang") String lang);

    @POST(API.PASSAGE_STEP_PATH)
    public Call<ServerResponse<Object>> postPassageStep(@Header("Cookie") String cookie, @Body PassageStep passageStep);

    @GET(API.WORKFLOW_PATH)
    public Call<ServerResponse<List<Workflow>>> getWorkflows(@Header("Cookie") String cookie);

    @GET
    public Call<ResponseBody> getRawResponse(@Header("Cookie") String cookie, @Url String url);

    @POST(API.EMPLOYEE_STOPSESSION_PATH)
    public Call<ServerResponse<String>> postStopWork(@Header("Cookie") String cookie, @Body StopWorkRequest req);
}
