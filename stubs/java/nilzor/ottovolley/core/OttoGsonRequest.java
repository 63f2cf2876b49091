package nilzor.ottovolley.core;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.squareup.otto.Bus;

import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import nilzor.ottovolley.messages.VolleyRequestFailed;
import nilzor.ottovolley.messages.VolleyRequestSuccess;

/**
 * Small working replacement for ottovolley's OttoGsonRequest: a Volley request whose JSON answer
 * is parsed with Gson into the response class and posted on the bus as VolleyRequestSuccess, or
 * VolleyRequestFailed on any error. Volley delivers both on the main thread.
 */
public class OttoGsonRequest<T> extends Request<T> {
    private static final AtomicLong sNextId = new AtomicLong(1);

    /**
     * Unique in the process and above 0; set here so callers can read it before adding the request.
     */
    public final long requestId;
    private final Bus mBus;
    private final Class<T> mResponseClass;
    private final Map<String, String> mHeaders;

    /**
     * Does not touch the bus, so requests can be built off the main thread.
     */
    public OttoGsonRequest(Bus bus, String url, Class<T> responseClass, Map<String, String> headers, int volleyMethod) {
        super(volleyMethod, url, null);
        requestId = sNextId.getAndIncrement();
        mBus = bus;
        mResponseClass = responseClass;
        mHeaders = headers;
        setShouldCache(false);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return mHeaders != null ? mHeaders : super.getHeaders();
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            return Response.success(new Gson().fromJson(json, mResponseClass), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        mBus.post(new VolleyRequestSuccess<T>(requestId, response));
    }

    @Override
    public void deliverError(VolleyError error) {
        mBus.post(new VolleyRequestFailed(requestId, error));
    }
}
