/*
 * Fragment screen where a teacher writes a general comment for a class, section and subject on a
 * chosen date, optionally attaches one file, and posts it to a web API. On creation it builds the
 * student summary from the JSON student list kept in the session, shows the date and loads any
 * saved comment for that date with a Volley POST. Picking a date writes it to the session in two
 * formats and reloads the comment. Picking a file stores its path in the session, which
 * SendCommentsAsyncClass reads for its multipart upload and then clears. The student id that a
 * submit sends is the one worked out by the most recent comment load.
 */
package com.valradex.teacher;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.dratefen.teacher.R;
import com.valradex.teacher.Beans.WebApi;
import com.valradex.teacher.helpers.AppUtils;
import com.valradex.teacher.helpers.ConnectionDetector;
import com.valradex.teacher.helpers.GenPopupAdapter;
import com.valradex.teacher.helpers.SessionManager;
import com.valradex.teacher.utils.AppLog;
import com.valradex.teacher.utils.HttpUrlConnectionUtility;
import com.valradex.teacher.utils.Utils;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the click listener for the two attachment buttons and the remove-attachment row; every
 * other view gets its own inline listener.
 */
public class Add_comments extends Fragment implements View.OnClickListener {

    /**
     * roll and stud show the joined roll numbers and names built by Initdata, and tapping either
     * opens the student popup; crntdate shows the date in day-month-year order.
     */
    TextView roll, stud, sub_tv, crntdate;
    Calendar startDate;
    private static final String TAG = "Add_comments";
    /**
     * poparay holds one map per student with student_id, student_rollno and student_name, rebuilt
     * from the session JSON. Its size decides which student id the requests send.
     */
    ArrayList<HashMap<String, Object>> poparay, readarray;
    Button sub_comments;
    String student_id_one;
    List<String> student_id_list;
    String subject, student_id="", Current_date;
    /**
     * Summary strings for the first four students, filled by Initdata; ids holds roll numbers and
     * names holds names.
     */
    String ids = "", names = "";
    EditText gen_comments_sending;
    int x;
    FloatingActionMenu floating_menu;
    FloatingActionButton comments_pic_fab,comments_file_one;
    CardView add_comment_attach_cv;
    LinearLayout add_comment_remove_attach_ll;
    TextView add_comment_show_attach_tv;
    /**
     * File path given to the camera before it is launched with request code 9, read back when that
     * result arrives.
     */
    String pathin;
//    Check Date
    Date ay_start_year;
    /**
     * mYear1, mMonth1 and mDay1 hold the session date as picker values, with a 0-based month.
     * dayOfWeek is read once at creation from the device clock, so checkCurrentDay tests the
     * weekday on which the screen opened.
     */
    int mYear1, mMonth1, mDay1,dayOfWeek;
    LinearLayout add_gen_com_cal_iv;
    /**
     * cur_mnth is today as dd-MM-yyyy, the same layout changingDate stores as the change date, so
     * the two compare with equals. show_gc_student_id is set when the load request builds its
     * parameters, and the submit button sends it.
     */
    String cur_mnth,show_gc_student_id = "";

    /**
     * Shared by onPreExecute and onPostExecute of SendCommentsAsyncClass; the Volley methods make
     * their own local dialogs, which hide this field inside them.
     */
    ProgressDialog pDialog;
    /**
     * file Uri for the camera output, built from pathin.
     */
    Uri output1;


    SessionManager session;
    ConnectionDetector cd;

