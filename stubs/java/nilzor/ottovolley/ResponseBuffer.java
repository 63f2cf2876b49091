package nilzor.ottovolley;

import com.squareup.otto.Bus;
import com.squareup.otto.DeadEvent;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import nilzor.ottovolley.messages.VolleyRequestFailed;
import nilzor.ottovolley.messages.VolleyRequestSuccess;

/**
 * Small working replacement for ottovolley's response buffer. While saving, it keeps the Volley
 * messages that reach no subscriber (Otto posts them as DeadEvent), and stopAndProcess posts them
 * again, in order, to whoever is registered then. Runs on the main thread only.
 */
public class ResponseBuffer {
    private final Bus mBus;
    private final List<Object> mSaved = new ArrayList<Object>();
    private boolean mSaving;

    public ResponseBuffer(Bus bus) {
        mBus = bus;
    }

    /**
     * Does nothing when already saving, since Otto refuses a second registration.
     */
    public void startSaving() {
        if (!mSaving) {
            mBus.register(this);
            mSaving = true;
        }
    }

    @Subscribe
    public void onDeadEvent(DeadEvent deadEvent) {
        if (deadEvent.event instanceof VolleyRequestSuccess || deadEvent.event instanceof VolleyRequestFailed) {
            mSaved.add(deadEvent.event);
        }
    }

    /**
     * Stops saving before posting, so the posted messages are not saved again.
     */
    public void stopAndProcess() {
        if (mSaving) {
            mBus.unregister(this);
            mSaving = false;
        }
        List<Object> messages = new ArrayList<Object>(mSaved);
        mSaved.clear();
        for (Object message : messages) {
            mBus.post(message);
        }
    }
}
