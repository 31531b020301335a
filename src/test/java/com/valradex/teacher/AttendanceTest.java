/*
 * Robolectric tests that drive the attendance screen the way a teacher would: sign in through
 * Home, open Add_attendance from the home fragment, then pick spinners, tap marks and press
 * submit. Results are checked against the test portal held by PortalCase, whose attendance map
 * stores submissions under "class|section|date". Helpers such as waitShown, waitSettled, waitFor
 * and dialogSaying wait until the screen reaches the expected state before asserting. Several
 * tests branch on SUNDAY, because on that day the marks and the submit button answer with the
 * sunday_popup toast.
 */
package com.valradex.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dratefen.teacher.R;
import com.valradex.teacher.helpers.AttendanceModel;
import com.valradex.teacher.helpers.SessionManager;
import com.valradex.teacher.services.Services;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AttendanceTest extends PortalCase {

    /**
     * Computed once, when the class loads.
     */
    static final boolean SUNDAY = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY;

    Home home;

    /**
     * Opens the screen through the home fragment's attendance icon, the same path a user takes,
     * and stores Home for later steps.
     */
    Add_attendance open() {
        home = signIn("asha@school.test", "asha123");
        waitShown(home, Homefragment.class).getView().findViewById(R.id.homefragment_attendance_iv).performClick();
        return waitShown(home, Add_attendance.class);
    }

    static ListView list(Add_attendance screen, int students) {
        ListView list = (ListView) screen.getView().findViewById(R.id.attendance_list_view);
        // Waits until both the adapter count and the laid-out child count equal the expected
        // number, because mark reaches rows through getChildAt, which sees only laid-out rows.
        waitSettled(() -> list.getAdapter() != null && list.getAdapter().getCount() == students && list.getChildCount() == students);
        return list;
    }

    static List<String> statuses(Add_attendance screen) {
        List<String> out = new ArrayList<>();
        for (AttendanceModel m : screen.attendanceArray) {
            out.add(m.getStudent_name() + ":" + m.getAttendance_status());
        }
        return out;
    }

    /**
     * mark is the id of the present, absent or leave view inside the row at that position.
     */
    static void mark(ListView list, int row, int mark) {
        list.getChildAt(row).findViewById(mark).performClick();
    }

    static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void takeAttendanceForAnotherSection() throws Exception {
        Add_attendance screen = open();
        Spinner cls = (Spinner) screen.getView().findViewById(R.id.attend_tv_spin1);
        Spinner sec = (Spinner) screen.getView().findViewById(R.id.attend_tv_spin2);
        list(screen, 4);
        assertEquals("Class 5", cls.getSelectedItem());
        assertEquals("A", sec.getSelectedItem());

        // Section index 2 lists three students who are not yet marked, so each status is "".
        sec.setSelection(2);
        ListView list = list(screen, 3);
        assertEquals("[Esha:, Farhan:, Gita:]", statuses(screen).toString());
        mark(list, 0, R.id.row_att_present_list);
        mark(list, 1, R.id.row_att_absent_list);
        mark(list, 2, R.id.row_att_leave_list);
        assertEquals("1", screen.attendanceArray.get(0).getStudent_rollno());
        // On a Sunday, both the marks and submit answer with the toast, and nothing is sent.
        if (SUNDAY) {
            assertEquals(home.getString(R.string.sunday_popup), ShadowToast.getTextOfLatestToast());
            screen.getView().findViewById(R.id.sub_attendance).performClick();
            assertEquals(home.getString(R.string.sunday_popup), ShadowToast.getTextOfLatestToast());
            return;
        }
        screen.getView().findViewById(R.id.sub_attendance).performClick();
        Dialog confirm = dialogSaying("Confirm Attendance");
        assertEquals("1", text(confirm, R.id.popup_total_pres_stud));
        assertEquals("1", text(confirm, R.id.popup_total_absent_stud));
        assertEquals("1", text(confirm, R.id.popup_total_leave_stud));
        // Each list entry has the form "(name,student id).", so the ids 202 and 203 match the keys
        // stored below.
        assertEquals("(Farhan,202).", text(confirm, R.id.popup_total_absent_stud_list));
        assertEquals("(Gita,203).", text(confirm, R.id.popup_total_leave_stud_list));
        // The day's key uses today's date as yyyy-MM-dd, the same form setWorkingDate keeps as the
        // API date.
        String key = "1|2|" + new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
        // The negative button cancels the submission, so the portal holds nothing for the key.
        confirm.findViewById(R.id.alert3_neg).performClick();
        assertNull(portal.attendance.get(key));
        // With the portal stopped, confirming gives the "Internet Connection Error" toast. The
        // finally block restarts the portal on the same port, so the steps below and later tests
        // can reach it.
        portal.stop();
        try {
            screen.getView().findViewById(R.id.sub_attendance).performClick();
            dialogSaying("Confirm Attendance").findViewById(R.id.alert3_pos).performClick();
            waitFor(() -> "Internet Connection Error".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            portal.start(Integer.getInteger("portal.port"));
        }

        // This third attempt succeeds. Closing the success alert returns to Homefragment.
        screen.getView().findViewById(R.id.sub_attendance).performClick();
        dialogSaying("Confirm Attendance").findViewById(R.id.alert3_pos).performClick();
        dialogSaying("Attendance Updated Successfully").findViewById(R.id.alert_ok2).performClick();
        waitShown(home, Homefragment.class);
        assertEquals("{201=P, 202=A, 203=L}", portal.attendance.get(key).toString());

        // Reopening the screen and choosing the same section shows the stored marks, which proves
        // the screen reads the day's attendance back from the portal.
        home.attendance(null);
        Add_attendance again = waitShown(home, Add_attendance.class);
        list(again, 4);
        ((Spinner) again.getView().findViewById(R.id.attend_tv_spin2)).setSelection(2);
        list(again, 3);
        assertEquals("[Esha:P, Farhan:A, Gita:L]", statuses(again).toString());
    }

    @Test
    public void anotherDateShowsItsAttendanceAndRefusesSubmission() {
        // Yesterday's attendance for two students is stored directly through Services before the
        // screen opens.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        String date = new SimpleDateFormat("yyyy-MM-dd").format(yesterday.getTime());
        Services.submit_attendnce("1", "1", date, "{\"students\":[{\"student_id\":\"101\",\"attendance_status\":\"A\"},{\"student_id\":\"102\",\"attendance_status\":\"P\"}]}", "1", "7");
        Add_attendance screen = open();
        list(screen, 4);
        screen.getView().findViewById(R.id.atten_cal_ll).performClick();
        pickYesterday();
        // The first two statuses come from that submission. The third row's L is not in it and
        // comes from the portal's own data. The fourth student has none, so the status is "".
        waitFor(() -> statuses(screen).toString().equals("[Anil:A, Bina:P, Chetan:L, Divya:]"));
        // The date label uses dd-MM-yyyy, the display form setWorkingDate stores.
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(yesterday.getTime()), ((TextView) screen.getView().findViewById(R.id.dateOfDay)).getText().toString());
        screen.getView().findViewById(R.id.sub_attendance).performClick();
        // Any working date other than today is refused with the att_not_update toast.
        assertEquals(home.getString(R.string.att_not_update), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSectionWithNoStudentsRefusesSubmission() {
        Add_attendance screen = open();
        list(screen, 4);
        ((Spinner) screen.getView().findViewById(R.id.attend_tv_spin1)).setSelection(3);
        // Idling the main looper lets the section spinner refill for the new class before section
        // 1 is chosen.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((Spinner) screen.getView().findViewById(R.id.attend_tv_spin2)).setSelection(1);
        ListView list = (ListView) screen.getView().findViewById(R.id.attendance_list_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 0);
        screen.getView().findViewById(R.id.sub_attendance).performClick();
        // An empty list stops submission with the "No Students available" alert instead of a
        // confirmation.
        dialogSaying("No Students available");
    }

    @Test
    public void theLeaveMarkOfAStudentOnLeaveShowsTheDetails() {
        Add_attendance screen = open();
        ListView list = list(screen, 4);
        // The third student is already on leave according to the portal.
        assertEquals("Chetan:L", statuses(screen).get(2));
        // Tapping the leave mark of a student already on leave opens Attendance_details instead of
        // changing the mark.
        mark(list, 2, R.id.row_att_leave_list);
        if (SUNDAY) {
            assertEquals(home.getString(R.string.sunday_popup), ShadowToast.getTextOfLatestToast());
            return;
        }
        View details = waitShown(home, Attendance_details.class).getView();
        // The portal's leave runs from yesterday to two days ahead.
        Calendar from = Calendar.getInstance(), to = Calendar.getInstance();
        from.add(Calendar.DAY_OF_MONTH, -1);
        to.add(Calendar.DAY_OF_MONTH, 2);
        SimpleDateFormat shown = new SimpleDateFormat("dd-MM-yyyy");
        assertEquals("3 Chetan Leave Sick Leave " + shown.format(from.getTime()) + " " + shown.format(to.getTime()) + " Fever, doctor advised rest",
                String.join(" ", HomeTest.text(details, R.id.att_det_roll_no_dis), HomeTest.text(details, R.id.att_det_stud_name_dis),
                        HomeTest.text(details, R.id.att_det_status_dis), HomeTest.text(details, R.id.att_det_subj_dis),
                        HomeTest.text(details, R.id.att_det_from_dis), HomeTest.text(details, R.id.att_det_to_dis),
                        HomeTest.text(details, R.id.att_det_reason_dis)));
    }

    @Test
    public void leaveDetailsOfAnEntryWithoutLeaveFields() {
        home = signIn("asha@school.test", "asha123");
        SessionManager session = new SessionManager(home);
        // The entry has no leave fields, and index 0 selects it, so the subject text is empty and
        // the joined string ends with a space.
        session.setjson_attend("{\"students\":[{\"student_id\":\"9\",\"student_rollno\":\"7\",\"student_name\":\"Kiran\",\"attendance_status\":\"L\"}]}");
        session.setLeave_Student_id(0);
        home.Leave_details();
        View details = waitShown(home, Attendance_details.class).getView();
        assertEquals("7 Kiran Leave ", String.join(" ", HomeTest.text(details, R.id.att_det_roll_no_dis),
                HomeTest.text(details, R.id.att_det_stud_name_dis), HomeTest.text(details, R.id.att_det_status_dis),
                HomeTest.text(details, R.id.att_det_subj_dis)));
    }

    @Test
    public void theLeaveMarkOfAnotherStudentOnlyMarksLeave() {
        Add_attendance screen = open();
        ListView list = list(screen, 4);
        mark(list, 0, R.id.row_att_leave_list);
        if (!SUNDAY) {
            // For a student who is not on leave, the leave mark only sets the status to "l" and
            // the screen stays in R.id.frame.
            assertEquals("Anil:l", statuses(screen).get(0));
            assertEquals(Add_attendance.class, shown(home, R.id.frame).getClass());
        }
    }
}
