/*
 * Checks Home after sign-in: the home fragment's name, date, photo and module icons, and the date
 * picker that sets the working date for other screens. It also covers navigation from icons and
 * menu rows, the bundled terms page, logout with confirmation, and forced logout. Each test signs
 * in afresh through signIn and waits for fragments in R.id.frame with waitShown. Logouts are
 * checked through SessionManager and through the teacher id that the portal appends to logouts.
 */
package com.valradex.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratefen.teacher.R;
import com.valradex.teacher.helpers.SessionManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends PortalCase {

    /**
     * Returns the text of the TextView with the given id under root.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsTheTeacherAndToday() {
        Home home = signIn("asha@school.test", "asha123");
        View view = waitShown(home, Homefragment.class).getView();
        assertEquals("Asha Menon", text(view, R.id.home_frag_name_tv));
        // Before any date is picked, the home date is today in dd-MM-yyyy.
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(Calendar.getInstance().getTime()), text(view, R.id.date_tv));
        ImageView photo = (ImageView) view.findViewById(R.id.home_frag_user_iv);
        // The photo loads asynchronously, so the test waits until a bitmap has been set.
        waitFor(() -> photo.getDrawable() instanceof BitmapDrawable);
        assertEquals(View.VISIBLE, view.findViewById(R.id.homefragment_attendance_iv).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.homefragment_school_diary_disable_iv).getVisibility());
    }

    /**
     * This account has attendance turned off, so the normal icon is gone and the disabled one is
     * shown instead.
     */
    @Test
    public void moduleSwitchesDisableTheirIcons() {
        Home home = signIn("meera@school.test", "meera123");
        View view = waitShown(home, Homefragment.class).getView();
        assertEquals(View.GONE, view.findViewById(R.id.homefragment_attendance_iv).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.homefragment_attendance_disable_iv).getVisibility());
        // performClick returns false when no click listener is set, so the disabled icon does
        // nothing.
        assertTrue(!view.findViewById(R.id.homefragment_attendance_disable_iv).performClick());
        assertEquals(View.VISIBLE, view.findViewById(R.id.homefragment_school_diary_iv).getVisibility());
    }

    @Test
    public void thePickedDateIsTheWorkingDateOfEveryScreen() {
        Home home = signIn("asha@school.test", "asha123");
        View view = waitShown(home, Homefragment.class).getView();
        view.findViewById(R.id.home_cal_ll).performClick();
        // Picking yesterday changes the working date everywhere it is read.
        Calendar yesterday = pickYesterday();
        String shown = new SimpleDateFormat("dd-MM-yyyy").format(yesterday.getTime());
        assertEquals(shown, text(view, R.id.date_tv));
        // The session keeps the same date in yyyy-MM-dd form for requests.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(yesterday.getTime()), new SessionManager(home).getApiDate());
        home.school_diary(null);
        // School_Diary opened afterwards shows the picked date, not today.
        assertEquals(shown, text(waitShown(home, School_Diary.class).getView(), R.id.cal_date_tv));
    }

    @Test
    public void schoolDiaryLeadsToTheCommentScreens() {
        Home home = signIn("asha@school.test", "asha123");
        waitShown(home, Homefragment.class).getView().findViewById(R.id.homefragment_school_diary_iv).performClick();
        View diary = waitShown(home, School_Diary.class).getView();
        ((android.view.ViewGroup) diary).getChildAt(2).performClick();
        View menu = waitShown(home, Gen_comments_1.class).getView();
        ((android.view.ViewGroup) menu).getChildAt(1).performClick();
        waitShown(home, Gen_com_class.class);
        home.gen_comments(null);
        ((android.view.ViewGroup) waitShown(home, Gen_comments_1.class).getView()).getChildAt(2).performClick();
        waitShown(home, Generl_Comments.class);
    }

    @Test
    public void settingsRowsAndTerms() {
        Home home = signIn("asha@school.test", "asha123");
        waitShown(home, Homefragment.class).getView().findViewById(R.id.homefragment_defclass_iv).performClick();
        waitShown(home, Add_Default_Cls.class);
        home.home(null);
        waitShown(home, Homefragment.class).getView().findViewById(R.id.homefragment_settings_iv).performClick();
        android.view.ViewGroup settings = (android.view.ViewGroup) waitShown(home, Settings.class).getView();
        // Settings child 2 opens the password change and child 3 opens the default class screen.
        settings.getChildAt(2).performClick();
        waitShown(home, Change_password_new.class);
        home.settings(null);
        ((android.view.ViewGroup) waitShown(home, Settings.class).getView()).getChildAt(3).performClick();
        waitShown(home, Add_Default_Cls.class);
        home.settings(null);
        waitShown(home, Settings.class).getView().findViewById(R.id.terms_condi_ll).performClick();
        WebView web = (WebView) waitShown(home, TermsAndConditions.class).getView().findViewById(R.id.terms_condi_webview);
        // The terms row loads the bundled asset page into the WebView.
        assertEquals("file:///android_asset/tandc.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void termsPageIsBundled() throws Exception {
        Home home = signIn("asha@school.test", "asha123");
        // The asset must exist and contain its heading, or the WebView above would show nothing
        // useful.
        assertTrue(new String(home.getAssets().open("tandc.html").readAllBytes()).contains("Terms and Conditions"));
    }

    @Test
    public void logoutAsksThenReturnsToLogin() {
        Home home = signIn("asha@school.test", "asha123");
        waitShown(home, Homefragment.class);
        home.settings(null);
        waitShown(home, Settings.class).getView().findViewById(R.id.linearLayout4_logout).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("Do you really want to Logout?", ((TextView) ask.findViewById(R.id.text_logout)).getText().toString());
        // Answering no keeps the session signed in.
        ask.findViewById(R.id.alert3_no).performClick();
        assertTrue(new SessionManager(home).isUserLoggedIn());
        // The settings view sits in the activity's hierarchy, so the logout row can be found from
        // Home.
        home.findViewById(R.id.linearLayout4_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert3_yes).performClick();
        waitFor(() -> home.isFinishing());
        Intent login = shadowOf(home.getApplication()).getNextStartedActivity();
        assertEquals(Login.class.getName(), login.getComponent().getClassName());
        // Both flags must be set on the Login intent, so the screens opened while signed in are
        // removed.
        int cleared = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals("the screens signed in before are left", cleared, login.getFlags() & cleared);
        assertTrue(!new SessionManager(home).isUserLoggedIn());
        // The portal recorded the logout for teacher 11, the signed-in account.
        assertEquals("11", portal.logouts.get(portal.logouts.size() - 1));
    }

    @Test
    public void aTeacherWhoseYearHasNotStartedIsLoggedOut() {
        Home home = signIn("ravi@school.test", "ravi123");
        // This account's academic year has not started, so Home shows this popup, with its exact
        // spacing and line breaks.
        Dialog popup = dialogSaying("   Next Academic Year has not started yet.\n You would be able to login once the next \n Academic Year starts");
        popup.findViewById(R.id.alert_ok2).performClick();
        waitFor(() -> home.isFinishing());
        assertTrue(!new SessionManager(home).isUserLoggedIn());
        // Confirming logs out teacher 12 at the portal as well as in the session.
        assertEquals("12", portal.logouts.get(portal.logouts.size() - 1));
    }

    @Test
    public void aSignedOutTeacherIsSentToLogin() {
        Home home = signIn("asha@school.test", "asha123");
        // Ends the session outside the UI.
        new SessionManager(home).logoutUser();
        // Earlier recorded starts are cleared, so the check below sees only the activity started
        // after home(null).
        shadowOf(home.getApplication()).clearNextStartedActivities();
        home.home(null);
        // Any navigation with no session finishes Home and starts another activity.
        waitFor(() -> home.isFinishing());
        assertNotNull(shadowOf(home.getApplication()).getNextStartedActivity());
    }
}
