package com.valradex.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dratefen.teacher.R;

import java.io.IOException;
import java.net.BindException;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import portal.SchoolPortal;

/**
 * Shared by the tests: the portal stand-in on the port that surefire's settings give, and the
 * steps a user takes.
 */
public abstract class PortalCase {

    static SchoolPortal portal;

    @BeforeClass
    public static void startPortal() throws IOException {
        if (portal == null) {
            portal = SchoolPortal.fromSettings();
            try {
                portal.start(Integer.getInteger("portal.port"));
            } catch (BindException e) {
                throw new IllegalStateException("port " + Integer.getInteger("portal.port") + " is taken", e);
            }
        }
    }

    /** Runs the main looper until cond holds, so that Volley and AsyncTask replies arrive. */
    static void waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 15000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets replies still on their way arrive, such as a second load of the same list. */
    static void settle() {
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Waits for cond, lets late replies arrive, and waits for cond again. */
    static void waitSettled(BooleanSupplier cond) {
        waitFor(cond);
        settle();
        waitFor(cond);
    }

    /** Picks yesterday in the date picker that is showing, and returns it. */
    static Calendar pickYesterday() {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        picker.updateDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !picker.isShowing());
        return yesterday;
    }

    /** Waits for a dialog whose dialog_title2 reads text, and returns it. */
    static Dialog dialogSaying(String text) {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title2) != null
                && text.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title2)).getText().toString()));
        return ShadowDialog.getLatestDialog();
    }

    /** Signs in through the Login screen and returns the Home that it opens. */
    static Home signIn(String email, String password) {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.email)).setText(email);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        ((Button) login.findViewById(R.id.login_b)).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(Home.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(Home.class, next).setup().get();
    }

    /** The request queues' dispatcher threads that are running. */
    static long volleyThreads() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.isAlive() && t.getClass().getName().startsWith("com.android.volley.")).count();
    }

    static Fragment shown(Activity home, int container) {
        shadowOf(Looper.getMainLooper()).idle();
        return home.getFragmentManager().findFragmentById(container);
    }

    static <T extends Fragment> T waitShown(Activity home, Class<T> type) {
        waitFor(() -> type.isInstance(home.getFragmentManager().findFragmentById(R.id.frame)));
        return type.cast(shown(home, R.id.frame));
    }

    static void click(Activity activity, int id) {
        assertTrue(activity.findViewById(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
