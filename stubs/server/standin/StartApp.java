/*
 * The start command's program (see README): starts the stand-in server on the sample data (or the folder in
 * -Dstandin.data), points the app at it, and runs the app from its launcher activity under Robolectric, the
 * phone, for -Dstart.seconds seconds (default 60), printing each screen that opens and each call the app
 * makes to the server.
 */
package standin;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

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
            phone.run(Long.getLong("start.seconds", 60) * 1000);
        } finally {
            server.stop();
        }
    }
}
