/*
 * Shows the settings screen with the current diary date and a logout action. The date label shows
 * the date stored in the session, or today's date in dd-MM-yyyy form when the stored value is
 * empty. Tapping the date row passes the label to the host Home activity. Logging out goes through
 * a yes/no dialog. Confirming clears the stored academic year and posts the teacher id to the
 * logout endpoint. Only a JSON reply whose status is "success" clears the stored date, ends the
 * session and closes the activity.
 */
package com.valradex.teacher;

import android.app.Dialog;
import android.app.Fragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dratefen.teacher.R;
import com.valradex.teacher.Beans.WebApi;
import com.valradex.teacher.helpers.AppUtils;
import com.valradex.teacher.helpers.SessionManager;
import com.valradex.teacher.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Class to Settings
 */
public class Settings extends Fragment {

    /**
     * Variable Declaration
     */
    LinearLayout terms_condi_ll,sett_cal_ll;
    SessionManager session;
    View view;
    TextView tv_chngpass,dateOfDay;

	/* (non-Javadoc)
     * @see android.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)

     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.settings, container, false);

        session = new SessionManager(getActivity());
        AppUtils.closeKeyboard(getActivity(), view);

        LinearLayout Logout = (LinearLayout) view.findViewById(R.id.linearLayout4_logout);
        terms_condi_ll=(LinearLayout) view.findViewById(R.id.terms_condi_ll);
        sett_cal_ll=(LinearLayout) view.findViewById(R.id.sett_cal_ll);

        dateOfDay= (TextView) view.findViewById(R.id.dateOfDay);

        ((Home) getActivity()).login();
        Utils.utilsAyLogin(getActivity());

        /**
         * Get the Current Date and Time
         */
        Calendar c = Calendar.getInstance();
        SimpleDateFormat mnth = new SimpleDateFormat("dd-MM-yyyy");
        String cur_mnth = mnth.format(c.getTime());
        if(session.getChangeDate().equals("")){
            dateOfDay.setText(cur_mnth);
        }else {
            dateOfDay.setText(session.getChangeDate());
        }

        // Casting to Home means this fragment only works when that activity hosts it. Another host
        // throws ClassCastException on tap.
        sett_cal_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Home)getActivity()).changingDateText(dateOfDay);

            }
        });



        Logout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A new dialog is built on each tap from the shared yes/no layout, so the title
                // and message are set here for the logout case.
                final Dialog dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.alert_dialogue_yes_no);
                TextView title = (TextView) dialog.findViewById(R.id.title_logout);
                title.setText("Logout");
                title.setTextColor(getResources().getColorStateList(R.color.title));
                TextView no = (TextView) dialog.findViewById(R.id.alert3_no);
                TextView yes = (TextView) dialog.findViewById(R.id.alert3_yes);
                TextView text_logout = (TextView) dialog.findViewById(R.id.text_logout);
                text_logout.setText("Do you really want to Logout?");

                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                        // The academic year is cleared before the request is sent. It stays
                        // cleared even when the server call fails and the user remains logged in.
                        session.clearAcademicYear();
                        Log_out_api();

                    }
                });

                no.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
                dialog.show();

            }
        });
        return view;
    }
    /**
     * Sends the logout request with Volley on a queue made for this one call. Each listener stops
     * that queue once a reply or error arrives, so the queue is not reused. The error listener
     * does nothing else, which leaves the session as it was.
     */
    public void Log_out_api(){

        final RequestQueue queue = Volley.newRequestQueue(getActivity());

        StringRequest sr= new StringRequest(Request.Method.POST, WebApi.Logout, new Response.Listener<String>() {
            @Override
            public void onResponse(final String Log_out) {
                queue.stop();

                // A reply that is not JSON, or that lacks a status field, lands in the catch and
                // is only printed. Any status other than success is ignored as well, so the user
                // stays logged in in both cases.
                try {
                    final JSONObject jobj = new JSONObject(Log_out);
                    String status = jobj.getString("status");
                    if(status.equals("success")){
                        // Clearing the change date makes the date screens fall back to today's
                        // date the next time they open.
                        session.clearChangeDate();

                        session.logoutUser();
                        getActivity().finish();

                    }
                }catch(Exception e){
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError er) {
                queue.stop();


            }
        })

        {
            // Every request carries the static key from WebApi as its Authorization header.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError
            {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Authorization", WebApi.static_key);
                return params;
            }

            // The form body holds only teacher_id, which is read from the session when Volley
            // builds the request.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("teacher_id",session.getteacher_id());
                Log.e("teacher_id","teacher_id"+session.getteacher_id());
                return params;
            }


        };

        queue.add(sr);




    }





}
