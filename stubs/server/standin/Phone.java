/*
 * Stand-in for the phone's part under Robolectric, for the start command and the tests: it opens the
 * activities and runs the services that the app starts (with their back stack, CLEAR_TOP and activity
 * results), fires due alarms, delivers push messages as the push service would, and prints each screen
 * that opens. The app itself runs unchanged.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;

public class Phone {

    private static class Screen {
        ActivityController<? extends Activity> controller;
        Screen caller;
        int requestCode = -1;
        boolean resumed;
        boolean stopped;
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Screen> stack = new ArrayList<>();
    private final PrintStream log;
    /** The intents that open something outside the app, such as a web page. */
    public final List<Intent> outside = new ArrayList<>();
    private long clock = System.currentTimeMillis();

    /** Points the app's settings at this machine's stand-in server; to be called before the app's classes load. */
    public static void pointAppHere() {
        String here = "http://127.0.0.1:" + StandInServer.PORT;
        System.setProperty("com.sytevan.redirect_server", here);
        System.setProperty("facebook.graph.url", here + "/graph");
        System.setProperty("twitter4j.restBaseURL", here + "/1.1/");
        System.setProperty("twitter4j.oauth.requestTokenURL", here + "/oauth/request_token");
        System.setProperty("twitter4j.oauth.accessTokenURL", here + "/oauth/access_token");
        System.setProperty("twitter4j.oauth.authorizationURL", here + "/oauth/authorize");
        System.setProperty("twitter4j.oauth.authenticationURL", here + "/oauth/authenticate");
    }

    public Phone(PrintStream log) {
        this.log = log;
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "phone-1");
    }

    /** Taps the app's icon. */
    public void launch() {
        app.startActivity(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        step();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    /** Delivers a push message: packetName and its data, as the push service sends them. */
    public void push(String packetName, String data) {
        app.sendOrderedBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
                .putExtra("packetName", packetName).putExtra("data", data), null);
        step();
    }

    /** Presses the home key: the top screen goes to the background. */
    public void home() {
        Screen top = stack.get(stack.size() - 1);
        top.controller.pause();
        top.resumed = false;
        top.controller.stop();
        top.stopped = true;
        step();
    }

    /** Closes every screen, as when the app's task is removed. */
    public void closeAll() {
        while (!stack.isEmpty()) {
            close(stack.remove(stack.size() - 1));
        }
    }

    /** Presses the back key on the top screen. */
    public void back() {
        top().onBackPressed();
        step();
    }

    /** Runs the phone for a while. */
    public void run(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            step();
            sleep();
        } while (System.currentTimeMillis() < end);
    }

    /** Runs the phone until the condition holds, or fails after twenty seconds. */
    public void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            step();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting for " + what);
            }
            sleep();
        }
    }

    public <T extends Activity> T waitFor(Class<T> screen) {
        waitUntil(screen.getSimpleName(), () -> screen.isInstance(top()));
        return screen.cast(top());
    }

    /** Fires the alarms that are due, or all of them. */
    public void fireAlarms(boolean all) {
        fire(all);
        step();
    }

    private boolean fire(boolean all) {
        boolean fired = false;
        AlarmManager manager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : new ArrayList<>(shadowOf(manager).getScheduledAlarms())) {
            if (all || alarm.triggerAtTime <= System.currentTimeMillis()) {
                manager.cancel(alarm.operation);
                // The system sends an alarm's broadcast as an ordered one.
                app.sendOrderedBroadcast(shadowOf(alarm.operation).getSavedIntent(), null);
                fired = true;
            }
        }
        return fired;
    }

    /** Lets the app's main thread, the started services and activities run until nothing is left to do now. */
    public void step() {
        boolean busy = true;
        while (busy) {
            // The main thread's clock follows the real one, so timers and delayed work run in time.
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - clock));
            clock = now;
            busy = false;
            Intent intent;
            while ((intent = shadowOf(app).getNextStartedService()) != null) {
                busy = true;
                startService(intent);
            }
            while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
                busy = true;
                open(intent);
            }
            busy |= closeFinished();
            busy |= fire(false);
        }
    }

    @SuppressWarnings("unchecked")
    private void startService(Intent intent) {
        try {
            Class<? extends Service> service = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            print("service " + service.getSimpleName());
            if (IntentService.class.isAssignableFrom(service)) {
                Robolectric.buildIntentService((Class<? extends IntentService>) service, intent).create().handleIntent();
            } else {
                Robolectric.buildService(service, intent).create().startCommand(0, 1);
            }
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) {
        if (intent.getComponent() == null) {
            outside.add(intent);
            print("opens outside the app: " + intent);
            return;
        }
        Screen caller = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        int requestCode = -1;
        if (caller != null) {
            ShadowActivity.IntentForResult forResult = shadowOf(caller.controller.get()).peekNextStartedActivityForResult();
            if (forResult != null && forResult.intent == intent) {
                requestCode = shadowOf(caller.controller.get()).getNextStartedActivityForResult().requestCode;
            }
        }
        try {
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
                for (int i = stack.size() - 1; i >= 0; i--) {
                    if (screen.isInstance(stack.get(i).controller.get())) {
                        while (stack.size() > i + 1) {
                            close(stack.remove(stack.size() - 1));
                        }
                        Screen existing = stack.get(i);
                        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
                            bringBack(existing);
                            existing.controller.newIntent(intent);
                            print("screen " + screen.getSimpleName() + " (again)");
                            return;
                        }
                        close(stack.remove(i));
                        caller = stack.isEmpty() ? null : stack.get(stack.size() - 1);
                        break;
                    }
                }
            }
            if (caller != null && caller.resumed) {
                caller.controller.pause();
                caller.resumed = false;
            }
            Screen opened = new Screen();
            opened.caller = caller;
            opened.requestCode = requestCode;
            stack.add(opened);
            print("screen " + screen.getSimpleName());
            opened.controller = Robolectric.buildActivity(screen, intent);
            opened.controller.setup();
            opened.resumed = true;
            if (caller != null && !caller.stopped && stack.contains(caller)) {
                caller.controller.stop();
                caller.stopped = true;
            }
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private boolean closeFinished() {
        boolean closed = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            Screen screen = stack.get(i);
            if (screen.controller.get().isFinishing()) {
                boolean wasTop = i == stack.size() - 1;
                stack.remove(i);
                close(screen);
                closed = true;
                if (wasTop && !stack.isEmpty()) {
                    Screen top = stack.get(stack.size() - 1);
                    bringBack(top);
                    if (screen.caller == top && screen.requestCode != -1) {
                        ShadowActivity finished = shadowOf(screen.controller.get());
                        shadowOf(top.controller.get()).internalCallDispatchActivityResult(null, screen.requestCode,
                                finished.getResultCode(), finished.getResultIntent());
                    }
                    if (!top.resumed) {
                        top.controller.resume();
                        top.resumed = true;
                    }
                }
            }
        }
        return closed;
    }

    private void bringBack(Screen screen) {
        if (screen.stopped) {
            screen.controller.restart();
            screen.stopped = false;
        }
    }

    private void close(Screen screen) {
        if (screen.resumed) {
            screen.controller.pause();
        }
        if (!screen.stopped) {
            screen.controller.stop();
        }
        screen.controller.destroy();
        print("closed " + screen.controller.get().getClass().getSimpleName());
    }

    private void print(String line) {
        if (log != null) {
            log.println(line);
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
