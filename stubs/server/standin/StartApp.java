/*
 * The start command's program (see README): starts the stand-in server on the sample data (or the folder in
 * -Dstandin.data), points the app at it, and runs the app from its launcher activity under Robolectric, the
 * phone, for -Dstart.seconds seconds (default 60), printing each screen that opens and each call the app
 * makes to the server. -Dstart.clicks=id1,id2,... taps those views, by resource id name, in turn as they
 * appear, as a person would; "swipe" turns the page of the screen's pager.
 */
package standin;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    private static View find(Phone phone, int id) {
        View view = phone.top() == null ? null : phone.top().findViewById(id);
        Dialog dialog = ShadowDialog.getLatestDialog();
        return view != null || dialog == null || !dialog.isShowing() ? view : dialog.findViewById(id);
    }

    @Test
    public void start() throws Exception {
        Phone.pointAppHere();
        StandInServer server = new StandInServer(new File(System.getProperty("standin.data", "stubs/data"))) {
            @Override
            protected void onCall(Call call) {
                System.out.println("server: " + call);
            }
        };
        server.start();
        try {
            Phone phone = new Phone(System.out);
            phone.launch();
            long end = System.currentTimeMillis() + Long.getLong("start.seconds", 60) * 1000;
            for (String name : System.getProperty("start.clicks", "").split(",")) {
                if (name.equals("swipe")) {
                    ViewPager pager = (ViewPager) find(phone, RuntimeEnvironment.getApplication().getResources().getIdentifier("pager", "id", "com.sytevan"));
                    pager.setCurrentItem(pager.getCurrentItem() + 1);
                    phone.step();
                } else if (!name.isEmpty()) {
                    int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "com.sytevan");
                    phone.waitUntil(name, () -> find(phone, id) != null);
                    System.out.println("tap " + name);
                    find(phone, id).performClick();
                }
            }
            phone.run(end - System.currentTimeMillis());
        } finally {
            server.stop();
        }
    }
}
