/*
 * Drives the comment screens end to end through Robolectric against the portal that PortalCase
 * starts. The tests cover class-wide comments, ticking students, adding a comment with an
 * attachment, and refusing a comment for another date. Each test reaches a screen through menuRow,
 * and it moves spinners with select, which waits for each adapter to fill before choosing. Results
 * are checked on screen and in the portal's recorded classComments and comments. Several tests
 * also wait at the end until the Volley dispatcher threads fall back to the count they started
 * with.
 */
package com.valradex.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dratefen.teacher.R;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommentsTest extends PortalCase {

    /**
     * Read once, from the device clock, when the class loads. On Sundays the tests assert that no
     * add-comment screen opens, then stop early.
     */
    static final boolean SUNDAY = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY;
    /**
     * Uses the same yyyy-MM-dd form as the date part of the keys under which the portal stores
     * student comments, for example "101|1|" + TODAY.
     */
    static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());

    /**
     * JUnit builds a new instance for each test, so this is null at the start of every test. It is
     * then shared by all menuRow calls within that test.
     */
    Home home;

    /**
     * Opens the comment menu through gen_comments and clicks the child of its root view at index
     * row. It returns the view of the fragment once screen is the one shown in R.id.frame. In
     * these tests row 1 reaches Gen_com_class and row 2 reaches Generl_Comments.
     */
    View menuRow(int row, Class<? extends android.app.Fragment> screen) {
        // Signs in only on the first call of a test; later calls reuse the same Home.
        home = home != null ? home : signIn("asha@school.test", "asha123");
        home.gen_comments(null);
        ((ViewGroup) waitShown(home, Gen_comments_1.class).getView()).getChildAt(row).performClick();
        // waitShown fails with a timeout if another fragment stays in R.id.frame.
        return waitShown(home, screen).getView();
    }

    static void select(View screen, int spinner, int position) {
        Spinner s = (Spinner) screen.findViewById(spinner);
        // Settling first lets a late reload of the list arrive before choosing, so that reload
        // does not replace the new selection.
        settle();
        // Waits until the list holds more than position items, so the index exists when it is set.
        waitFor(() -> s.getAdapter().getCount() > position);
        s.setSelection(position);
        // Returns only once the spinner reports the new position, so listeners that load dependent
        // lists have run.
        waitFor(() -> s.getSelectedItemPosition() == position);
    }

    @Test
    public void classWideComment() {
        long threads = volleyThreads();
        View screen = menuRow(1, Gen_com_class.class);
        Spinner subject = (Spinner) screen.findViewById(R.id.gencls_tv_spin3);
        select(screen, R.id.gencls_tv_spin1, 2);
        select(screen, R.id.gencls_tv_spin3, 2);
        // Choosing class 2 and then class 1 again reloads the subjects. The next line waits for
        // the class-1 list: three entries with Mathematics at index 2.
        select(screen, R.id.gencls_tv_spin1, 1);
        waitFor(() -> subject.getAdapter().getCount() == 3 && "Mathematics".equals(subject.getAdapter().getItem(2)));
        // The text in the spinner's selected row must match its selected item, so the shown row
        // was redrawn from the new adapter.
        assertEquals(subject.getSelectedItem(), ((TextView) subject.getSelectedView()).getText().toString());
        select(screen, R.id.gencls_tv_spin2, 1);
        select(screen, R.id.gencls_tv_spin3, 2);
        // Count before any submit. It proves the next two submits add nothing, and it is the index
        // of the comment the valid submit adds.
        int sent = portal.classComments.size();
        // First submit, made with the message still empty.
        screen.findViewById(R.id.sub_genwork).performClick();
        ((EditText) screen.findViewById(R.id.gencls_tv_et)).setText("Sports day on Friday");
        // Second submit, with a message but the subject reset to position 0.
        select(screen, R.id.gencls_tv_spin3, 0);
        screen.findViewById(R.id.sub_genwork).performClick();
        // A condition that is always true makes waitFor idle the main looper once, so any reply
        // from that submit arrives before the count is checked.
        waitFor(() -> true);
        assertEquals(sent, portal.classComments.size());

        select(screen, R.id.gencls_tv_spin3, 2);
        screen.findViewById(R.id.sub_genwork).performClick();
        // A valid submit returns to the comment menu.
        waitShown(home, Gen_comments_1.class);
        Map<String, String> comment = portal.classComments.get(sent);
        // Fields joined with spaces: class 1, section 1 and subject 2 from the spinner choices,
        // teacher 11 of the signed-in account, then the message.
        assertEquals("1 1 2 11 Sports day on Friday", String.join(" ", comment.get("class_id"), comment.get("section_id"),
                comment.get("subject_id"), comment.get("teacher_id"), comment.get("message")));
        waitFor(() -> volleyThreads() <= threads);
    }

    /** Opens comments for students and waits for the four students of the default class. */
    View openStudents() {
        View screen = menuRow(2, Generl_Comments.class);
        ListView list = (ListView) screen.findViewById(R.id.general_list_view);
        // The list can load more than once, so the check is repeated after settling. This keeps a
        // second load from leaving a different list.
        waitSettled(() -> list.getAdapter() != null && list.getChildCount() == 4);
        return screen;
    }

    /** Opens comments for students with subject English and the first students ticked. */
    View chooseStudents(int ticked) {
        View screen = openStudents();
        ListView list = (ListView) screen.findViewById(R.id.general_list_view);
        // Sets the subject before any box is ticked.
        select(screen, R.id.gen_stu_spin3, 1);
        for (int i = 0; i < ticked; i++) {
            // Ticks the checkbox in each of the first ticked rows, in list order.
            list.getChildAt(i).findViewById(R.id.gen_checkbox).performClick();
        }
        // Submits; unless it is Sunday, this opens Add_comments in frame3back_homework.
        screen.findViewById(R.id.sub_gen_comment).performClick();
        return screen;
    }

    @Test
    public void chooseStudents() {
        long threads = volleyThreads();
        View screen = openStudents();
        ListView list = (ListView) screen.findViewById(R.id.general_list_view);
        // The account's default class is preselected when the screen opens.
        assertEquals("Class 5", ((Spinner) screen.findViewById(R.id.gen_stu_spin1)).getSelectedItem());
        if (SUNDAY) {
            // On Sunday, submitting opens nothing, even with no subject or student chosen.
            screen.findViewById(R.id.sub_gen_comment).performClick();
            assertNull(shown(home, R.id.frame3back_homework));
            return;
        }
        screen.findViewById(R.id.sub_gen_comment).performClick();
        // The subject is checked before the students, so the first missing choice reported is the
        // subject.
        dialogSaying("Please select Subject");
        select(screen, R.id.gen_stu_spin3, 1);
        screen.findViewById(R.id.sub_gen_comment).performClick();
        dialogSaying("Please Select Students");

        // Select-all ticks every row and shows student_select2. Clicking student_select2 then
        // unticks every row.
        screen.findViewById(R.id.student_select).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.student_select2).getVisibility());
        waitFor(() -> list.getChildCount() == 4);
        assertEquals("[true, true, true, true]", ticks().toString());
        screen.findViewById(R.id.student_select2).performClick();
        waitFor(() -> list.getChildCount() == 4);
        assertEquals("[false, false, false, false]", ticks().toString());
        // Clicking the row itself ticks it, just as clicking its checkbox does, giving [true,
        // false, true, false].
        list.getChildAt(0).performClick();
        list.getChildAt(2).findViewById(R.id.gen_checkbox).performClick();
        assertEquals("[true, false, true, false]", ticks().toString());

        // Position 0 of the class spinner fails the class check, even though students are ticked.
        select(screen, R.id.gen_stu_spin1, 0);
        screen.findViewById(R.id.sub_gen_comment).performClick();
        dialogSaying("Please select Class");
        assertNull(shown(home, R.id.frame3back_homework));

        // Class position 3 with section 1 loads an empty list. Select-all on it then leaves the
        // adapter at zero rows.
        select(screen, R.id.gen_stu_spin1, 3);
        select(screen, R.id.gen_stu_spin2, 1);
        settle();
        waitFor(() -> list.getChildCount() == 0);
        screen.findViewById(R.id.student_select).performClick();
        assertEquals(0, list.getAdapter().getCount());
        waitFor(() -> volleyThreads() <= threads);
    }

    /**
     * Reads the check_slected flag of every map in the student_array of the Generl_Comments
     * fragment in R.id.frame, in list order. Its string form, such as "[true, false]", is what the
     * assertions compare. shown idles the looper first, so pending clicks are applied.
     */
    java.util.List<Object> ticks() {
        java.util.List<Object> out = new java.util.ArrayList<>();
        for (Map<String, Object> student : ((Generl_Comments) shown(home, R.id.frame)).student_array) {
            out.add(student.get("check_slected"));
        }
        return out;
    }

    @Test
    public void addCommentWithAnAttachment() throws Exception {
        // Ticks the first two students, with roll numbers 1 and 2.
        chooseStudents(2);
        if (SUNDAY) {
            assertNull(shown(home, R.id.frame3back_homework));
            return;
        }
        // The add screen lives in frame3back_homework, and the main frame is hidden while it
        // shows.
        Add_comments add = (Add_comments) shown(home, R.id.frame3back_homework);
        View screen = add.getView();
        assertEquals(View.GONE, home.findViewById(R.id.frame).getVisibility());
        // Roll numbers and names of the ticked students are joined with ", " in list order.
        assertEquals("1, 2", ((TextView) screen.findViewById(R.id.roll_no_dis)).getText().toString());
        assertEquals("Anil, Bina", ((TextView) screen.findViewById(R.id.stud_name_dis)).getText().toString());
        EditText text = (EditText) screen.findViewById(R.id.hw_tv_et_gen);
        // Waits until the text field has its hint set before interacting with it.
        waitFor(() -> "Enter Text".contentEquals(text.getHint()));

        // Clicking the roll numbers opens a popup that lists only the two ticked students; OK
        // closes it.
        screen.findViewById(R.id.roll_no_dis).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        ListView students = (ListView) popup.findViewById(R.id.general_popup_list);
        assertEquals(2, students.getAdapter().getCount());
        popup.findViewById(R.id.general_text_ok).performClick();

        screen.findViewById(R.id.sub_comment_gen).performClick();
        // Submitting with no text is refused.
        dialogSaying("Please Enter Text");

        // Storage read permission is granted before the attach button is used.
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File sheet = File.createTempFile("marks", ".txt");
        // Seven bytes, so the portal records size=7 for the attachment.
        Files.write(sheet.toPath(), "1234567".getBytes());
        // Round 0 attaches the file and then removes it, which hides the card. Round 1 attaches it
        // again and keeps it.
        for (int round = 0; round < 2; round++) {
            screen.findViewById(R.id.comments_pic_fab).performClick();
            // Answers the activity the attach button started for a result with RESULT_OK and the
            // temp file's URI.
            Intent chooser = shadowOf(home).getNextStartedActivityForResult().intent;
            shadowOf(home).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(sheet)));
            assertEquals(sheet.getName(), ((TextView) screen.findViewById(R.id.add_comment_show_attach_tv)).getText().toString());
            assertEquals(View.VISIBLE, screen.findViewById(R.id.add_comment_attach_cv).getVisibility());
            if (round == 0) {
                screen.findViewById(R.id.add_comment_remove_attach_ll).performClick();
                assertEquals(View.GONE, screen.findViewById(R.id.add_comment_attach_cv).getVisibility());
            }
        }

        text.setText("Good work in the test");
        screen.findViewById(R.id.sub_comment_gen).performClick();
        // Confirming the success dialog leads to School_Diary and hides frame3back_homework.
        dialogSaying("General Comments Updated Successfully").findViewById(R.id.alert_ok2).performClick();
        waitShown(home, School_Diary.class);
        assertEquals(View.GONE, home.findViewById(R.id.frame3back_homework).getVisibility());
        // Comment keys join the student id, 1 and TODAY with "|".
        Map<String, Object> saved = portal.comments.get("101|1|" + TODAY);
        assertEquals("Good work in the test", saved.get("message"));
        assertEquals("{file_name=" + sheet.getName() + ", size=7}", saved.get("attachment").toString());
        // Students 101 and 102, the two ticked, got the comment; student 103 did not.
        assertTrue(portal.comments.containsKey("102|1|" + TODAY));
        assertNull(portal.comments.get("103|1|" + TODAY));

        // Opening the same two students again fills the text field with the saved message.
        chooseStudents(2);
        EditText again = (EditText) ((Add_comments) shown(home, R.id.frame3back_homework)).getView().findViewById(R.id.hw_tv_et_gen);
        waitFor(() -> "Good work in the test".equals(again.getText().toString()));
    }

    @Test
    public void anotherDateRefusesTheComment() {
        chooseStudents(2);
        if (SUNDAY) {
            return;
        }
        View screen = ((Add_comments) shown(home, R.id.frame3back_homework)).getView();
        // The calendar icon opens the date picker, and pickYesterday chooses the day before.
        screen.findViewById(R.id.add_gen_com_cal_iv).performClick();
        Calendar yesterday = pickYesterday();
        settle();
        // The ticked students survive the date change as ids joined with commas, here in the order
        // 102,101.
        assertEquals("102,101", ((Add_comments) shown(home, R.id.frame3back_homework)).show_gc_student_id);
        // The chosen date is shown as dd-MM-yyyy.
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(yesterday.getTime()), ((TextView) screen.findViewById(R.id.dateOfDay)).getText().toString());
        ((EditText) screen.findViewById(R.id.hw_tv_et_gen)).setText("Late note");
        screen.findViewById(R.id.sub_comment_gen).performClick();
        // Submitting for a date other than today is refused with the att_not_update toast, not a
        // dialog.
        assertEquals(home.getString(R.string.att_not_update), ShadowToast.getTextOfLatestToast());
    }
}
