package nilzor.ottovolley.messages;

import com.android.volley.VolleyError;

/**
 * Small working replacement for ottovolley's failure message: the Volley error of the request with
 * the given id.
 */
public class VolleyRequestFailed {
    public final long requestId;
    public final VolleyError error;

    public VolleyRequestFailed(long requestId, VolleyError error) {
        this.requestId = requestId;
        this.error = error;
    }
}