    /**
     * Wires the views, fills the student summary and date, and starts the first comment load when
     * a connection is available.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment


        View view = inflater.inflate(R.layout.add_comments, container, false);
        // Checked at the end of this method to decide whether the first load runs.
        cd=new ConnectionDetector(getActivity());
        gen_comments_sending = (EditText) view.findViewById(R.id.hw_tv_et_gen);
        add_gen_com_cal_iv= (LinearLayout) view.findViewById(R.id.add_gen_com_cal_iv);
        // Pan mode moves the window so the comment box stays visible above the keyboard; tapping
        // the box sets it again at the click listener below.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // Created once so that the async task's show and dismiss act on one dialog. The line after
        // this casts the host activity to Home, so this fragment only works inside a Home
        // activity; any other host throws ClassCastException.
        pDialog = new ProgressDialog(getActivity());
        ((Home) getActivity()).login();
        add_comment_attach_cv=(CardView)view.findViewById(R.id.add_comment_attach_cv);
        add_comment_remove_attach_ll= (LinearLayout)view.findViewById(R.id.add_comment_remove_attach_ll);
        add_comment_show_attach_tv= (TextView)view.findViewById(R.id.add_comment_show_attach_tv);

        comments_pic_fab = (FloatingActionButton) view.findViewById(R.id.comments_pic_fab);
        comments_file_one = (FloatingActionButton) view.findViewById(R.id.comments_file_one);
        floating_menu = (FloatingActionMenu)view.findViewById(R.id.floating_menu);
        floating_menu.setMenuButtonColorNormalResId(R.color.primary_color);
        comments_pic_fab.setOnClickListener(this);
        comments_file_one.setOnClickListener(this);

        // Applies the pan mode again each time the comment box is tapped.
        gen_comments_sending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getActivity().getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            }
        });
        //        Current date
        Calendar c = Calendar.getInstance();
        // Device-time-zone date in dd-MM-yyyy; day 5 of month 3 formats as 05-03 followed by the
        // four-digit year. checkCurrentDay compares it with the session change date.
        SimpleDateFormat mnth = new SimpleDateFormat("dd-MM-yyyy");
        cur_mnth = mnth.format(c.getTime());
        // Created before Initdata and the request builders use it; both clear and refill it.
        poparay = new ArrayList<HashMap<String, Object>>();

        stud = (TextView) view.findViewById(R.id.stud_name_dis);
        roll = (TextView) view.findViewById(R.id.roll_no_dis);
        sub_tv = (TextView) view.findViewById(R.id.sub_tv);
        // Session holds the class, section, subject, school, teacher, academic year, the two date
        // strings, the student JSON and the upload path that the rest of this class reads.
        session = new SessionManager(getActivity());

        Log.e("params", "Subject)_)_)_))))-----" + session.getGenClaSubject().toString());
        // Submit button; its listener checks the text and the date before it uploads anything.
        sub_comments = (Button) view.findViewById(R.id.sub_comment_gen);
        sub_tv.setText(session.getSubject());
        Log.e("session.getSubject()", "session.getSubject() is :"+ session.getSubject());

        student_id_list = new ArrayList<String>();
        startDate = Calendar.getInstance();
        // Weekday of the device's current day, in Calendar constants.
        dayOfWeek = startDate.get(Calendar.DAY_OF_WEEK);

        // check Academic year login or not
        Utils.utilsAyLogin(getActivity());

        // The remove row goes through the shared onClick switch; the calendar row opens the date
        // picker directly.
        add_comment_remove_attach_ll.setOnClickListener(this);
        add_gen_com_cal_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changingDate();
            }
        });

        sub_comments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View arg0) {
                // Only an exactly empty box is rejected; text made only of spaces is sent.
                if (gen_comments_sending.getText().toString().equals("")) {
                    final Dialog dialog = new Dialog(getActivity());
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                            android.graphics.Color.TRANSPARENT));
                    dialog.setContentView(R.layout.small_popupok);
                    // title_txt and msg both look up dialog_title2, so the prompt text ends up in
                    // the title view.
                    TextView title_txt = (TextView) dialog
                            .findViewById(R.id.dialog_title2);
                    title_txt.setTextColor(getResources()
                            .getColorStateList(R.color.title));
                    TextView ok = (TextView) dialog.findViewById(R.id.alert_ok2);
                    TextView msg = (TextView) dialog
                            .findViewById(R.id.dialog_title2);
                    msg.setText("Please Enter Text");
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.cancel();
                        }
                    });
                    dialog.show();
                } else {
                    // checkCurrentDay shows its own toast when it blocks, so this branch only
                    // logs.
                    if (checkCurrentDay()){
                        AppLog.LOGE("sub_comments---------");
                    }else {
                        // Index order must match doInBackground: 0 class, 1 section, 2 subject, 3
                        // school, 4 academic year, 5 API date, 6 student id, 7 teacher, 8 message.
                        // Index 6 stays empty until a comment load has built its parameters.
                        String[] send_comments_params = new String[]{
                                session.getclass_gen(),
                                session.getsection_gen(),
                                session.getGenClaSubject().toString(),
                                session.getSchoolid(),
                                session.getacademicid(),
                                session.getApiDate(),
                                show_gc_student_id,
                                session.getteacher_id(),
                                gen_comments_sending.getText().toString()
                        };
                        // The attachment is not in these parameters; doInBackground reads the
                        // upload path from the session itself.
                        new SendCommentsAsyncClass().execute(send_comments_params);
                    }

                }
            }
        });

        // Tapping either the roll numbers or the names opens the same student list popup.
        roll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                display_popup();
            }
        });
        stud.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                display_popup();
            }
        });
        crntdate = (TextView) view.findViewById(R.id.dateOfDay);
        // The calendar uses GMT, so near midnight its date can differ from the device-time-zone
        // date in cur_mnth.
        Calendar calendar = Calendar.getInstance(TimeZone
                .getTimeZone("GMT"), Locale.getDefault());

        Date currentLocalTime = calendar.getTime();
        DateFormat datefrmt = new SimpleDateFormat("Z");
        datefrmt.format(currentLocalTime);


        System.out.println("Current time => " + calendar.getTime());

        // Current_date is the GMT date as yyyy-MM-dd.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String gmtTime = df.format(calendar.getTime());
        Current_date=gmtTime;
        Log.i("Current_date","Current_date is:"+Current_date);

        // Day, month and year come from the GMT calendar and feed the default date label below.
        int dd = calendar.get(Calendar.DATE);


        // Month is 0 based so add 1
        int month = calendar.get(Calendar.MONTH) + 1;
        int year = calendar.get(Calendar.YEAR);
        Log.i("dd", "dd is: " + dd);
        Log.i("month", "month is: " + month);
        Log.i("year", "year is: " + year);

        // An empty change date shows the GMT date built with AppUtils.CheckDate, the same helper
        // changingDate uses for its label; otherwise the stored label is shown.
        if (session.getChangeDate().equals("")){
            crntdate.setText(new StringBuilder()
                    .append(AppUtils.CheckDate(dd)).append("-")
                    .append(AppUtils.CheckDate(month)).append("-")
                    .append(year));

        }else {
            crntdate.setText(session.getChangeDate());
        }



        // Fills poparay before the load request is queued, because that request's getParams reads
        // poparay's size to pick the student id.
        Initdata();
        // With no connection only a toast appears, the comment box keeps its layout default and
        // show_gc_student_id stays empty.
        if (!cd.isConnectingToInternet()){
            Toast.makeText(getActivity(), "Internet Error", Toast.LENGTH_SHORT).show();
        }else {
            Log.e("show_general_comments()", "show_general_comments()");
            showComments();
        }



        return view;
    }

    /**
     * Parses the session's student JSON array into poparay and builds the summary labels. Each
     * element needs student_id, student_rollno and student_name; a missing key or bad JSON is
     * caught, and poparay keeps the entries parsed before the failure.
     */
    private void Initdata() {
        session.getgenpop();
        try {
            // Clearing first keeps repeated calls from duplicating students.
            poparay.clear();
            JSONArray json = new JSONArray(session.getgenpop());
            Log.e("aaaa", "aaaaaa" + json.length());
            for (int i = 0; i < json.length(); i++) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                JSONObject e = json.getJSONObject(i);
                Log.e("name", "name");
                Log.e("name", "name" + e.getString("student_name"));
                map.put("student_id", e.getString("student_id"));
                map.put("student_rollno", e.getString("student_rollno"));
                map.put("student_name", e.getString("student_name"));

                poparay.add(map);
                // Index 0 assigns instead of appending, so the summary starts afresh on each call.
                // Indexes 1 and 2 append with a comma, and index 3 appends and adds "..". Rolls 1
                // to 5 give "1, 2, 3, 4..", and exactly four rolls give the same text.
                if (i==0) {
                     ids=e.getString("student_rollno");
                    names=e.getString("student_name");
                }else if (i<3){
                     ids=ids+", "+e.getString("student_rollno");
                    names=names+", "+e.getString("student_name");

                }else  if (i==3){
                    ids=ids+", "+e.getString("student_rollno")+"..";
                    names=names+", "+e.getString("student_name")+"..";
                }


            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // When the array is empty, or parsing fails before the first student, the labels keep
        // their layout text.
        if (!ids.isEmpty()){
            roll.setText(ids);
        }
        if (!names.isEmpty()){
            stud.setText(names);
        }

    }

    /**
     * Parses the session list again into poparay, the same list the requests read, and shows it in
     * a dialog with a roll number column and a name column.
     */
    public void display_popup() {
        session.getgenpop();
        try {
            poparay.clear();
            JSONArray json = new JSONArray(session.getgenpop());
            Log.e("aaaa", "aaaaaa" + json.length());
            for (int i = 0; i < json.length(); i++) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                JSONObject e = json.getJSONObject(i);

                Log.e("name", "name" + e.getString("student_name"));
                map.put("student_id", e.getString("student_id"));
                map.put("student_rollno", e.getString("student_rollno"));
                map.put("student_name", e.getString("student_name"));
                poparay.add(map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        HashMap<String, Object> map_final = new HashMap<String, Object>();



        Log.e("poparay", "poparay" + poparay.toString());
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.general_popup);
        ListView list = (ListView) dialog.findViewById(R.id.general_popup_list);
        // Keys pair with view ids in order: student_rollno goes to student_id_gen_pop and
        // student_name to Student_name_gen_pop.
        String[] from = new String[]{"student_rollno", "student_name"};
        GenPopupAdapter ada = new GenPopupAdapter(getActivity(), poparay, R.layout.gen_comments_list_popup, from, new int[]{
                R.id.student_id_gen_pop, R.id.Student_name_gen_pop});
        list.setAdapter(ada);
        // OK only closes the dialog.
        TextView ok = (TextView) dialog.findViewById(R.id.general_text_ok);
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();

    }


    /**
     * Posts the comment as form fields through Volley to the same endpoint SendCommentsAsyncClass
     * uses, without any file. It builds its own student id into the student_id field.
     */
    public void Add_Comments() {
        // Local dialog, dismissed in both the success and the error listener.
        final ProgressDialog pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Loading...");
        pDialog.show();

        // A new queue per call; each listener stops it once its single request is done.
        final RequestQueue queue = Volley.newRequestQueue(getActivity());

        StringRequest sr = new StringRequest(Request.Method.POST, WebApi.send_Ind_work, new Response.Listener<String>() {
            @Override
            public void onResponse(String ind_homewrk) {
                queue.stop();
                // response
                try {
                    JSONObject jobj = new JSONObject(ind_homewrk);
                    String status = jobj.getString("status");

                    // A status that is neither "error" nor "success" shows nothing; the progress
                    // dialog is still dismissed below.
                    if (status.equals("error")) {
                        String msg = jobj.getString("message");
                        Utils.ShowAlertOk(getActivity(), "", msg);

                    }
                    if (status.equals("success")) {
                        final Dialog dialog = new Dialog(getActivity());
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                                android.graphics.Color.TRANSPARENT));
                        dialog.setContentView(R.layout.small_popupok);
                        TextView title_txt = (TextView) dialog.findViewById(R.id.dialog_title2);
                        TextView view = (TextView) dialog.findViewById(R.id.dialog_tv);
                        // title_txt and title are the same view, so the later success text is what
                        // the user sees.
                        title_txt.setText("Confirm Attendance");
                        title_txt.setTextColor(getResources().getColorStateList(R.color.title));
                        TextView ok = (TextView) dialog.findViewById(R.id.alert_ok2);
                        TextView msg = (TextView) dialog.findViewById(R.id.dialog_tv);
                        TextView title = (TextView) dialog.findViewById(R.id.dialog_title2);
                        title.setText("General Comments Updated Successfully");
                        title.setTextColor(getResources().getColorStateList(R.color.title));

                        ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.cancel();
                                // OK swaps the R.id.frame container to School_Diary and then tells
                                // Home through gen_com_back.
                                FragmentManager fm = getFragmentManager();
                                FragmentTransaction ftran = fm.beginTransaction();
                                School_Diary sd = new School_Diary();
                                ftran.replace(R.id.frame, sd);
                                ftran.commit();
                                ((Home) getActivity()).gen_com_back();
                            }
                        });
                        dialog.show();

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after the try even when parsing throws, so the spinner always closes on a
                // response.
                pDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError er) {
                queue.stop();

                pDialog.dismiss();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                params.put("Authorization", WebApi.static_key);

                return params;
            }



            @Override
            protected Map<String, String> getParams() {
                // Posting parameters to login url

                Map<String, String> params = new HashMap<String, String>();

                Log.e("poparay.size()", "poparay.size() is :" + poparay.size());
                HashMap<String, Object> map_final = new HashMap<String, Object>();
                if (poparay.size() == 1) {
                    map_final = new HashMap<String, Object>(poparay.get(0));
                    student_id = map_final.get("student_id").toString();
                    Log.e("student_id_one", "student_id_one");
                } else {
                    if (session.getArray() == poparay.size()) {
                        Log.e("allllllllllllll", "allllllllllllll");
                        student_id = "all";
                    } else {
                        Log.e("allllllllllllll"," not_allllllllllllll");
                        student_id = "";
                        for (int i = 0; i < poparay.size(); i++) {
                            map_final = new HashMap<String, Object>(poparay.get(i));
                            student_id_one = map_final.get("student_id").toString();
                            Log.i(" poparay.size()", " poparay.size() is :"+ poparay.size());
                            Log.i(" poparay.size()", " poparay.size() is :"+ poparay.size());
                            Log.i(" poparay.size()", " poparay.size() is :"+ poparay.size());
                            Log.i(" poparay.size()", " poparay.size() is :"+ poparay.size());
                            Log.i(" poparay.size()", " poparay.size() is :"+ poparay.size());
                            // Compares by identity with the literal assigned just above;
                            // compile-time string literals are interned, so this is true only
                            // before the first id is stored.
                            if (student_id == "") {
                                student_id = student_id_one;
                            } else {
                                student_id = student_id_one + ","+ student_id;
                            }

                            Log.e("student_id_two", "student_id_two");

                        }
                    }

                }
                Log.i("popup_array", "popup_array" + poparay.toString());
                Log.e("popup_array", "popup_array" + poparay.toString());
                Log.i("studentsObj", "studentsObj" + student_id);
                Log.i("studentsObj", "studentsObj" + student_id);
                Log.i("studentsObj", "studentsObj" + student_id);
                Log.i("studentsObj", "studentsObj" + student_id);
                Log.i("studentsObj", "studentsObj" + student_id);
                params.put("class_id", session.getclass_gen());
                params.put("section_id", session.getsection_gen());
                params.put("school_id", session.getSchoolid());
                params.put("teacher_id", session.getteacher_id());

                params.put("academic_year_id", session.getacademicid());

                params.put("message", gen_comments_sending.getText().toString());

                params.put("student_id",student_id);

                params.put("subject_id", session.getGenClaSubject().toString());

                params.put("date", session.getApiDate());

                Log.e("params", "add_comnent--params----" + params);
                return params;
            }

        };

        // With caching off, Volley neither stores nor reuses responses, so each call goes to the
        // network.
        sr.setShouldCache(false);

        queue.add(sr);
    }

