/*
 * Tests the change-password screen's checks in order, a real password change at the portal, and
 * the saving of a default class. type fills the current, new and confirm fields and submits.
 * dialogSaying then waits for the exact message, leading and trailing spaces included.
 */
package com.valradex.teacher;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.dratefen.teacher.R;
import com.valradex.teacher.helpers.SessionManager;
import com.valradex.teacher.services.Services;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends PortalCase {

    /**
     * Overwrites all three fields on every call, so each case starts from its own values.
     */
    static void type(View screen, String current, String fresh, String confirm) {
        ((EditText) screen.findViewById(R.id.cpw_text_et1)).setText(current);
        ((EditText) screen.findViewById(R.id.cpw_text_et2)).setText(fresh);
        ((EditText) screen.findViewById(R.id.cpw_text_et3)).setText(confirm);
        screen.findViewById(R.id.sub_chng).performClick();
    }

    @Test
    public void passwordChecksInTheirOrder() {
        Home home = signIn("asha@school.test", "asha123");
        home.change_password(null);
        View screen = waitShown(home, Change_password_new.class).getView();
        // Each row gives the current, new and confirm values, then the expected message. A row
        // passes one more check than the row before it, so the rows show the order the checks run
        // in.
        String[][] checks = {
                {"", "", "", " Please enter Current Password "},
                {"asha12", "", "", " Please enter a valid Current Password "},
                {"asha123", "", "", " Please enter New Password "},
                {"asha123", "short", "", " Please enter a valid New Password"},
                {"asha123", "longer1", "", " Please enter Confirm Password "},
                {"asha123", "longer1", "longer2", " New Password and Confirm Password \n do not match "}};
        // All rows run on the same screen without reopening it.
        for (String[] check : checks) {
            type(screen, check[0], check[1], check[2]);
            dialogSaying(check[3]);
        }
    }

    @Test
    public void thePortalReallyChangesThePassword() throws Exception {
        Home home = signIn("meera@school.test", "meera123");
        home.change_password(null);
        type(waitShown(home, Change_password_new.class).getView(), "meera123", "newpass1", "newpass1");
        // After success the app returns to Settings, and the old password no longer logs in at the
        // portal.
        dialogSaying("Password Changed Successfully");
        waitShown(home, Settings.class);
        assertEquals("error", new JSONObject(Services.Loging("meera@school.test", "meera123")).getString("status"));
        signIn("meera@school.test", "newpass1");

        // Changes the password at the portal directly, so the password in the session is out of
        // date.
        Services.change_pass("meera@school.test", "newpass1", "elsewhere1");
        home.change_password(null);
        type(waitShown(home, Change_password_new.class).getView(), "newpass1", "newpass2", "newpass2");
        // The app sends the session's old password as current, and the portal refuses it.
        dialogSaying("Password you entered is incorrect");
        // A refused change leaves the password in the session unchanged.
        assertEquals("newpass1", new SessionManager(home).getPwd());
        signIn("meera@school.test", "elsewhere1");
    }

    @Test
    public void theDefaultClassIsSavedAndPreselected() {
        Home home = signIn("nisha@school.test", "nisha123");
        home.default_class(null);
        View screen = waitShown(home, Add_Default_Cls.class).getView();
        Spinner cls = (Spinner) screen.findViewById(R.id.def_tv_spin1);
        Spinner sec = (Spinner) screen.findViewById(R.id.def_tv_spin2);
        // Choosing class position 2 loads that class's three sections.
        cls.setSelection(2);
        waitFor(() -> sec.getCount() == 3);
        sec.setSelection(1);
        waitFor(() -> sec.getSelectedItemPosition() == 1);
        screen.findViewById(R.id.default_submit).performClick();
        // Saving restarts Home.
        waitFor(() -> org.robolectric.Shadows.shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(Home.class.getName(), org.robolectric.Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The portal's teacher record now holds class 2 and section 3.
        assertEquals(true, portal.data.get("teachers").toString().contains("default_class_id=2, default_section_id=3"));

        home.attendance(null);
        View attendance = waitShown(home, Add_attendance.class).getView();
        // Sections load after the class, so the test waits for section A before checking that
        // Class 6 is selected.
        waitFor(() -> "A".equals(((Spinner) attendance.findViewById(R.id.attend_tv_spin2)).getSelectedItem()));
        assertEquals("Class 6", ((Spinner) attendance.findViewById(R.id.attend_tv_spin1)).getSelectedItem());

        // A new sign-in brings the saved default back, and the default class screen preselects it.
        Home again = signIn("nisha@school.test", "nisha123");
        again.default_class(null);
        View later = waitShown(again, Add_Default_Cls.class).getView();
        waitFor(() -> "A".equals(((Spinner) later.findViewById(R.id.def_tv_spin2)).getSelectedItem()));
        assertEquals("Class 6", ((Spinner) later.findViewById(R.id.def_tv_spin1)).getSelectedItem());
    }
}
