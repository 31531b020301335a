/*
 * Exercises the Login screen: a successful sign-in fills SessionManager, and wrong credentials,
 * empty fields, an account without a default class and the forgotten-password flow are handled.
 * typed builds a fresh Login for each call, fills both fields and clicks login_b through click,
 * which asserts that a listener ran and idles the looper.
 */
package com.valradex.teacher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;

import com.dratefen.teacher.R;
import com.valradex.teacher.helpers.AppUtils;
import com.valradex.teacher.helpers.SessionManager;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends PortalCase {

    /**
     * Returns straight after the click, without waiting for any reply, so callers wait for the
     * outcome they expect.
     */
    Login typed(String email, String password) {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.email)).setText(email);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        click(login, R.id.login_b);
        return login;
    }

    @Test
    public void signInFillsTheSession() {
        Home home = signIn("asha@school.test", "asha123");
        SessionManager session = new SessionManager(home);
        Calendar c = Calendar.getInstance();
        // Expected values are built with the app's own CheckDate, so their padding matches what
        // the session stores.
        String day = AppUtils.CheckDate(c.get(Calendar.DAY_OF_MONTH)), month = AppUtils.CheckDate(c.get(Calendar.MONTH) + 1);
        assertEquals(true, session.isUserLoggedIn());
        assertEquals("11", session.getteacher_id());
        assertEquals("Asha Menon", session.getTeacherName());
        assertEquals("1", session.getteacher_defaultclass_id());
        // ChangeDate is today as dd-MM-yyyy, while ApiDate holds the same day as yyyy-MM-dd.
        assertEquals(day + "-" + month + "-" + c.get(Calendar.YEAR), session.getChangeDate());
        assertEquals(c.get(Calendar.YEAR) + "-" + month + "-" + day, session.getApiDate());
    }

    @Test
    public void aRefusedLoginTellsTheUser() {
        Login login = typed("asha@school.test", "wrong");
        dialogSaying("Invalid email or password");
        // A refused login starts no activity.
        assertEquals(null, shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void anEmptyFieldSendsNothing() {
        typed("", "asha123");
        // Read straight after the click, with no waitFor. The email check comes first and the
        // password check second.
        assertEquals("Please enter Email", ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title2)).getText().toString());
        typed("asha@school.test", "");
        assertEquals("Please enter Password", ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title2)).getText().toString());
    }

    @Test
    public void aTeacherWithNoDefaultClassGetsAnEmptyOne() {
        Home home = signIn("meera@school.test", "meera123");
        // A teacher with no default class gets an empty string, not null.
        assertEquals("", new SessionManager(home).getteacher_defaultclass_id());
    }

    @Test
    public void forgottenPasswordShowsThePortalsMessage() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        // The forgotten-password link opens a dialog that takes the email address.
        click(login, R.id.tv_frgtpass);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.alert_dialog_edt)).setText("asha@school.test");
        dialog.findViewById(R.id.alert_ok).performClick();
        // The reply message names the address that was sent.
        dialogSaying("A new password has been sent to asha@school.test");
    }
}
