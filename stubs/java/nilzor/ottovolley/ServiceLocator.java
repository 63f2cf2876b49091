package nilzor.ottovolley;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.squareup.otto.Bus;

/**
 * Small working replacement for ottovolley's ServiceLocator: holds the app's one event bus, Volley
 * request queue and response buffer.
 */
public class ServiceLocator {
    public static Bus EventBus;
    public static RequestQueue VolleyRequestQueue;
    public static ResponseBuffer ResponseBuffer;

    /**
     * Creates the three on the first call; later calls do nothing.
     */
    public static synchronized void ensureInitialized(Context context) {
        if (EventBus != null) {
            return;
        }
        EventBus = new Bus();
        VolleyRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        ResponseBuffer = new ResponseBuffer(EventBus);
    }
}