    /**
     * Loads the saved comment for the session's API date. On "error" it empties the box and shows
     * the hint. On "success" it fills the box with general_comments and gives the submit button
     * its green background.
     */
    public void show_general_comments() {
        final ProgressDialog pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Loading...");

        pDialog.show();

        final RequestQueue queue = Volley.newRequestQueue(getActivity());

        StringRequest sr = new StringRequest(Request.Method.POST, WebApi.show_generalcomments, new Response.Listener<String>() {
            @Override
            public void onResponse(String show_generalcomments) {
                      queue.stop();
                      Log.d("show_generalcomments", "show_generalcomments response is :"+ show_generalcomments);
                try {
                    JSONObject jobj = new JSONObject(show_generalcomments);
                    String status = jobj.getString("status");
                    if (status.equals("error")) {
                        // The message is read but not shown; a missing key throws and skips the
                        // rest of the parsing.
                        jobj.getString("message");

                        // Both branches clear the box and set the same hint, whatever the date.
                        if (session.getChangeDate().equals(cur_mnth)) {
                            gen_comments_sending.setText("");
                            gen_comments_sending.setHint("Enter Text");

                        } else {
                            gen_comments_sending.setText("");
                            gen_comments_sending.setHint("Enter Text");
                        }

                    }
                    if (status.equals("success")) {

                        jobj.getString("message");
                        String gencomments= jobj.getString("general_comments");
                        // Only when the picked date equals today does the code also enable the box
                        // and make the button clickable.
                        if (session.getChangeDate().equals(cur_mnth)) {
                            sub_comments.setBackgroundResource(R.mipmap.rounded_rectangle_green);
                            gen_comments_sending.setText(gencomments);
                            gen_comments_sending.setEnabled(true);
                            sub_comments.setClickable(true);
                        } else {
                            sub_comments.setBackgroundResource(R.mipmap.rounded_rectangle_green);
                            gen_comments_sending.setText(gencomments);
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Dismissed after the try, so it closes even when the body is not JSON.
                pDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError er) {
                queue.stop();

                pDialog.dismiss();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();

                params.put("Authorization", WebApi.static_key);

                return params;
            }

            // Uses the same id rules as Add_Comments. The result goes into the field
            // show_gc_student_id, so the submit button sends whatever the last load worked out.
            @Override
            protected Map<String, String> getParams() {
                // Posting parameters to login url
                Map<String, String> params = new HashMap<String, String>();

                HashMap<String, Object> map_final = new HashMap<String, Object>();
                // A single student sends that student's id even when the session count is also 1.
                if (poparay.size() == 1) {
                    map_final = new HashMap<String, Object>(poparay.get(0));
                    show_gc_student_id = map_final.get("student_id").toString();
                } else {
                    if (session.getArray() == poparay.size()) {
                        show_gc_student_id = "all";
                    } else {
                        // Each id is prepended, so the list ends up reversed: ids a, b, c become
                        // "c,b,a". A reload starts the list afresh.
                        show_gc_student_id = "";
                        for (int i = 0; i < poparay.size(); i++) {
                            map_final = new HashMap<String, Object>(poparay.get(i));
                            student_id_one = map_final.get("student_id").toString();
                            Log.i(" poparay.size()", " poparay.size() is :"+ poparay.size());
                            if (show_gc_student_id == "") {
                                show_gc_student_id = student_id_one;
                            } else {
                                show_gc_student_id = student_id_one + ","+ show_gc_student_id;
                            }
                            Log.e("student_id_two", "student_id_two");

                        }
                    }

                }

               Log.i("studentsObj", "studentsObj" + student_id);
               Log.e("studentsObj", "studentsObj" + session.getclass_gen());
                params.put("class_id", session.getclass_gen());
                params.put("section_id", session.getsection_gen());
                params.put("subject_id", session.getGenClaSubject().toString());
                params.put("school_id", session.getSchoolid());

                params.put("academic_year_id", session.getacademicid());

                params.put("date", session.getApiDate());

                // Keyed as student_id, just like the submit request.
                params.put("student_id", show_gc_student_id);
                Log.e("show_gc_student_id", "show show_gc_student_id comment--params----" + show_gc_student_id );
                return params;
            }

        };

        sr.setShouldCache(false);

        queue.add(sr);
    }

    /**
     * Single entry point for reloading; onCreateView and the date picker callback both come here.
     */
    public void showComments(){
        show_general_comments();
        Log.e("double call", "double call");
    }

    /**
     * Shows a plain OK alert with a fixed success message.
     */
    public void submit_class_gen_Homework_confrm_popup() {
        Utils.ShowAlertOk(getActivity(), "", "Updated Successfully");
    }

    /**
     * Opens a date picker that starts at the session's API date and runs from the academic-year
     * start to now. Picking a date stores both formats in the session, updates the label and
     * reloads the comment.
     */
    public void changingDate() {

        SimpleDateFormat inputDF = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // Expects yyyy-MM-dd. On a parse failure the three fields keep their earlier values,
            // which are 0 before any successful parse.
            Date date1 = inputDF.parse(session.getApiDate());
            Calendar c = Calendar.getInstance();
            c.setTime(date1);
            mYear1 = c.get(Calendar.YEAR);
            mMonth1 = c.get(Calendar.MONTH);
            mDay1 = c.get(Calendar.DAY_OF_MONTH);
        } catch (ParseException e) {
            e.printStackTrace();
        }


        DatePickerDialog dpd = new DatePickerDialog(getActivity(),
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // These checks move the picker back to the session date when an earlier
                        // date is chosen. The strings built below still use the callback's year,
                        // month and day arguments.
                        if (year < mYear1)
                            view.updateDate(mYear1, mMonth1, mDay1);

                        if (monthOfYear < mMonth1 && year == mYear1)
                            view.updateDate(mYear1, mMonth1, mDay1);

                        if (dayOfMonth < mDay1 && year == mYear1 && monthOfYear == mMonth1)
                            view.updateDate(mYear1, mMonth1, mDay1);

                        // DatePicker months are 0-based, so monthOfYear 2 becomes m = 3.
                        int m = monthOfYear + 1;
                        Integer.toString(m);
                        Integer.toString(dayOfMonth);
                        Integer.toString(year);
                        // total_date is day-month-year, matching cur_mnth and the label. show_date
                        // is year-month-day, the layout this method parses at the top and the
                        // requests send as date.
                        String total_date= AppUtils.CheckDate(dayOfMonth) + "-"+ AppUtils.CheckDate(m) + "-" +AppUtils.CheckDate(year);

                        String show_date= AppUtils.CheckDate(year) + "-"+ AppUtils.CheckDate(m) + "-" +AppUtils.CheckDate(dayOfMonth);
                        Log.e("total_date Are is ", "total date is :" + total_date);
                        session.setChangeDate(total_date);
                        session.setApiDate(show_date);
                        crntdate.setText(session.getChangeDate());
                        Log.d("total_date Are is ", "total date is :" + session.getChangeDate());
                        // Reloads the comment for the new date; the reload also recomputes
                        // show_gc_student_id.
                        showComments();
                    }
                }, mYear1, mMonth1, mDay1);
        // Must run before setMinDate, which reads ay_start_year. If the start date never parses,
        // ay_start_year stays null and the next line but one throws NullPointerException.
        stringToDate();
        // The upper bound is the current moment, so future dates cannot be picked.
        dpd.getDatePicker().setMaxDate(new Date().getTime());
        dpd.getDatePicker().setMinDate(ay_start_year.getTime());
        dpd.show();
    }


    /* Changing string to date*/
    public void stringToDate() {
        // Parses the session start date as yyyy-MM-dd into ay_start_year; on failure the field
        // keeps its previous value.
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd");
        try {
            ay_start_year = dateFormat.parse(session.getCheckStartDate());
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    /**
     * Dispatches the attachment controls. When a permission check in AppUtils returns true, this
     * tap only calls the matching permission helper and opens no picker, so the user has to tap
     * again.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // Opens the any-type file chooser under request code 7, which onActivityResult
            // resolves through AppUtils.getfilePath.
            case R.id.comments_pic_fab:
                if (AppUtils.storageInitialCheck(getActivity())) {
                    AppUtils.storagePermisson(getActivity());
                } else {
                    picupFile(7);
                }
                break;

            // Checks camera first, then storage, before offering the Camera or Gallery choice.
            case R.id.comments_file_one:
                if (AppUtils.cameraInitialCheck(getActivity())) {
                    AppUtils.cameraePermisson(getActivity());
                } else if (AppUtils.storageInitialCheck(getActivity())) {
                    AppUtils.storagePermisson(getActivity());
                } else {
                    showImagePickerDialog();
                }
                break;

            case R.id.add_comment_remove_attach_ll:
                // Clears the attachment so the next submit sends no file.
                removeAttachment();
                break;


        }
    }




    //    File upload dialog
    public void picupFile(int fileUpload) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        try {
            // If no app can handle the chooser, only a log line is written.
            startActivityForResult(Intent.createChooser(intent, "Select a File to Upload"),
                    fileUpload);
        } catch (ActivityNotFoundException ex) {
            AppLog.LOGE("Exception");
        }

    }

    /**
     * Wraps AppUtils.makePhotoIntent in a chooser under PIC_UPLOAD; onActivityResult acts only on
     * codes 6, 7 and 9.
     */
    public void callImageIntent(Activity activity, int PIC_UPLOAD) {
        startActivityForResult(
                Intent.createChooser(AppUtils.makePhotoIntent("Select Picture", activity), "Select Picture"), PIC_UPLOAD);

    }


    /**
     * Emptying the session upload path is what keeps the file out of the next upload, since
     * doInBackground attaches only a non-empty path.
     */
    public void removeAttachment() {
        add_comment_attach_cv.setVisibility(View.GONE);
        add_comment_show_attach_tv.setText("");
        session.setUploadpath("");
    }


    /**
     * Shows the card with the text after the last "/"; "dir/b.jpg" shows "b.jpg". A path with no
     * slash gives index -1 + 1 = 0 and shows in full.
     */
    public void setImagePath(String selectedImagePath) {

        add_comment_attach_cv.setVisibility(View.VISIBLE);
        add_comment_show_attach_tv.setText(selectedImagePath.substring(selectedImagePath.lastIndexOf("/") + 1));
    }

    /**
     * Handles code 6 (gallery, via AppUtils.getPath), 7 (file chooser, via getfilePath) and 9
     * (camera, via pathin), storing the path in the session and showing its name. Any other code,
     * or a result that is not OK, leaves the current attachment as it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
        if (resultCode == Activity.RESULT_OK && requestCode == 6) {
            if (data != null) {
                try {
                    Uri uri = data.getData();
                    final String path = AppUtils.getPath(getActivity(), uri);
                    // A null path from the helper leaves the session and the card unchanged.
                    if (path != null) {
                        session.setUploadpath(path);
                       setImagePath(path);



                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }else if (resultCode == Activity.RESULT_OK && requestCode == 7) {
            try {
                // No null check on data here; a null intent throws inside the try and is caught,
                // so nothing is attached.
                Uri uri = data.getData();
                final String path = AppUtils.getfilePath(getActivity(), uri);
                if (path != null) {
                    session.setUploadpath(path);
                    setImagePath(path);



                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if (resultCode == Activity.RESULT_OK && requestCode == 9) {
            // The camera writes to the file given as EXTRA_OUTPUT, so the path comes from pathin
            // and not from the result intent.
            try {
                session.setUploadpath(pathin);
                setImagePath(pathin);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Offers Camera as the positive button and Gallery as the negative one; from Lollipop on it
     * uses the platform material light alert theme.
     */
    public void showImagePickerDialog() {
        AlertDialog.Builder alert;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            alert = new AlertDialog.Builder(getActivity(),
                    android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            alert = new AlertDialog.Builder(getActivity());
        }
        alert.setMessage("Choose One");

        alert.setPositiveButton("Camera", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onBtnTakePicture();
            }
        });

        alert.setNegativeButton("Gallery", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onBtnPickGallery();
            }
        });

