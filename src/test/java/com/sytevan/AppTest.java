/*
 * Gives every UI test a fresh start: one shared StandInServer, a freshly copied data folder,
 * cleared call records, and the app's static state and Facebook session reset by reflection. It
 * then hands out a new Phone. Subclasses drive the app through helpers that launch, log in, start
 * the live game, tap notifications, find views in the top screen or the latest dialog, and wait
 * for server calls. Helpers that act call phone.step or wait, so the app has processed the action
 * before the next assertion runs.
 */
package com.sytevan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.Session;
import com.facebook.widget.LoginButton;
import com.sytevan.provider.FacebookDAO;
import com.sytevan.utils.PrefrenceUtils;
import com.sytevan.utils.StaticVariables;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;
import java.lang.reflect.Field;
import java.util.List;

import nilzor.ottovolley.ServiceLocator;
import standin.Phone;
import standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Runs the app under Robolectric against the stand-in server on the sample data, as a person would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Static, so one server is started by the first test's setup and shared by every later test in
     * the JVM.
     */
    protected static StandInServer server;
    /** What the stand-in server serves: a fresh copy of the sample data for each test. */
    protected static final File DATA = new File("target/standin-data");
    protected Phone phone;

    @Before
    public void startPhone() throws Exception {
        // Phone.pointAppHere runs before the first server is built, so later tests skip both
        // steps.
        if (server == null) {
            Phone.pointAppHere();
            server = new StandInServer(DATA);
            server.start();
        }
        Path sample = Paths.get("stubs/data");
        // Files that an earlier test served are gone.
        if (DATA.exists()) {
            try (Stream<Path> files = Files.walk(DATA.toPath())) {
                // Reverse order visits children before their parent, so each directory is already
                // empty when File.delete reaches it.
                files.sorted(java.util.Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
        try (Stream<Path> files = Files.walk(sample)) {
            // Files.walk yields a directory before its contents, so each directory is created
            // before the files copied into it; for example stubs/data/graph/me/friends.json lands
            // at target/standin-data/graph/me/friends.json.
            for (Path file : (Iterable<Path>) files::iterator) {
                Path copy = DATA.toPath().resolve(sample.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(copy);
                } else {
                    Files.copy(file, copy, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        // Without this, sent() and server.last() could match calls made by an earlier test.
        server.calls().clear();
        // The app keeps state in static fields; a new phone starts without it.
        reset(PrefrenceUtils.class, "preferences", null, "API_SERVER", null, "FB_ID", null, "GAME_SERVER", null, "CHAT_SERVER", null, "GAME_STATE", -1);
        reset(StaticVariables.class, "SERVER_TIME_OFFSET", 0L, "IS_FOREGROUND", true, "CURRENT_ACTIVITY", null, "gameEndedId", 0);
        reset(Session.class, "sActiveSession", null);
        ((List<?>) field(Session.class, "sActiveSessionCallbacks").get(null)).clear();
        // The previous test's request queue is stopped so its requests cannot answer into this
        // test.
        if (ServiceLocator.VolleyRequestQueue != null) {
            ServiceLocator.VolleyRequestQueue.stop();
        }
        ServiceLocator.EventBus = null;
        ServiceLocator.ensureInitialized(RuntimeEnvironment.getApplication());
        FacebookDAO.user = null;
        // Cancelled and cleared so a timer scheduled by the previous test cannot fire into this
        // one.
        if (BaseActivity.timer != null) {
            BaseActivity.timer.cancel();
            BaseActivity.timer = null;
        }
        // The phone and Robolectric's log print to standard output only when the phone.log system
        // property is set; otherwise the phone gets null.
        phone = new Phone(System.getProperty("phone.log") != null ? System.out : null);
        if (System.getProperty("phone.log") != null) org.robolectric.shadows.ShadowLog.stream = System.out;
    }

    @After
    public void stopPhone() {
        // Replies still on their way land in this test, not in the next one.
        phone.run(300);
        phone.closeAll();
    }

    /**
     * getDeclaredField sees only fields declared on owner itself, and a wrong name throws
     * NoSuchFieldException, which fails the setup.
     */
    private static Field field(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /**
     * Takes name, value pairs; an odd count throws ArrayIndexOutOfBoundsException. A boxed value
     * must unwrap to the field's type, which is why SERVER_TIME_OFFSET gets 0L while GAME_STATE
     * gets -1.
     */
    private static void reset(Class<?> owner, Object... namesAndValues) throws Exception {
        for (int i = 0; i < namesAndValues.length; i += 2) {
            field(owner, (String) namesAndValues[i]).set(null, namesAndValues[i + 1]);
        }
    }

    /** Makes the stand-in server answer a path with this data. */
    protected static void serve(String file, String json) throws Exception {
        // The path is relative to DATA, its directory must already exist, and any earlier content
        // is replaced. Because DATA is rebuilt before each test, a served file lasts for one test
        // only.
        Files.write(new File(DATA, file).toPath(), json.getBytes("UTF-8"));
    }

    /** Launches the app past the help tour and waits for the screen it opens. */
    protected <T extends Activity> T start(Class<T> screen) {
        PrefrenceUtils.setFirstLaunch(false);
        phone.launch();
        return phone.waitFor(screen);
    }

    /** Logs in with Facebook from the screen's header and waits for the friends to be stored. */
    protected void logIn() {
        LoginButton button = (LoginButton) phone.top().findViewById(R.id.fb_login_button);
        button.performClick();
        // Done when the stored Facebook id is no longer "0" and at least one friend is stored; the
        // login dialog is then dismissed.
        phone.waitUntil("login", () -> !"0".equals(PrefrenceUtils.getFacebookId()) && FacebookDAO.getFaceBookFriendsCount() > 0);
        dismissDialog();
    }

    /** Logs in on Home and joins the live game. */
    protected void playLive() {
        start(HomeActivity.class);
        logIn();
        phone.waitUntil("let's play", () -> view(R.id.btn_play).getVisibility() == View.VISIBLE);
        click(R.id.btn_play);
        phone.waitFor(LiveQuizActivity.class);
        // The quiz's own fetch of the questions has landed, so questions served later are new to the next fetch.
        phone.waitUntil("the live game's questions", () -> !"0".equals(PrefrenceUtils.getLastUpdatedTimeQuestions()));
    }

    protected Notification notification(int id) {
        // Null when no notification with this id has been posted, which is why ChatTest polls it
        // until it is not null.
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    /** Taps a notification: the system starts what it opens. */
    protected void tap(Notification notification) {
        // Each saved intent is copied before the flag is added, so the notification's own intent
        // stays unchanged; FLAG_ACTIVITY_NEW_TASK is needed to start an activity from the
        // application context.
        for (Intent intent : shadowOf(notification.contentIntent).getSavedIntents()) {
            RuntimeEnvironment.getApplication().startActivity(new Intent(intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        phone.step();
    }

    /** The live quiz's question rows. */
    protected ViewGroup rows() {
        return (ViewGroup) view(R.id.question_list);
    }

    protected View row(int index) {
        // The row's holder, the fragment's wrapper, then the row.
        return ((ViewGroup) ((ViewGroup) rows().getChildAt(index)).getChildAt(0)).getChildAt(0);
    }

    protected String rowText(int index, int id) {
        return ((TextView) row(index).findViewById(id)).getText().toString();
    }

    protected View view(int id) {
        View view = phone.top().findViewById(id);
        // Falls back to the latest dialog when the top screen lacks the id; null if neither has
        // it, so click and text then throw.
        if (view == null && ShadowDialog.getLatestDialog() != null) {
            view = ShadowDialog.getLatestDialog().findViewById(id);
        }
        return view;
    }

    protected void click(int id) {
        view(id).performClick();
        phone.step();
    }

    protected String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    protected void dismissDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a dialog that is still showing is dismissed; a step runs either way.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        phone.step();
    }

    /** Waits until the app has sent this call to the stand-in server. */
    protected StandInServer.Call sent(String method, String path) {
        // server.last answers the most recent matching call, so the call returned is the latest
        // one once at least one exists.
        phone.waitUntil(method + " " + path, () -> server.last(method, path) != null);
        return server.last(method, path);
    }
}
