/*
 * Runs JSON bodies straight through GsonConverterFactory's converter for BaseResult<PCUser> to pin
 * how the server envelope of code, msg, data and extra top-level keys is read. A success code
 * gives a data object marked successful, with the keys beside data copied onto it. A body without
 * data, or an empty body, still gives a successful data object. Code 400 throws ApiException
 * carrying the code and msg.
 */
package com.kevin.library.http.retrofit.converter;

import com.dortario.jinfu.common.bean.PCUser;
import com.google.gson.reflect.TypeToken;
import com.kevin.library.http.retrofit.basemodel.BaseResult;
import com.kevin.library.http.retrofit.error.ApiException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The server's envelope read through the converter factory that RetrofitApi installs. */
@RunWith(RobolectricTestRunner.class)
public class GsonConverterFactoryTest {

    /**
     * An anonymous TypeToken subclass keeps the generic argument PCUser, which a plain class
     * literal would lose to erasure.
     */
    private final Type userResult = new TypeToken<BaseResult<PCUser>>() {}.getType();

    @SuppressWarnings("unchecked")
    private BaseResult<PCUser> convert(String json) throws Exception {
        // Annotations and the Retrofit instance are passed as null, so these tests hold only while
        // the factory's response converter does not use them.
        Converter<ResponseBody, ?> converter = GsonConverterFactory.create().responseBodyConverter(userResult, null, null);
        return (BaseResult<PCUser>) converter.convert(ResponseBody.create(MediaType.parse("application/json"), json));
    }

    @Test
    public void successEnvelopeGivesASuccessfulDataWithTheOtherKeysMergedIn() throws Exception {
        // tenantName sits beside data in the body, yet it is read back from the data object, while
        // userId 1001 comes from inside data.
        BaseResult<PCUser> result = convert(
                "{\"code\":200,\"msg\":\"ok\",\"data\":{\"userId\":1001},\"tenantName\":\"East\"}");
        assertTrue(result.getData().isSuccess());
        assertEquals(1001, result.getData().getUserId());
        assertEquals("East", result.getData().getTenantName());
    }

    @Test
    public void otherKeysMergeAsTheyAreBesideAnEmptyMessage() throws Exception {
        assertEquals("East Region", convert(
                "{\"code\":200,\"msg\":\"ok\",\"data\":{},\"tenantName\":\"East Region\"}").getData().getTenantName());
        assertEquals("East", convert(
                "{\"code\":200,\"msg\":\"\",\"data\":{},\"tenantName\":\"East\"}").getData().getTenantName());
    }

    @Test
    public void successWithoutDataIsASuccess() throws Exception {
        assertTrue(convert("{\"code\":200,\"msg\":\"ok\"}").getData().isSuccess());
    }

    @Test
    public void codeOutsideTheSuccessRangeThrowsWithTheServersMessage() throws Exception {
        try {
            convert("{\"code\":400,\"msg\":\"wrong password\",\"data\":{}}");
            fail();
        } catch (ApiException e) {
            assertEquals(400, e.getErrorCode());
            assertEquals("wrong password", e.getErrorMessage());
        }
    }

    @Test
    public void emptyBodyIsASuccessWithoutPayload() throws Exception {
        BaseResult<PCUser> result = convert("");
        assertTrue(result.getData().isSuccess());
    }
}
