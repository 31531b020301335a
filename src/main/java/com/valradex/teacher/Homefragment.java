/*
 * Builds the teacher home screen: onCreateView inflates the layout, fills in the teacher's name,
 * photo and displayed date from SessionManager, and shows an enabled or a disabled icon for
 * attendance and for school diary according to session flags. The displayed date is the session's
 * stored change date when one exists, otherwise today's date. Tapping the calendar row passes
 * date_tv to the hosting Home activity. changingDate opens a picker capped at today and writes the
 * chosen date back to the session in two formats before updating date_tv. onCreateView casts the
 * activity to Home, so the fragment must be hosted by Home.
 */
package com.valradex.teacher;

import android.app.DatePickerDialog;
import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dratefen.teacher.R;
import com.valradex.teacher.helpers.AppUtils;
import com.valradex.teacher.helpers.SessionManager;
import com.valradex.teacher.utils.AppLog;
import com.valradex.teacher.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * View references and session are assigned in onCreateView; changingDate reads date_tv and
 * session, so it must only run after the view has been created.
 */
public class Homefragment extends Fragment {


    TextView date_tv;
    LinearLayout home_cal_ll;
    SessionManager session;
    TextView home_frag_name_tv;
    String cur_mnth;
    ImageView homefragment_attendance_disable_iv, homefragment_attendance_iv, homefragment_school_diary_disable_iv, homefragment_school_diary_iv, home_frag_user_iv;
    /**
     * Today's year, zero-based month and day, captured afresh on each changingDate call; they
     * serve as the picker's start date and as the lower bound in onDateSet.
     */
    int mYear1, mMonth1, mDay1;

    public Homefragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.homefragment, container, false);

        ((Home) getActivity()).login();
        AppUtils.closeKeyboard(getActivity(), view);

        date_tv = (TextView) view.findViewById(R.id.date_tv);
        session = new SessionManager(getActivity());

        home_cal_ll = (LinearLayout) view.findViewById(R.id.home_cal_ll);
        home_frag_name_tv = (TextView) view.findViewById(R.id.home_frag_name_tv);
        homefragment_attendance_disable_iv = (ImageView) view.findViewById(R.id.homefragment_attendance_disable_iv);
        homefragment_attendance_iv = (ImageView) view.findViewById(R.id.homefragment_attendance_iv);
        homefragment_school_diary_iv = (ImageView) view.findViewById(R.id.homefragment_school_diary_iv);
        homefragment_school_diary_disable_iv = (ImageView) view.findViewById(R.id.homefragment_school_diary_disable_iv);
        home_frag_user_iv = (ImageView) view.findViewById(R.id.home_frag_user_iv);

        Log.e("onCreateView", "onCreateView: " + session.getTeacherName());
        //user name
        try {
            // A failure while setting the name is printed and swallowed, so the rest of the screen
            // still builds.
            home_frag_name_tv.setText(session.getTeacherName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        Utils.utilsAyLogin(getActivity());

        Calendar c = Calendar.getInstance();
        // Zero-padded, so the fifth day of the third month shows as "05-03-" followed by the year.
        SimpleDateFormat mnth = new SimpleDateFormat("dd-MM-yyyy");
        cur_mnth = mnth.format(c.getTime());

        // An empty stored date means nothing has been picked yet, so today's date is shown
        // instead.
        if (session.getChangeDate().equals("")) {
            date_tv.setText(cur_mnth);
        } else
            date_tv.setText(session.getChangeDate());

        Log.e("cur_mnth", "dddddd---mmm--yyyy" + cur_mnth);

        home_cal_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Home) getActivity()).changingDateText(date_tv);
            }
        });
        AppLog.LOGE("getAttenDisableStatus--->"+session.getAttenDisableStatus());
        AppLog.LOGE("getDairyDisableStatus--->"+session.getDairyDisableStatus());

        // Only the exact string "1" shows the enabled attendance icon; any other value, including
        // an empty one, shows the disabled icon.
        if (session.getAttenDisableStatus().equals("1")){
            homefragment_attendance_disable_iv.setVisibility(View.GONE);
            homefragment_attendance_iv.setVisibility(View.VISIBLE);
        }else {
            homefragment_attendance_disable_iv.setVisibility(View.VISIBLE);
            homefragment_attendance_iv.setVisibility(View.GONE);
        }

        // Same rule as attendance: "1" enables the diary icon, anything else disables it.
        if (session.getDairyDisableStatus().equals("1")){
            homefragment_school_diary_disable_iv.setVisibility(View.GONE);
            homefragment_school_diary_iv.setVisibility(View.VISIBLE);
        }else {
            homefragment_school_diary_disable_iv.setVisibility(View.VISIBLE);
            homefragment_school_diary_iv.setVisibility(View.GONE);
        }
         // Spaces are encoded as %20 so a photo path containing spaces forms a usable URL; no
         // other characters are changed.
         String pic_url = session.getTeacherPic().replace(" ","%20");
        AppUtils.setRoundImage(getActivity(),pic_url,home_frag_user_iv);
        return view;
    }

    /*shows a date picker up to today and stores the picked date in the session*/
    public void changingDate() {
        Calendar c = Calendar.getInstance();
        mYear1 = c.get(Calendar.YEAR);
        mMonth1 = c.get(Calendar.MONTH);
        mDay1 = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dpd = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // These three checks compare the picked date with today field by field, year
                // first, and move the picker back to today when the pick is earlier.
                if (year < mYear1) {
                    view.updateDate(mYear1, mMonth1, mDay1);
                }
                if (monthOfYear < mMonth1 && year == mYear1) {
                    view.updateDate(mYear1, mMonth1, mDay1);
                }
                if (dayOfMonth < mDay1 && year == mYear1 &&
                        monthOfYear == mMonth1) {
                    view.updateDate(mYear1, mMonth1, mDay1);
                }

                // DatePicker months are zero-based, so monthOfYear 2 becomes month 3.
                int month = monthOfYear + 1;

                String dmonth = Integer.toString(month);
                String ddate = Integer.toString(dayOfMonth);
                String dyear = Integer.toString(year);
                // Parts are not zero-padded: day 5 with monthOfYear 2 gives show_date as year +
                // "-3-5" and total_date as "5-3-" + year, unlike the padded cur_mnth.
                String show_date = dyear + "-" + dmonth + "-" + ddate;
                String total_date = ddate + "-" + dmonth + "-" + dyear;

                Toast.makeText(getActivity(), "DAte" + total_date, Toast.LENGTH_LONG).show();
                // The day-first string is what date_tv shows here and what onCreateView shows
                // later; the year-first string is stored separately as the API date.
                session.setChangeDate(total_date);
                session.setApiDate(show_date);
                date_tv.setText(session.getChangeDate());
            }
        }, mYear1, mMonth1, mDay1);
        // Capping the picker at the current time keeps future dates from being selected.
        dpd.getDatePicker().setMaxDate(new Date().getTime());
        dpd.show();
    }
}
