/*
 * Builds the school diary screen, which shows a date and lets the user change it through the host
 * activity. The label shows the date stored in the session, or today's date when the stored value
 * is empty. The fragment then calls Home.login and Utils.utilsAyLogin and hides the keyboard.
 */
package com.valradex.teacher;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratefen.teacher.R;
import com.valradex.teacher.helpers.AppUtils;
import com.valradex.teacher.helpers.SessionManager;
import com.valradex.teacher.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class School_Diary extends Fragment {
    TextView cal_date_tv;
    LinearLayout dairy_cal_ll;
    SessionManager session;

    String cur_mnth;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.school_diary, container, false);

        session=new SessionManager(getActivity());

        cal_date_tv= (TextView) view.findViewById(R.id.cal_date_tv);
        dairy_cal_ll= (LinearLayout) view.findViewById(R.id.dairy_cal_ll);

        Calendar c = Calendar.getInstance();
        SimpleDateFormat mnth = new SimpleDateFormat("dd-MM-yyyy");
        cur_mnth = mnth.format(c.getTime());
        // An empty string from getChangeDate means no date is stored. The pattern gives a
        // two-digit day and month and a four-digit year joined by dashes, so the fallback matches
        // that shape.
        if(session.getChangeDate().equals("")){
            cal_date_tv.setText(cur_mnth);
        }else {
            cal_date_tv.setText(session.getChangeDate());
        }
        // The cast needs this fragment to be attached to a Home activity. Any other host throws
        // ClassCastException when the row is tapped.
        dairy_cal_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Home)getActivity()).changingDateText(cal_date_tv);

            }
        });

        ((Home) getActivity()).login();
        Utils.utilsAyLogin(getActivity());
        AppUtils.closeKeyboard(getActivity(),view);


        return view;
    }


}
