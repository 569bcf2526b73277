/*
 * Checks two API error rules under Robolectric. ApiDefaultMapFunc returns the data of a result
 * with code 200 and throws ApiException with the server's code and message otherwise. The
 * ApiException constructor that wraps a throwable turns each kind of failure into a code, and
 * having no active network overrides the timeout code.
 */
package aifan.com.luhan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.Context;
import android.net.ConnectivityManager;

import com.telnerel.spot.netlib.api.ApiDefaultMapFunc;
import com.telnerel.spot.netlib.api.ApiException;
import com.telnerel.spot.netlib.api.entity.ApiResultEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.net.SocketTimeoutException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.adapter.rxjava.HttpException;

@RunWith(RobolectricTestRunner.class)
public class ApiErrorTest {

    @Test
    public void mapFuncPassesDataOnlyForCode200() {
        ApiResultEntity<String> ok = new ApiResultEntity<>();
        ok.code = 200;
        ok.data = "list";
        assertEquals("list", new ApiDefaultMapFunc<String>().call(ok));

        ApiResultEntity<String> bad = new ApiResultEntity<>();
        bad.code = 403;
        bad.message = "denied";
        try {
            new ApiDefaultMapFunc<String>().call(bad);
            // Reached only if call returns normally, which the test treats as a failure.
            fail();
        } catch (ApiException e) {
            assertEquals(403, e.getCode());
            assertEquals("denied", e.getMessage());
        }
    }

    @Test
    public void exceptionsMapToCodes() {
        Context context = RuntimeEnvironment.getApplication();
        // An HTTP error keeps its status code, e.g. 404.
        HttpException http = new HttpException(Response.error(404, ResponseBody.create(MediaType.get("text/plain"), "x")));
        assertEquals(404, new ApiException(http, context).getCode());
        assertEquals(ApiException.TIMEOUT, new ApiException(new SocketTimeoutException(), context).getCode());
        assertEquals(ApiException.UNKNOWN, new ApiException(new IllegalStateException(), context).getCode());
        // A wrapped ApiException passes its own code through unchanged.
        assertEquals(7, new ApiException(new ApiException(7, "server"), context).getCode());

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With the active network cleared, the same timeout reports NOT_NET and the offline
        // message instead.
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        ApiException offline = new ApiException(new SocketTimeoutException(), context);
        assertEquals(ApiException.NOT_NET, offline.getCode());
        assertEquals("网络不可用 请检查手机网络设置", offline.getMessage());
    }
}