        alert.create();
        alert.show();
    }

    /**
     * Picks from external images under request code 6; any exception while starting it is
     * swallowed.
     */
    public void onBtnPickGallery() {
      try {
          Intent intent = new Intent(Intent.ACTION_PICK,
                  MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
          startActivityForResult(intent, 6);
      }catch (Exception e){

      }
    }


    /**
     * Launches image capture into a new file under external storage, named with the current
     * millisecond time so captures do not overwrite each other, under request code 9. Exceptions
     * are swallowed.
     */
    public void onBtnTakePicture() {
      try {
          Intent cameraIntent = new Intent(
                  MediaStore.ACTION_IMAGE_CAPTURE);
          cameraIntent.putExtra("android.intent.extra.screenOrientation", 1);
          pathin = Environment.getExternalStorageDirectory()
                  + "/Snap_" + String.valueOf(System.currentTimeMillis()) + ".jpg";
          Log.e(TAG, "onBtnTakePicture: "+ pathin);
          output1 = Uri.fromFile(new File(pathin));
          cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, output1);
          startActivityForResult(cameraIntent, 9);
      }catch (Exception e){

      }

    }

    /**
     * Returns true to block submission. If the picked date is not today, or today is Sunday, it
     * blocks and shows a toast. An empty change date never equals cur_mnth, so submission stays
     * blocked until a date has been picked.
     */
    public  boolean checkCurrentDay(){
        // Starts unblocked; either check below can block it.
        boolean checkCurrent=false;
        if (!session.getChangeDate().equals(cur_mnth)){
            checkCurrent=true;
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.att_not_update), Toast.LENGTH_SHORT).show();
        }else {
            if (dayOfWeek==Calendar.SUNDAY){
                checkCurrent=true;
                showSundaytoast();
            }
        }
        return  checkCurrent;
    }
    /**
     * Toast shown when checkCurrentDay blocks because today is Sunday.
     */
    public void showSundaytoast() {
        Toast.makeText(getActivity(),getActivity().getResources().getString(R.string.sunday_popup), Toast.LENGTH_SHORT).show();
    }
    /**
     * Uploads the comment as multipart form data in the background. It takes the nine strings in
     * the order built by the submit listener and gives onPostExecute the raw response, or null
     * when anything throws.
     */
    public class SendCommentsAsyncClass extends AsyncTask<String, Void, String> {

        /**
         * Runs on the UI thread before the upload, using the shared field dialog.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog.setMessage("Loading...");
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String response=null;

            try {
                String charset = "UTF-8";
                String requestURL = WebApi.send_Ind_work;

                HttpUrlConnectionUtility multipart = new HttpUrlConnectionUtility(requestURL, charset,
                        "YOUR_API_KEY");

                // Field names and indexes must stay in step with the array built in the submit
                // listener.
                multipart.addFormField("class_id", params[0]);
                multipart.addFormField("section_id",params[1]);
                multipart.addFormField("subject_id", params[2]);
                multipart.addFormField("school_id", params[3]);

                multipart.addFormField("academic_year_id", params[4] );

                multipart.addFormField("date", params[5]);

                multipart .addFormField("student_id",params[6]);
                multipart .addFormField("teacher_id",params[7]);

                multipart .addFormField("message",params[8]);

                // Attaches the session's upload path as the "attachment" part only when it is
                // non-empty; the path is set by onActivityResult and cleared by removeAttachment.
                if (!session.getUploadpath().equals("")) {

                    File pic_file = new File(session.getUploadpath());
                    if (pic_file != null) {
                        multipart.addFilePart("attachment", pic_file);
                    }
                }

                 // The value that finish() returns is what onPostExecute receives as the response.
                 response = multipart.finish();
                return  response;

            } catch (Exception ex) {
                ex.printStackTrace();
                // Any failure in building or sending yields null, which onPostExecute cannot
                // parse.
                response = null;
            }

            return response;



        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            Log.e(TAG, "onPostExecute: responsei s:  "+ response );
            // The dialog is dismissed before parsing, so it closes even when the response is null or
            // not JSON.
            pDialog.dismiss();
            session.setUploadpath("");


            try {
                // A null or non-JSON response throws inside the try and is caught, so neither
                // dialog appears.
                JSONObject jobj = new JSONObject(response);
                String status = jobj.getString("status");

                if (status.equals("error")) {
                    String msg = jobj.getString("message");
                    Utils.ShowAlertOk(getActivity(), "", msg);

                }
                if (status.equals("success")) {
                    final Dialog dialog = new Dialog(getActivity());
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                            android.graphics.Color.TRANSPARENT));
                    dialog.setContentView(R.layout.small_popupok);
                    TextView title_txt = (TextView) dialog.findViewById(R.id.dialog_title2);
                    TextView view = (TextView) dialog.findViewById(R.id.dialog_tv);
                    title_txt.setText("Confirm Attendance");
                    title_txt.setTextColor(getResources().getColorStateList(R.color.title));
                    TextView ok = (TextView) dialog.findViewById(R.id.alert_ok2);
                    TextView msg = (TextView) dialog.findViewById(R.id.dialog_tv);
                    // Same view as title_txt, so this success text replaces the one set just
                    // above.
                    TextView title = (TextView) dialog.findViewById(R.id.dialog_title2);
                    title.setText("General Comments Updated Successfully");
                    title.setTextColor(getResources().getColorStateList(R.color.title));

                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.cancel();
                            // Replaces the R.id.frame container with School_Diary, then calls
                            // Home.gen_com_back.
                            FragmentManager fm = getFragmentManager();
                            FragmentTransaction ftran = fm.beginTransaction();
                            School_Diary sd = new School_Diary();
                            ftran.replace(R.id.frame, sd);
                            ftran.commit();
                            ((Home) getActivity()).gen_com_back();
                        }
                    });
                    dialog.show();

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            pDialog.dismiss();
        }
    }
}
