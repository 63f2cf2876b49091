package nilzor.ottovolley.messages;

/**
 * Small working replacement for ottovolley's success message: the parsed answer of the request
 * with the given id.
 */
public class VolleyRequestSuccess<T> {
    public final long requestId;
    public final T response;

    public VolleyRequestSuccess(long requestId, T response) {
        this.requestId = requestId;
        this.response = response;
    }
}
