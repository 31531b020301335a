package com.valradex.teacher;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dratefen.teacher.R;
import com.valradex.teacher.helpers.AppUtils;
import com.valradex.teacher.helpers.SessionManager;
import com.valradex.teacher.utils.Utils;

import java.util.Calendar;
import java.util.Date;

/**
 * The signed-in teacher's activity. Its screens are fragments shown in R.id.frame; the comment
 * screen of chosen students is shown in R.id.frame3back_homework, over frame.
 */
public class Home extends Activity {

    static Home home;
    SessionManager session;
    FrameLayout frame, frame3back_homework;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.home);
        home = this;
        session = new SessionManager(getApplicationContext());
        frame = (FrameLayout) findViewById(R.id.frame);
        frame3back_homework = (FrameLayout) findViewById(R.id.frame3back_homework);
        if (savedInstanceState == null) {
            show(new Homefragment());
        }
        Utils.checkAy1(this, session.getCheckStartDate(), session.getCheckEndDate());
    }

    public static Home instance() {
        return home;
    }

    /**
     * Each screen runs this first: a teacher who is not signed in is sent to Login.
     */
    public void login() {
        if (!session.isUserLoggedIn()) {
            session.checkLogin();
            finish();
        }
    }

    public void show(Fragment fragment) {
        gen_com_back();
        getFragmentManager().beginTransaction().replace(R.id.frame, fragment).commit();
    }

    /**
     * A date picker up to today. The picked date becomes the working date of every screen and is
     * shown in dateText.
     */
    public void changingDateText(final TextView dateText) {
        Calendar c = Calendar.getInstance();
        DatePickerDialog dpd = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                setWorkingDate(session, year, monthOfYear, dayOfMonth);
                dateText.setText(session.getChangeDate());
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dpd.getDatePicker().setMaxDate(new Date().getTime());
        dpd.show();
    }

    /**
     * Stores the working date as setChangeDate (dd-MM-yyyy) and setApiDate (yyyy-MM-dd), padded as
     * AppUtils.CheckDate pads. monthOfYear counts from 0, as Calendar and DatePicker do.
     */
    public static void setWorkingDate(SessionManager session, int year, int monthOfYear, int dayOfMonth) {
        String day = AppUtils.CheckDate(dayOfMonth);
        String month = AppUtils.CheckDate(monthOfYear + 1);
        String yyyy = AppUtils.CheckDate(year);
        session.setChangeDate(day + "-" + month + "-" + yyyy);
        session.setApiDate(yyyy + "-" + month + "-" + day);
    }

    public void Leave_details() {
        show(new Attendance_details());
    }

    public void gen_add_comment() {
        frame3back_homework.setVisibility(View.VISIBLE);
        frame.setVisibility(View.GONE);
    }

    public void gen_com_back() {
        frame.setVisibility(View.VISIBLE);
        frame3back_homework.setVisibility(View.GONE);
    }

    /**
     * Told when a student is ticked or unticked; the chosen students live in Generl_Comments, so
     * there is nothing to refresh here.
     */
    public void gencom_student() {
    }

    /* android:onClick targets of the layouts */

    public void home(View v) {
        show(new Homefragment());
    }

    public void attendance(View v) {
        show(new Add_attendance());
    }

    public void school_diary(View v) {
        show(new School_Diary());
    }

    public void settings(View v) {
        show(new Settings());
    }

    public void default_class(View v) {
        show(new Add_Default_Cls());
    }

    public void gen_comments(View v) {
        show(new Gen_comments_1());
    }

    public void gen_com_class(View v) {
        show(new Gen_com_class());
    }

    public void gen_com_students(View v) {
        show(new Generl_Comments());
    }

    public void change_password(View v) {
        show(new Change_password_new());
    }

    public void terms(View v) {
        show(new TermsAndConditions());
    }
}
