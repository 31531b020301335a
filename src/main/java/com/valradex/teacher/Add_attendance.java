/*
 * Lets a teacher pick a class and section, load that section's attendance for a chosen day from
 * WebApi.attendance, review the counts in a confirmation dialog and post the marks to
 * WebApi.take_attendance. The class and section choices come from the login JSON kept in
 * SessionManager. Choosing a section triggers getting_attendance_to_class, which fills
 * student_array, attendanceArray and modified_attendane side by side and hands them to
 * AttendanceAdapt. The submit button opens showPopup; its OK calls submit_attendance, whose
 * success opens submit_att_confrm_popup and then swaps in Homefragment. The chosen day lives in
 * the session as two strings, dd-MM-yyyy for display and checks and yyyy-MM-dd for requests, and
 * changingDate rewrites both before refetching.
 */
package com.valradex.teacher;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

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
import com.valradex.teacher.helpers.AttendanceAdapt;
import com.valradex.teacher.helpers.AttendanceModel;
import com.valradex.teacher.helpers.ConnectionDetector;
import com.valradex.teacher.helpers.SessionManager;
import com.valradex.teacher.helpers.attend_Spin1class_adapter;
import com.valradex.teacher.helpers.attend_Spin2section_adapter;
import com.valradex.teacher.utils.AppLog;
import com.valradex.teacher.utils.Utils;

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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment whose fields are shared between the UI listeners and the Volley callbacks; the student
 * collections filled on each fetch keep the same students in the same order, and later code pairs
 * them by index.
 */
public class Add_attendance extends Fragment {
    private static final String TAG = "Add_attendance";
    Spinner attendance_class_spinner, attendnce_section_spinner;
    /**
     * JSON array of {student_id, attendance_status} objects, at most one per student, kept by
     * addUpdatedUsers; it holds only students whose new status differs from the fetched one.
     */
    JSONArray updatedStudents;
    ConnectionDetector cd;
    ArrayList<HashMap<String, Object>> det_array;
    ArrayList<HashMap<String, Object>> section_details_array;
    ArrayList<HashMap<String, Object>> id_array;
    ArrayList<HashMap<String, Object>> log_array4;
    SessionManager session;
    ArrayList<HashMap<String, Object>> class_details_array;
    String json_arr, json_obj;
    ArrayList<HashMap<String, Object>> secid_array;
    ArrayList<HashMap<String, Object>> attend_array3;
    /**
     * Ids parallel to the spinner entries: index i names the item at spinner position i, and "0"
     * stands for the "Select" placeholder at index 0.
     */
    List<String> section_ids_list;
    List<String> clas_ids_list;
    /**
     * One map per fetched student with student_id, student_rollno, student_name, attendance_status
     * and status_a, plus status for P, A, L or empty statuses; status_a is "0" present, "1"
     * absent, "2" leave, "4" unmarked.
     */
    ArrayList<HashMap<String, Object>> student_array;
    ArrayList<HashMap<String, Object>> popup_array;
    ArrayList<HashMap<String, Object>> student_array_final;
    ListView list_attend;
    EditText home_work_add;
    String sub_class_id;
    ProgressDialog pDialog;
    TextView send_atten, crntdate1;
    ImageView spinner_button_im1, spinner_button_im2;
    String date;
    String class_id;
    /**
     * Class spinner position chosen at setup; it keeps its previous value (0, the placeholder, on
     * first creation) when no default class is stored.
     */
    int pos2;
    LinearLayout list_head, atten_cal_ll;
    CardView linearLayout_header;
    String Current_date;
    ArrayList<HashMap<String, Object>> modified_attendane;
    DatePickerDialog dpd;
    /**
     * ay_start_year is the picker's lower bound, parsed by stringToDate from the session's check
     * start date.
     */
    Date ay_start_year, cal_set_date;
    /**
     * Reference date for onDateSet: a pick earlier than this makes the picker view jump back to
     * it.
     */
    int mYear1, mMonth1, mDay1;
    ArrayList<HashMap<String, Object>> final_attendance;
    HashMap<String, Object> map_final, map_final2;
    /**
     * att_state of the last successful fetch, also written to the session.
     */
    String att_final_status = "";
    String cur_mnth, api_date;
    String formattedDate;
    ArrayList<String> dummy_array;
    private String login;
    ArrayList<HashMap<String, Object>> popup_final_array;
    String weekDay = "";
    /**
     * st_pr_list collects absent students and lname_list students on leave as "(name,id)" pairs;
     * each popup method resets both to "" after showing its dialog, so the next dialog starts from
     * empty text.
     */
    String id = "", name = "", st_pr_list = "";
    String lid = "", lname = "", lname_list = "";
    String attendance_class_id;
    String attendance_section_id;
    private View view;
    /**
     * AttendanceModel copy of each fetched student, in the same order as student_array; showPopup
     * counts from it and submit_attendance builds its request body from it.
     */
    ArrayList<AttendanceModel> attendanceArray;
    ArrayList<AttendanceModel> final_test_arry;
    ArrayList<AttendanceModel> popup_data;
    /**
     * Day of week of the device's date when init ran, not of the chosen attendance day.
     */
    int dayOfWeek;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.attendance, container, false);
        crntdate1 = (TextView) view.findViewById(R.id.dateOfDay);
        atten_cal_ll = (LinearLayout) view.findViewById(R.id.atten_cal_ll);
        // init runs before cur_mnth is assigned below; the listeners it registers read cur_mnth
        // only when they fire, after onCreateView has set it.
        init(view);
        session = new SessionManager(getActivity());
        updatedStudents = new JSONArray();
        attendanceArray = new ArrayList<>();
        final_test_arry = new ArrayList<>();
        Calendar c = Calendar.getInstance();
        // dd-MM-yyyy is the pattern changingDate writes into the session's change date, so
        // cur_mnth can be compared with it as a plain string.
        SimpleDateFormat mnth = new SimpleDateFormat("dd-MM-yyyy");
        cur_mnth = mnth.format(c.getTime());
        // A change date of a single space stands for no chosen day, so today's date is shown.
        if (session.getChangeDate().equals(" ")) {
            crntdate1.setText(cur_mnth);
        } else {
            crntdate1.setText(session.getChangeDate());
        }
        // Tapping the date row opens the picker; a pick rewrites both session dates and refetches
        // the list.
        atten_cal_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changingDate();
            }
        });

        return view;
    }

    /**
     * Builds the working lists, wires the submit button and both spinners and fills the spinners
     * from the session's login JSON; every findViewById here resolves against the view that
     * onCreateView inflated.
     */
    public void init(View view) {
        class_details_array = new ArrayList<>();

        home_work_add = (EditText) view.findViewById(R.id.hw_tv_et);

        det_array = new ArrayList<>();
        section_details_array = new ArrayList<HashMap<String, Object>>();
        secid_array = new ArrayList<HashMap<String, Object>>();

        popup_array = new ArrayList<HashMap<String, Object>>();

        popup_final_array = new ArrayList<HashMap<String, Object>>();

        session = new SessionManager(getActivity());

        student_array_final = new ArrayList<HashMap<String, Object>>();
        dummy_array = new ArrayList<String>();
        list_attend = (ListView) view.findViewById(R.id.attendance_list_view);

        clas_ids_list = new ArrayList<>();

        section_ids_list = new ArrayList<String>();

        student_array = new ArrayList<>();
        linearLayout_header = (CardView) view.findViewById(R.id.linearLayout_header);

        ((Home) getActivity()).login();
        Utils.utilsAyLogin(getActivity());

        spinner_button_im1 = (ImageView) view.findViewById(R.id.spinner_button_at1);

        list_head = (LinearLayout) view.findViewById(R.id.linearLayout_header_attendance);
        modified_attendane = new ArrayList<HashMap<String, Object>>();
        final_attendance = new ArrayList<HashMap<String, Object>>();
        list_attend.setAdapter(null);
        send_atten = (TextView) view.findViewById(R.id.sub_attendance);


        cd = new ConnectionDetector(getActivity());
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Loading...");



        Calendar startDate = Calendar.getInstance();

        // Taken from today's device date; the submit handler checks this same value to turn away
        // Sunday submissions.
        dayOfWeek = startDate.get(Calendar.DAY_OF_WEEK);
        if (dayOfWeek == Calendar.SUNDAY) {
            send_atten.setClickable(false);
        } else if (session.getChangeDate().equals(cur_mnth)) {

            send_atten.setClickable(true);

        } else {
            send_atten.setClickable(false);
        }

        // Checks run in this order: no students gives an alert, a chosen day other than today
        // gives the att_not_update toast, a Sunday gives the sunday_popup toast, and only then
        // does showPopup open the confirmation dialog.
        send_atten.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                if (student_array.isEmpty()) {

                    Utils.ShowAlertOk(getActivity(), "", "No Students available");
                } else {
                    Calendar.getInstance();
                    // Compares two dd-MM-yyyy strings, so after a pick in changingDate this
                    // matches only when today itself was picked.
                    if (!session.getChangeDate().equals(cur_mnth)) {
                        send_atten.setClickable(true);
                        Toast.makeText(getActivity(), getResources().getString(R.string.att_not_update), Toast.LENGTH_SHORT).show();
                    } else {
                        if (dayOfWeek == Calendar.SUNDAY) {
                            Toast.makeText(getActivity(), getResources().getString(R.string.sunday_popup), Toast.LENGTH_SHORT).show();
                        } else {
                            showPopup();
                        }


                    }
                }
            }

        });


        // The arrow image opens the class spinner's dropdown as if the spinner itself were tapped.
        spinner_button_im1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                attendance_class_spinner.performClick();
            }
        });

        list_attend.setAdapter(null);

        // A GMT calendar: the day, month and year read below are GMT's, which near midnight can
        // differ from the local date in cur_mnth.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault());
        Date currentLocalTime = calendar.getTime();
        new SimpleDateFormat("Z").format(currentLocalTime);
        System.out.println("Current time => " + calendar.getTime());

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        df.format(calendar.getTime());


        int dd = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is 0-based, hence the +1.
        int month = calendar.get(Calendar.MONTH) + 1;
        int year = calendar.get(Calendar.YEAR);

        // api_date follows the year-month-day order of the request dates; the requests themselves
        // read session.getApiDate(), not this field.
        api_date = year + "-" + AppUtils.CheckDate(month) + "-" + AppUtils.CheckDate(dd);

        // The login JSON must carry status "success" and a school_details array of objects with
        // class_id, class_name and details.section_data; a parse failure is caught below and keeps
        // only the classes added before it.
        login = session.getlog_obj();
        class_details_array = new ArrayList<HashMap<String, Object>>();

        try {

            JSONObject jobj = new JSONObject(login);
            String status = jobj.getString("status");
            jobj.optString("details");
            if (status.equals("success")) {

                JSONArray sd = jobj.optJSONArray("school_details");

                for (int i = 0; i < sd.length(); i++) {

                    JSONObject jobj2 = sd.getJSONObject(i);
                    HashMap<String, Object> log_map = new HashMap<String, Object>();


                    log_map.put("class_id", jobj2.getString("class_id"));
                    log_map.put("class_name", jobj2.getString("class_name"));

                    class_details_array.add(log_map);


                    JSONArray secd = sd.optJSONObject(0).optJSONObject("details").optJSONArray("section_data");

                    for (int j = 0; j < secd.length(); j++) {
                        JSONObject jobj3 = secd.getJSONObject(j);
                        HashMap<String, Object> log_map2 = new HashMap<String, Object>();
                        log_map2.put("section_id", jobj3.getString("section_id"));
                        log_map2.put("section_name", jobj3.getString("section_name"));
                        section_details_array.add(log_map2);
                    }


                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        List<String> class_names_list = new ArrayList<String>();
        class_names_list.add("Select");
        for (int i = 0; i < class_details_array.size(); i++) {
            HashMap<String, Object> map2 = new HashMap<String, Object>(class_details_array.get(i));
            class_names_list.add(map2.get("class_name").toString());

        }

        // These labels do not reach the adapter: section_names_list is cleared and refilled from
        // getSectionList before the section spinner is given it.
        List<String> section_names_list = new ArrayList<String>();
        section_names_list.add("Select");
        for (int j = 0; j < section_details_array.size(); j++) {
            HashMap<String, Object> map3 = new HashMap<String, Object>(section_details_array.get(j));
            section_names_list.add(map3.get("section_name").toString());

        }

        // clas_ids_list mirrors class_names_list: both start with a placeholder ("0" and "Select")
        // and then follow class_details_array, so a class spinner position indexes straight into
        // it.
        clas_ids_list.add("0");
        for (int i = 0; i < class_details_array.size(); i++) {
            clas_ids_list.add(class_details_array.get(i).get("class_id").toString());
        }

        attendance_class_spinner = (Spinner) view.findViewById(R.id.attend_tv_spin1);
        attendnce_section_spinner = (Spinner) view.findViewById(R.id.attend_tv_spin2);

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), R.layout.custom_spinner, class_names_list);
        attendance_class_spinner.setAdapter(dataAdapter);
        dataAdapter.notifyDataSetChanged();

        if (session.getteacher_defaultclass_id().equals("")) {
            section_names_list.add("Select");

        } else {
            // indexOf runs on the list whose index 0 is the placeholder, so a found default maps
            // directly to its spinner position; with ids ["0","12","15"] a default of "15" gives
            // pos2 = 2.
            pos2 = clas_ids_list.indexOf(session.getteacher_defaultclass_id());

        }

        attendance_class_spinner.setSelection(pos2);
        attendance_class_id = clas_ids_list.get(pos2);


        // Sections of the initially selected class are filled here without a placeholder; the
        // class spinner's listener rebuilds them with "Select" first when it handles a selection.
        List<HashMap<String, Object>> values = getSectionList(clas_ids_list.get(pos2).toString());

        section_names_list.clear();
        section_ids_list.clear();

        for (int i = 0; i < values.size(); i++) {
            section_names_list.add(values.get(i).get("section_name").toString());
            section_ids_list.add(values.get(i).get("section_id").toString());
        }


        ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(getActivity(), R.layout.custom_spinner, section_names_list);
        attendnce_section_spinner.setAdapter(dataAdapter2);
        dataAdapter2.notifyDataSetChanged();


        section_ids_list.indexOf(session.getteacher_defaultsection_id());


        // Rebuilds section_names_list and section_ids_list for the chosen class; these are the
        // same list objects the section listener indexes into, so positions there line up with the
        // ids here.
        attendance_class_spinner.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> v, View arg1, int pos, long arg3) {

                // Position 0 maps to id "0", which matches no class, so choosing the placeholder
                // leaves only the "Select" entry in the section spinner.
                List<HashMap<String, Object>> values = getSectionList(clas_ids_list.get(pos).toString());

                section_names_list.clear();
                section_ids_list.clear();

                section_names_list.add("Select");
                section_ids_list.add("0");

                for (int i = 0; i < values.size(); i++) {
                    section_names_list.add(values.get(i).get("section_name").toString());
                    section_ids_list.add(values.get(i).get("section_id").toString());
                }


                ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<>(getActivity(), R.layout.custom_spinner, section_names_list);
                attendnce_section_spinner.setAdapter(dataAdapter2);
                dataAdapter2.notifyDataSetChanged();

                int pos1 = 0;

                pos1 = section_ids_list.indexOf(session.getteacher_defaultsection_id());

                // A section id that is not listed selects the "Select" placeholder
                attendnce_section_spinner.setSelection(Math.max(pos1, 0));
                // Fall back to the last used section when the default one is not in this class
                if (pos1 == -1) {
                    int pos2 = section_ids_list.indexOf(session.getteacher_defaultSecondDefaultsection_id());
                    attendnce_section_spinner.setSelection(Math.max(pos2, 0));

                }


                // getParams reads attendance_class_id when a request body is built, so the value
                // stored here is what the next fetch sends.
                attendance_class_id = clas_ids_list.get(pos);

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // Every section selection, the placeholder included, records the section id and starts a
        // fetch; at position 0 the id sent is "0" and the list headers are hidden.
        attendnce_section_spinner.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> v, View arg1, int pos, long arg3) {

                // pos indexes section_ids_list as rebuilt by the class listener, so it names the
                // entry the spinner shows.
                attendance_section_id = section_ids_list.get(pos);

                // Old rows are dropped first so another section's students do not stay on screen
                // while the request is pending.
                list_attend.setAdapter(null);
                if (pos == 0) {
                    list_head.setVisibility(View.INVISIBLE);
                    crntdate1.setVisibility(View.VISIBLE);
                    linearLayout_header.setVisibility(View.INVISIBLE);
                } else {
                    list_head.setVisibility(View.VISIBLE);
                    crntdate1.setVisibility(View.VISIBLE);
                    linearLayout_header.setVisibility(View.VISIBLE);
                }
                // Shown before the connection check; the response and error listeners of the
                // request close it, and so does a missing connection.
                pDialog.show();

                {
                    if (!cd.isConnectingToInternet()) {

                        Toast.makeText(getActivity(), "Internet Connection Error", Toast.LENGTH_SHORT).show();
                        pDialog.dismiss();

                    } else {

                        getting_attendance_to_class();
                    }

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

    }

    // Here we add a OnItemSelectedListener to our Spinner


    public void addListenerOnSpinnerItemSelection() {
        attendance_class_spinner.setOnItemSelectedListener(new attend_Spin1class_adapter());
        attendnce_section_spinner.setOnItemSelectedListener(new attend_Spin2section_adapter());
    }


    /**
     * Rereads the login JSON from the session on each call and collects section_id/section_name
     * maps from every school_details entry whose class_id equals classID. It returns an empty list
     * when nothing matches, the status is not "success" or parsing throws before any match.
     */
    public List<HashMap<String, Object>> getSectionList(String classID) {
        List<HashMap<String, Object>> sessionID;
        sessionID = new ArrayList<>();
        try {

            JSONObject jobj = new JSONObject(session.getlog_obj());
            String status = jobj.getString("status");
            jobj.optString("details");
            if (status.equals("success")) {

                JSONArray sd = jobj.optJSONArray("school_details");

                for (int i = 0; i < sd.length(); i++) {


                    // TextUtils.equals compares content and treats two nulls as equal.
                    if (TextUtils.equals(sd.getJSONObject(i).getString("class_id"), classID)) {

                        JSONArray jo_array = sd.getJSONObject(i).getJSONObject("details").getJSONArray("section_data");

                        for (int j = 0; j < jo_array.length(); j++) {

                            HashMap<String, Object> map = new HashMap<String, Object>();

                            map.put("section_id", jo_array.getJSONObject(j).getString("section_id"));
                            map.put("section_name", jo_array.getJSONObject(j).getString("section_name"));
                            sessionID.add(map);

                        }

                    }

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return sessionID;

    }


    /**
     * Posts the school, academic year, session date and selected class and section ids to
     * WebApi.attendance and, on success, rebuilds the three parallel student collections and a new
     * AttendanceAdapt. Each call creates its own RequestQueue, which its listeners stop once the
     * answer or an error arrives.
     */
    public void getting_attendance_to_class() {


        final RequestQueue queue = Volley.newRequestQueue(getActivity());
        StringRequest sr = new StringRequest(Request.Method.POST, WebApi.attendance, new Response.Listener<String>() {


            @Override
            public void onResponse(String json_attendance) {
                queue.stop();

                Log.d(TAG, "onResponse() called with: json_attendance = [" + json_attendance + "]" + WebApi.attendance);

                Log.e(TAG, "onResponse: is :  " + json_attendance);

                // Clearing first means a status other than success leaves an empty list, since the
                // adapter below is built from the emptied collections.
                list_attend.setAdapter(null);
                student_array.clear();
                attendanceArray.clear();
                modified_attendane.clear();
                try {
                    JSONObject jobj = new JSONObject(json_attendance);
                    String status = jobj.getString("status");

                    if (status.equals("success")) {


                        if (!session.getChangeDate().equals(cur_mnth)) {

                        } else {

                        }
                        pDialog.dismiss();
                        // The raw response is kept in the session as well as parsed here.
                        session.setjson_attend(json_attendance);
                        jobj.getString("class_id");
                        jobj.getString("section_id");
                        att_final_status = jobj.getString("att_state");

                        session.setAttUpdateState(jobj.getString("att_state"));


                        // optJSONArray returns null when students is absent; stud.length() then
                        // throws, the catch runs and the list stays without an adapter.
                        JSONArray stud = jobj.optJSONArray("students");

                        for (int i = 0; i < stud.length(); i++) {
                            HashMap<String, Object> student_map = new HashMap<String, Object>();
                            JSONObject jo = stud.getJSONObject(i);

                            String student_id = jo.getString("student_id");
                            String student_rollno = jo.getString("student_rollno");
                            String student_name = jo.getString("student_name");
                            // getString throws if any of these four keys is missing, ending the
                            // loop at that student; rows added earlier stay in the collections,
                            // but the adapter is not set.
                            String attendance_status = jo.getString("attendance_status");

                            // Called for every student, so the session ends up holding the last
                            // student's status.
                            session.setAttendanceStatus(attendance_status);

                            AttendanceModel attendanceModel = new AttendanceModel();

                            attendanceModel.setStudent_id(student_id);
                            attendanceModel.setStudent_rollno(student_rollno);
                            attendanceModel.setStudent_name(student_name);
                            attendanceModel.setAttendance_status(attendance_status);

                            attendanceArray.add(attendanceModel);


                            student_map.put("student_id", student_id);
                            student_map.put("student_rollno", student_rollno);
                            student_map.put("student_name", student_name);
                            student_map.put("attendance_status", attendance_status);
                            // status_a defaults to "0"; a status other than L, P, A or empty keeps
                            // that default and gets no status key.
                            student_map.put("status_a", "0");

                            // L is the only status that puts a letter into status; P, A and empty
                            // put an empty string there.
                            if (attendance_status.equalsIgnoreCase("L")) {

                                student_map.put("status", "L");
                                student_map.put("status_a", "2");
                                // Set to "1" when any student is on leave; nothing in this method
                                // sets it back.
                                session.setLeave_status("1");

                            }

                            if (attendance_status.equalsIgnoreCase("P")) {

                                student_map.put("status_a", "0");
                                student_map.put("status", "");
                            }

                            if (attendance_status.equalsIgnoreCase("A")) {

                                student_map.put("status_a", "1");
                                student_map.put("status", "");
                            }

                            // An empty status marks a student not yet marked, code "4", which the
                            // popup conversions turn into no letter.
                            if (attendance_status.equalsIgnoreCase("")) {

                                student_map.put("status_a", "4");
                                student_map.put("status", "");
                            }

                            student_array.add(student_map);
                            // modified_attendane is cleared on a new fetch with student_array, so
                            // both hold the same students in the same order.
                            modified_attendane.add(student_map);


                        }
                    } else {
                        if (!session.getChangeDate().equals(cur_mnth)) {

                        } else {

                        }
                    }

                    // from and the id array pair by position: roll number to att_student_id_list,
                    // name to att_name_list, attendance_status to att_leave_list.
                    String[] from = new String[]{"student_rollno", "student_name", "attendance_status"};
                    // The adapter receives this fragment together with student_array and
                    // attendanceArray, the same list objects that showPopup and submit_attendance
                    // read later.
                    AttendanceAdapt attendance_adpt = new AttendanceAdapt(Add_attendance.this, getActivity(), student_array, attendanceArray, R.layout.row_attendance_list_item, from, new int[]{R.id.att_student_id_list, R.id.att_name_list, R.id.att_leave_list});
                    list_attend.setAdapter(attendance_adpt);

                } catch (Exception e1) {

                    e1.printStackTrace();
                }

                pDialog.dismiss();

            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError er) {
                queue.stop();
                pDialog.dismiss();


            }

        }) {

            // Every request in this class sends WebApi.static_key as its Authorization header.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();

                params.put("Authorization", WebApi.static_key);

                return params;
            }

            // Volley calls getParams when it builds the body, so the class and section ids sent
            // are those held when the request goes out.
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params1 = new HashMap<String, String>();
                params1.put("school_id", session.getSchoolid());
                params1.put("academic_year_id", session.getacademicid());
                params1.put("date", session.getApiDate());
                params1.put("section_id", attendance_section_id);
                params1.put("class_id", attendance_class_id);


                AppLog.LOGE("Params--->" + params1.toString());

                return params1;
            }

        };
        // Keeps this POST out of Volley's response cache.
        sr.setShouldCache(false);
        queue.add(sr);

    }


    /**
     * Posts every student in attendanceArray, with its status upper-cased, to
     * WebApi.take_attendance. A "success" status opens the confirmation popup, an "error" status
     * toasts the returned message, and a network failure toasts a connection error.
     */
    public void submit_attendance() {

        for (int i = 0; i < attendanceArray.size(); i++) {
            String stu_id = attendanceArray.get(i).getStudent_id();
            String astate = attendanceArray.get(i).getAttendance_status();
            AppLog.LOGV("TakenAttend--stu_id->" + stu_id);
            AppLog.LOGV("TakenAttend--astate->" + astate);
        }
        final RequestQueue queue = Volley.newRequestQueue(getActivity());
        StringRequest sr = new StringRequest(Request.Method.POST, WebApi.take_attendance, new Response.Listener<String>() {
            @Override
            public void onResponse(String resp) {
                queue.stop();
                Log.e(TAG, "onResponse: resp is :  " + resp);
                try {
                    JSONObject jobj = new JSONObject(resp);
                    JSONArray jsona = new JSONArray();
                    String status = jobj.getString("status");
                    if (status.equals("error")) {
                        Toast.makeText(getActivity(), jobj.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                    if (status.equals("success")) {
                        jobj.getString("message");
                        for (int i = 0; i < student_array.size(); i++) {
                            try {
                                JSONObject jobj2 = new JSONObject();
                                jobj2.put("student_id", student_array.get(i).get(" student_id"));
                                jobj2.put("status", student_array.get(i).get("status"));
                                jsona.put(jobj2);
                            } catch (Exception e1) {

                                e1.printStackTrace();
                            }

                        }
                        jobj.put("students", jsona);
                        jobj.toString();
                        // Reached only on status "success". An "error" status shows the portal's
                        // message, a network failure a connection error.
                        submit_att_confrm_popup();
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }


        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError er) {
                queue.stop();
                Toast.makeText(getActivity(), "Internet Connection Error", Toast.LENGTH_SHORT).show();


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

                Map<String, String> params = new HashMap<String, String>();

                // attendance is a JSON string
                // {"students":[{"student_id":..,"attendance_status":..}]}; rows with statuses "p"
                // and "A" are sent as "P" and "A". The students key is put inside the loop, so an
                // empty attendanceArray sends "{}".
                JSONArray jsonArray = new JSONArray();
                JSONObject studentsObj = new JSONObject();
                popup_data = new ArrayList<AttendanceModel>();
                for (int i = 0; i < attendanceArray.size(); i++) {
                    JSONObject student_obj = new JSONObject();
                    try {
                        student_obj.put("student_id", attendanceArray.get(i).getStudent_id());
                        student_obj.put("attendance_status", attendanceArray.get(i).getAttendance_status().toUpperCase());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    jsonArray.put(student_obj);
                    try {
                        studentsObj.put("students", jsonArray);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                params.put("school_id", session.getSchoolid());
                params.put("academic_year_id", session.getacademicid());
                // The session's yyyy-MM-dd api date, kept in step with the displayed dd-MM-yyyy
                // date by changingDate.
                params.put("date", session.getApiDate());


                params.put("section_id", attendance_section_id);

                params.put("class_id", attendance_class_id);
                params.put("teacher_id", session.getteacher_id());
                params.put("attendance", studentsObj.toString());
                Log.e(TAG, "getParams:params is :  " + params);


                return params;
            }

        };
        sr.setShouldCache(false);
        queue.add(sr);

    }

    /**
     * Puts Attendance_details into R.id.frame; commit is asynchronous, so the swap happens on a
     * later pass of the main thread.
     */
    public void add_details() {

        FragmentManager fm = getFragmentManager();

        FragmentTransaction ftran = fm.beginTransaction();

        Attendance_details adc = new Attendance_details();

        ftran.replace(R.id.frame, adc);


        ftran.commit();

    }


    /**
     * Turns each student's status_a code into P, A or L, counts the results and lists the absent
     * and leave students in a confirmation dialog whose OK calls submit_attendance. Codes "0",
     * "1", "2" and "3" map to P, A, L and L; any other code leaves attendance_status unset.
     */
    public void popup() {
        int stu_p = 0, stu_a = 0, stu_l = 0;

        List<String> list_a = new ArrayList<String>();
        List<String> list_l = new ArrayList<String>();
        ArrayList<AttendanceModel> popup_data;
        popup_data = new ArrayList<>();
        JSONArray jsonArray = new JSONArray();

        JSONArray jsonArray2 = new JSONArray();
        JSONObject studentsObj2 = new JSONObject();
        for (int i = 0; i < student_array.size(); i++) {
            HashMap<String, Object> map_final = new HashMap<String, Object>(student_array.get(i));
            JSONObject student_obj = new JSONObject();
            try {
                student_obj.put("student_id", map_final.get("student_id").toString());


                if (map_final.get("status_a").toString().equals("0")) {

                    student_obj.put("attendance_status", "P");
                } else if (map_final.get("status_a").toString().equals("1")) {

                    student_obj.put("attendance_status", "A");
                } else if (map_final.get("status_a").toString().equals("2")) {
                    student_obj.put("attendance_status", "L");
                } else if (map_final.get("status_a").toString().equals("3")) {

                    student_obj.put("attendance_status", "L");
                }


            } catch (JSONException e1) {

                e1.printStackTrace();
            }
            jsonArray2.put(student_obj);


            try {
                studentsObj2.put("students", jsonArray2);
            } catch (JSONException e1) {

                e1.printStackTrace();
            }
        }

        JSONArray jsonArray3 = new JSONArray();
        JSONObject studentsObj = new JSONObject();


        // Each map is copied before it is read, so student_array's own maps are left unchanged.
        for (int i = 0; i < student_array.size(); i++) {


            map_final = new HashMap<String, Object>(student_array.get(i));


            JSONObject student_obj = new JSONObject();
            try {


                student_obj.put("student_id", map_final.get("student_id").toString());

                if (map_final.get("status_a").toString().equals("0")) {

                    student_obj.put("attendance_status", "P");
                } else if (map_final.get("status_a").toString().equals("1")) {

                    student_obj.put("attendance_status", "A");
                } else if (map_final.get("status_a").toString().equals("2")) {
                    student_obj.put("attendance_status", "L");
                } else if (map_final.get("status_a").toString().equals("3")) {

                    student_obj.put("attendance_status", "L");
                }

            } catch (JSONException e1) {

                e1.printStackTrace();
            }
            jsonArray.put(student_obj);
            try {
                studentsObj.put("students", jsonArray);

            } catch (JSONException e1) {

                e1.printStackTrace();
            }
        }

        // The JSON is serialized and parsed back into popup_data; getString on a student without
        // attendance_status throws, and the catch ends the loop there, so the students after it
        // are not counted.
        String st = studentsObj.toString();

        try {
            JSONObject jo = new JSONObject(st);
            JSONArray j = jo.getJSONArray("students");

            for (int k = 0; k < j.length(); k++) {
                JSONObject d = j.getJSONObject(k);
                AttendanceModel model = new AttendanceModel();
                model.setStudent_id(d.getString("student_id"));
                model.setAttendance_status(d.getString("attendance_status"));
                popup_data.add(model);

                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("student_id", d.getString("student_id"));
                map.put("attendance_status", d.getString("attendance_status"));
                // popup_array only grows here; it is cleared once the dialog has been shown.
                popup_array.add(map);

                d.getString("student_id");
            }

        } catch (JSONException e1) {

            e1.printStackTrace();
        }


        try {


            // Absent entries append "(name,id)" to st_pr_list with ", " between entries, so
            // absentees n1/11 and n2/12 give "(n1,11), (n2,12)"; leave entries build lname_list
            // the same way.
            for (int i = 0; i < popup_data.size(); i++) {
                if (popup_data.get(i).getAttendance_status().equals("P")) {
                    Log.e(TAG, "popup:  present is : " + popup_data.get(i).getAttendance_status());
                    stu_p++;

                } else if (popup_data.get(i).getAttendance_status().equals("A")) {
                    Log.e(TAG, "popup:  absent is : " + popup_data.get(i).getAttendance_status());
                    stu_a++;
                    id = popup_data.get(i).getStudent_id();
                    name = popup_data.get(i).getStudent_name();

                    if (st_pr_list == "") {
                        st_pr_list = st_pr_list + "(" + name + "," + id + ")";

                    } else {
                        st_pr_list = st_pr_list + ", (" + name + "," + id + ")";

                    }

                } else if (popup_data.get(i).getAttendance_status().equals("L")) {
                    stu_l++;
                    Log.e(TAG, "popup:  leave is : " + popup_data.get(i).getAttendance_status());
                    id = popup_data.get(i).getStudent_id();
                    name = popup_data.get(i).getStudent_name();

                    if (lname_list == "") {
                        lname_list = lname_list + "(" + name + "," + id + ")";

                    } else {
                        lname_list = lname_list + ", (" + name + "," + id + ")";

                    }
                }
            }

        } catch (Exception e1) {

            e1.printStackTrace();
        }


        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.alert_dialog_attendance_pos_neg);

        TextView title = (TextView) dialog.findViewById(R.id.dialog_title2);
        title.setTextColor(getResources().getColorStateList(R.color.title));
        TextView neg = (TextView) dialog.findViewById(R.id.alert3_neg);


        TextView ok = (TextView) dialog.findViewById(R.id.alert3_pos);
        TextView no_p = (TextView) dialog.findViewById(R.id.popup_total_pres_stud);
        TextView no_a = (TextView) dialog.findViewById(R.id.popup_total_absent_stud);
        TextView no_l = (TextView) dialog.findViewById(R.id.popup_total_leave_stud);
        TextView abs_stu_names = (TextView) dialog.findViewById(R.id.popup_total_absent_stud_list);
        TextView leave_stu_names = (TextView) dialog.findViewById(R.id.popup_total_leave_stud_list);


        String p = Integer.toString(stu_p);
        String a = Integer.toString(stu_a);
        String l = Integer.toString(stu_l);
        no_p.setText(p);
        no_a.setText(a);
        no_l.setText(l);

        // A full stop closes each list, giving "(n1,11), (n2,12)."; when a count is zero the
        // matching view is hidden.
        st_pr_list = st_pr_list + ".";
        lname_list = lname_list + ".";

        if (stu_a == 0) {
            abs_stu_names.setVisibility(View.GONE);
        } else {
            abs_stu_names.setText(st_pr_list);
        }

        if (stu_l == 0) {
            leave_stu_names.setVisibility(View.GONE);
        } else {
            leave_stu_names.setText(lname_list);
        }


        // The lists are set again here whether or not their view was hidden above.
        abs_stu_names.setText(st_pr_list);
        leave_stu_names.setText(lname_list);

        TextView msg1 = (TextView) dialog.findViewById(R.id.dialog_title2);
        msg1.setText("Confirm Attendance");

        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
                submit_attendance();

            }
        });

        // Cancel only closes the dialog and clears the accumulators; nothing is sent.
        neg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();

                list_a.clear();
                list_l.clear();
                student_array_final.clear();
                popup_array.clear();
                popup_final_array.clear();
                st_pr_list = "";
                lname_list = "";

            }
        });

        // show() does not wait for a button, so the resets below run at once. The dialog keeps the
        // text it was given, and the fields start empty for the next popup.
        dialog.show();

        list_a.clear();
        list_l.clear();
        student_array_final.clear();
        popup_array.clear();
        popup_final_array.clear();
        st_pr_list = "";
        lname_list = "";

    }

    /**
     * Builds the same status list as popup, then walks popup_array and student_array side by side,
     * so entry i of each must be the same student. That holds because popup_array is empty on
     * entry, each popup method clearing it after its dialog. Here the lists show (name,roll
     * number) instead of the id.
     */
    public void studentPopupShowSelectedStudents() {
        int stu_p = 0, stu_a = 0, stu_l = 0;

        List<String> list_a = new ArrayList<>();
        List<String> list_l = new ArrayList<>();

        JSONArray jsonArray2 = new JSONArray();
        JSONObject studentsObj2 = new JSONObject();
        Log.e(TAG, "studentPopupShowSelectedStudents: " + student_array.size());
        for (int i = 0; i < student_array.size(); i++) {
            HashMap<String, Object> map_final = new HashMap<String, Object>(student_array.get(i));
            JSONObject student_obj = new JSONObject();
            try {
                student_obj.put("student_id", map_final.get("student_id").toString());


                if (map_final.get("status_a").toString().equals("0")) {

                    student_obj.put("attendance_status", "P");
                } else if (map_final.get("status_a").toString().equals("1")) {

                    student_obj.put("attendance_status", "A");
                } else if (map_final.get("status_a").toString().equals("2")) {
                    student_obj.put("attendance_status", "L");
                } else if (map_final.get("status_a").toString().equals("3")) {

                    student_obj.put("attendance_status", "L");
                }


            } catch (JSONException e1) {

                e1.printStackTrace();
            }
            jsonArray2.put(student_obj);


            try {
                studentsObj2.put("students", jsonArray2);
            } catch (JSONException e1) {

                e1.printStackTrace();
            }
        }

        JSONArray jsonArray3 = new JSONArray();
        JSONObject studentsObj = new JSONObject();


        for (int i = 0; i < student_array.size(); i++) {


            map_final = new HashMap<String, Object>(student_array.get(i));


            JSONObject student_obj = new JSONObject();
            try {


                student_obj.put("student_id", map_final.get("student_id").toString());

                if (map_final.get("status_a").toString().equals("0")) {

                    student_obj.put("attendance_status", "P");
                } else if (map_final.get("status_a").toString().equals("1")) {

                    student_obj.put("attendance_status", "A");
                } else if (map_final.get("status_a").toString().equals("2")) {
                    student_obj.put("attendance_status", "L");
                } else if (map_final.get("status_a").toString().equals("3")) {

                    student_obj.put("attendance_status", "L");
                }

            } catch (JSONException e1) {

                e1.printStackTrace();
            }
            jsonArray3.put(student_obj);
            try {
                studentsObj.put("students", jsonArray3);

            } catch (JSONException e1) {

                e1.printStackTrace();
            }
        }

        String st = studentsObj.toString();

        try {
            JSONObject jo = new JSONObject(st);
            JSONArray j = jo.getJSONArray("students");

            for (int k = 0; k < j.length(); k++) {
                JSONObject d = j.getJSONObject(k);
                HashMap<String, Object> map = new HashMap<>();
                map.put("student_id", d.getString("student_id"));
                map.put("attendance_status", d.getString("attendance_status"));
                popup_array.add(map);

                d.getString("student_id");
            }

        } catch (JSONException e1) {

            e1.printStackTrace();
        }
        try {
            for (int i = 0; i < popup_array.size(); i++) {
                // Entry i of popup_array was built from entry i of student_array in the loop
                // above, so map and map2 describe the same student.
                HashMap<String, Object> map = new HashMap<>(student_array.get(i));
                HashMap<String, Object> map2 = new HashMap<String, Object>(popup_array.get(i));
                map.get("student_name").toString();
                HashMap<String, Object> map3 = new HashMap<String, Object>();
                map3.put("student_id", map.get("student_id"));
                map3.put("student_rollno", map.get("student_rollno"));
                map3.put("student_name", map.get("student_name"));

                // Statuses compare case-insensitively; a student without attendance_status was
                // never added to popup_array, so it is neither counted nor listed.
                if (map2.get("attendance_status").toString().equalsIgnoreCase("p")) {

                    stu_p++;
                } else if (map2.get("attendance_status").toString().equalsIgnoreCase("a")) {
                    stu_a++;
                    id = map.get("student_rollno").toString();
                    name = map.get("student_name").toString();
                    if (st_pr_list == "") {
                        st_pr_list = st_pr_list + "(" + name + "," + id + ")";

                    } else {
                        st_pr_list = st_pr_list + ", (" + name + "," + id + ")";

                    }
                } else if (map2.get("attendance_status").toString().equalsIgnoreCase("l")) {
                    stu_l++;
                    lid = map.get("student_rollno").toString();
                    lname = map.get("student_name").toString();
                    if (lname_list == "") {
                        lname_list = lname_list + "(" + lname + "," + lid + ")";

                    } else {
                        lname_list = lname_list + ", (" + lname + "," + lid + ")";

                    }
                }

                map3.put("attendance_status", map2.get("attendance_status"));
                popup_final_array.add(map);
            }
        } catch (Exception e1) {

            e1.printStackTrace();
        }


        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.alert_dialog_attendance_pos_neg);

        TextView title = (TextView) dialog.findViewById(R.id.dialog_title2);
        title.setTextColor(getResources().getColorStateList(R.color.title));
        TextView neg = (TextView) dialog.findViewById(R.id.alert3_neg);


        TextView ok = (TextView) dialog.findViewById(R.id.alert3_pos);
        TextView no_p = (TextView) dialog.findViewById(R.id.popup_total_pres_stud);
        TextView no_a = (TextView) dialog.findViewById(R.id.popup_total_absent_stud);
        TextView no_l = (TextView) dialog.findViewById(R.id.popup_total_leave_stud);
        TextView abs_stu_names = (TextView) dialog.findViewById(R.id.popup_total_absent_stud_list);
        TextView leave_stu_names = (TextView) dialog.findViewById(R.id.popup_total_leave_stud_list);


        String p = Integer.toString(stu_p);
        String a = Integer.toString(stu_a);
        String l = Integer.toString(stu_l);
        no_p.setText(p);
        no_a.setText(a);
        no_l.setText(l);

        st_pr_list = st_pr_list + ".";
        lname_list = lname_list + ".";

        if (stu_a == 0) {
            abs_stu_names.setVisibility(View.GONE);
        } else {
            abs_stu_names.setText(st_pr_list);
        }

        if (stu_l == 0) {
            leave_stu_names.setVisibility(View.GONE);
        } else {
            leave_stu_names.setText(lname_list);
        }


        abs_stu_names.setText(st_pr_list);
        leave_stu_names.setText(lname_list);

        TextView msg1 = (TextView) dialog.findViewById(R.id.dialog_title2);
        msg1.setText("Confirm Attendance");

        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
                submit_attendance();

            }
        });

        neg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();

                list_a.clear();
                list_l.clear();
                student_array_final.clear();
                popup_array.clear();
                popup_final_array.clear();
                st_pr_list = "";
                lname_list = "";

            }
        });

        // As in popup, the fields are reset right after show(), which does not wait for a button.
        dialog.show();

        list_a.clear();
        list_l.clear();
        student_array_final.clear();
        popup_array.clear();
        popup_final_array.clear();
        st_pr_list = "";
        lname_list = "";

    }

    /**
     * Shows the success notice after a take_attendance success. title and msg1 are the same
     * dialog_title2 view, so the heading ends as "Attendance Updated Successfully".
     */
    public void submit_att_confrm_popup() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.small_popupok);

        TextView title = (TextView) dialog.findViewById(R.id.dialog_title2);
        TextView view1 = (TextView) dialog.findViewById(R.id.dialog_tv);


        title.setText("Confirm Attendance");
        title.setTextColor(getResources().getColorStateList(R.color.title));
        TextView ok = (TextView) dialog.findViewById(R.id.alert_ok2);
        TextView view2 = (TextView) dialog.findViewById(R.id.dialog_tv);


        TextView msg1 = (TextView) dialog.findViewById(R.id.dialog_title2);
        msg1.setText("Attendance Updated Successfully");
        msg1.setTextColor(getResources().getColorStateList(R.color.title));

        // OK replaces R.id.frame with Homefragment, leaving this screen.
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.cancel();
                FragmentManager fm = getFragmentManager();

                FragmentTransaction ftran = fm.beginTransaction();

                Homefragment home1 = new Homefragment();

                ftran.replace(R.id.frame, home1);


                ftran.commit();
            }
        });

        dialog.show();
        // Neither an outside touch nor Back closes this dialog, so OK, which leads to
        // Homefragment, is the way out.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

    }

    /**
     * Stores the current section id as the fallback the class spinner's listener tries when the
     * default section is not in the chosen class.
     */
    public void saveLastValues() {

        session.setteacher_defaultSecondDefaultsection_id(attendance_section_id);
    }

    /**
     * Stores null as that fallback section id.
     */
    public void clearLastValues() {

        session.setteacher_defaultSecondDefaultsection_id(null);
    }

    /**
     * Posts to the same take_attendance endpoint as submit_attendance. Its body is built at send
     * time from modified_attendane, with status_a converted as in the popups. final_attendance is
     * built afresh for each request.
     */
    public void modify_submit_attendance() {

        final RequestQueue queue = Volley.newRequestQueue(getActivity());
        StringRequest sr = new StringRequest(Request.Method.POST, WebApi.take_attendance, new Response.Listener<String>() {
            @Override
            public void onResponse(String resp) {
                queue.stop();
                try {
                    JSONObject jobj = new JSONObject(resp);
                    JSONArray jsona = new JSONArray();
                    String status = jobj.getString("status");
                    // Neither status branch nor the error listener shows anything to the user.
                    if (status.equals("error")) {
                        jobj.getString("message");
                    }
                    if (status.equals("success")) {
                        jobj.getString("message");
                        for (int i = 0; i < final_attendance.size(); i++) {
                            try {
                                JSONObject jobj2 = new JSONObject();
                                jobj2.put("student_id", final_attendance.get(i).get(" student_id"));
                                jobj2.put("status", final_attendance.get(i).get("status"));
                                jsona.put(jobj2);
                            } catch (Exception e1) {

                                e1.printStackTrace();
                            }

                        }
                        jobj.put("students", jsona);
                        jobj.toString();
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }


        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError er) {
                queue.stop();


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

                Map<String, String> params = new HashMap<String, String>();

                JSONArray jsonArray = new JSONArray();
                JSONObject json_object = new JSONObject();
                HashMap<String, Object> student_obj = new HashMap<String, Object>();
                final_attendance.clear();
                for (int z = 0; z < modified_attendane.size(); z++) {

                    map_final2 = new HashMap<String, Object>(modified_attendane.get(z));

                    student_obj = new HashMap<String, Object>();


                    student_obj.put("student_id", map_final2.get("student_id").toString());

                    if (map_final2.get("status_a").toString().equals("0")) {

                        student_obj.put("attendance_status", "P");
                    } else if (map_final2.get("status_a").toString().equals("1")) {

                        student_obj.put("attendance_status", "A");
                    } else if (map_final2.get("status_a").toString().equals("2")) {
                        student_obj.put("attendance_status", "L");
                    } else if (map_final2.get("status_a").toString().equals("3")) {

                        student_obj.put("attendance_status", "L");
                    }

                    final_attendance.add(student_obj);
                }

                // Pairs final_attendance with student_array by index; the students key is set only
                // when the ids at an index differ, so when every id matches the attendance
                // parameter is "{}".
                for (int i = 0; i < final_attendance.size(); i++) {

                    HashMap<String, Object> map_final_get = new HashMap<String, Object>(final_attendance.get(i));
                    HashMap<String, Object> start = new HashMap<String, Object>(student_array.get(i));
                    if (!map_final_get.get("student_id").toString().equals(start.get("student_id").toString())) {
                        final_attendance.add(map_final_get);

                        jsonArray.put(final_attendance);


                        try {
                            json_object.put("students", jsonArray);
                        } catch (JSONException e1) {

                            e1.printStackTrace();
                        }
                    }
                }

                params.put("school_id", session.getSchoolid());
                params.put("academic_year_id", session.getacademicid());
                params.put("date", session.getApiDate());


                params.put("section_id", attendance_section_id);

                params.put("class_id", attendance_class_id);
                params.put("teacher_id", session.getteacher_id());

                params.put("attendance", json_object.toString());


                return params;
            }

        };

        sr.setShouldCache(false);
        queue.add(sr);

    }

    /**
     * Keeps updatedStudents to one entry per changed student: it rebuilds the array without this
     * student, then re-adds it only if the new status differs from the fetched one. With entries
     * for 5 and 8, a call for 5 moving from P to A leaves [8, {5, A}], while moving back to P
     * leaves [8]. user must hold student_id, attendance_status and status, since toString on a
     * missing key throws before the try.
     */
    public void addUpdatedUsers(HashMap<String, Object> user) {
        JSONObject jobObject = new JSONObject();
        JSONArray dummyList = new JSONArray();
        String student_id = user.get("student_id").toString();
        String previous_attendance_status = user.get("attendance_status").toString();
        String present_attendance_status = user.get("status").toString();

        try {
            // Drop any earlier entry for this student before re-adding it
            if (updatedStudents.length() > 0) {
                for (int i = 0; i < updatedStudents.length(); i++) {
                    try {
                        String obj_UserIds = updatedStudents.getJSONObject(i).getString("student_id");
                        if (!student_id.equals(obj_UserIds)) {
                            dummyList.put(updatedStudents.get(i));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                updatedStudents = dummyList;
            }

            if (!previous_attendance_status.equals(present_attendance_status)) {
                jobObject.put("student_id", student_id);
                jobObject.put("attendance_status", present_attendance_status);
                updatedStudents.put(jobObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs each student's id, name and current status from attendanceArray and changes nothing.
     */
    public void attendanceAfterUpdate() {

        for (int i = 0; i < attendanceArray.size(); i++) {
            AppLog.LOGE("Attendance-getStudent_id->" + attendanceArray.get(i).getStudent_id());
            AppLog.LOGE("Attendance-getStudent_name->" + attendanceArray.get(i).getStudent_name());
            AppLog.LOGE("Attendance-getAttendance_status->" + attendanceArray.get(i).getAttendance_status());
        }
    }

    /**
     * Opens a date picker bounded by the academic-year start and today and preset to the session's
     * api date; a pick stores the day in both session formats and refetches the selected section's
     * attendance.
     */
    public void changingDate() {

        SimpleDateFormat inputDF = new SimpleDateFormat("yyyy-MM-dd");
        Date date1 = null;
        try {
            // getApiDate must be in yyyy-MM-dd; on a ParseException mYear1, mMonth1 and mDay1 keep
            // their previous values (0 before any assignment) and the picker opens at them.
            date1 = inputDF.parse(session.getApiDate());

            Calendar c = Calendar.getInstance();
            c.setTime(date1);
            mYear1 = c.get(Calendar.YEAR);
            mMonth1 = c.get(Calendar.MONTH);
            mDay1 = c.get(Calendar.DAY_OF_MONTH);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        DatePickerDialog dpd = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        // These checks read mYear1, mMonth1 and mDay1 as they are when the pick
                        // arrives, which stringToDate may have changed after the dialog was built.
                        // updateDate moves only the picker's display; the year, monthOfYear and
                        // dayOfMonth used below stay as picked.
                        if (year < mYear1) {
                            view.updateDate(mYear1, mMonth1, mDay1);
                        }

                        if (monthOfYear < mMonth1 && year == mYear1) {
                            view.updateDate(mYear1, mMonth1, mDay1);
                        }

                        if (dayOfMonth < mDay1 && year == mYear1 && monthOfYear == mMonth1) {
                            view.updateDate(mYear1, mMonth1, mDay1);
                        }


                        // monthOfYear is 0-based like Calendar.MONTH, hence the +1.
                        int m = monthOfYear + 1;

                        // total_date is day-month-year for display and the cur_mnth checks;
                        // show_date is year-month-day for the date request parameter.
                        String total_date = AppUtils.CheckDate(dayOfMonth) + "-" + AppUtils.CheckDate(m) + "-" + AppUtils.CheckDate(year);
                        String show_date = AppUtils.CheckDate(year) + "-" + AppUtils.CheckDate(m) + "-" + AppUtils.CheckDate(dayOfMonth);


                        session.setChangeDate(total_date);
                        session.setApiDate(show_date);

                        crntdate1.setText(session.getChangeDate());

                        // Refetches with the class and section ids already selected; getParams
                        // reads the new api date from the session.
                        getting_attendance_to_class();

                    }

                }, mYear1, mMonth1, mDay1

        );


        // stringToDate runs after the dialog is built, so it supplies the minimum date and can
        // change the reference fields, but not the date the picker opens at.
        stringToDate();
        // The maximum is the current moment, so days after today cannot be picked.
        dpd.getDatePicker().setMaxDate(new Date().getTime());
        dpd.getDatePicker().setMinDate(ay_start_year.getTime());
        dpd.show();

    }

    /**
     * Parses the academic-year start and the change date with yyyy-MM-dd; clickEventBasedOnDate
     * runs only when both parses succeed, and ay_start_year keeps its earlier value when the first
     * one fails.
     */
    public void stringToDate() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        try {
            ay_start_year = dateFormat.parse(session.getCheckStartDate());
            cal_set_date = dateFormat.parse(session.getChangeDate());


            clickEventBasedOnDate();

        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    /**
     * Resets the picker reference fields from the session change date parsed as yyyy-MM-dd; a
     * ParseException leaves them unchanged.
     */
    public void clickEventBasedOnDate() {
        SimpleDateFormat inputDF = new SimpleDateFormat("yyyy-MM-dd");
        Date date1 = null;
        try {
            date1 = inputDF.parse(session.getChangeDate());
            Calendar cal = Calendar.getInstance();
            cal.setTime(date1);
            mMonth1 = cal.get(Calendar.MONTH);
            mDay1 = cal.get(Calendar.DAY_OF_MONTH);
            mYear1 = cal.get(Calendar.YEAR);

        } catch (ParseException e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        if (dayOfWeek == Calendar.SUNDAY) {
        }

    }

    /**
     * Counts present, absent and leave students straight from attendanceArray and shows the
     * confirmation dialog; OK calls submit_attendance, which sends the same attendanceArray.
     * Statuses compare case-insensitively, and a status other than p, a or l is counted nowhere.
     */
    public void showPopup() {
        int stu_p = 0, stu_a = 0, stu_l = 0;

        for (int i = 0; i < attendanceArray.size(); i++) {
            String stu_id = attendanceArray.get(i).getStudent_id();
            String astate = attendanceArray.get(i).getAttendance_status();
            AppLog.LOGV("TakenAttend--stu_id->" + stu_id);
            AppLog.LOGV("TakenAttend--stu_id->" + stu_id);
            AppLog.LOGV("TakenAttend--astate->" + astate);

            {

                if (attendanceArray.get(i).getAttendance_status().equalsIgnoreCase("p")) {
                    stu_p++;
                    Log.e(TAG, "showPopup:  stu_p is :  " + stu_p);

                } else if (attendanceArray.get(i).getAttendance_status().equalsIgnoreCase("a")) {
                    // Absent entries become "(name,id)" joined by ", "; absentees n1/11 and n2/12
                    // end as "(n1,11), (n2,12)." once the full stop below is added.
                    if (st_pr_list == "") {
                        st_pr_list = st_pr_list + "(" + attendanceArray.get(i).getStudent_name() + "," + attendanceArray.get(i).getStudent_id() + ")";
                    } else {
                        st_pr_list = st_pr_list + "," + " " + "(" + attendanceArray.get(i).getStudent_name() + "," + attendanceArray.get(i).getStudent_id() + ")";
                    }
                    // The log runs before stu_a++, so it prints the count without this student.
                    Log.e(TAG, "showPopup:  stu_a is :  " + stu_a);
                    stu_a++;
                } else if (attendanceArray.get(i).getAttendance_status().equalsIgnoreCase("l")) {
                    if (lname_list == "") {
                        lname_list = lname_list + "(" + attendanceArray.get(i).getStudent_name() + "," + attendanceArray.get(i).getStudent_id() + ")";
                    } else {
                        lname_list = lname_list + "," + " " + "(" + attendanceArray.get(i).getStudent_name() + "," + attendanceArray.get(i).getStudent_id() + ")";
                    }
                    Log.e(TAG, "showPopup:  stu_l is :  " + stu_l);
                    stu_l++;
                }

            }
        }


        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.alert_dialog_attendance_pos_neg);

        TextView title = (TextView) dialog.findViewById(R.id.dialog_title2);
        title.setTextColor(getResources().getColorStateList(R.color.title));
        TextView neg = (TextView) dialog.findViewById(R.id.alert3_neg);


        TextView ok = (TextView) dialog.findViewById(R.id.alert3_pos);
        TextView no_p = (TextView) dialog.findViewById(R.id.popup_total_pres_stud);
        TextView no_a = (TextView) dialog.findViewById(R.id.popup_total_absent_stud);
        TextView no_l = (TextView) dialog.findViewById(R.id.popup_total_leave_stud);
        TextView abs_stu_names = (TextView) dialog.findViewById(R.id.popup_total_absent_stud_list);
        TextView leave_stu_names = (TextView) dialog.findViewById(R.id.popup_total_leave_stud_list);


        String p = Integer.toString(stu_p);
        String a = Integer.toString(stu_a);
        String l = Integer.toString(stu_l);

        Log.e(TAG, "showPopup: present is : " + p);
        Log.e(TAG, "showPopup: absent is : " + a);
        Log.e(TAG, "showPopup: leave is : " + l);

        no_p.setText(p);
        no_a.setText(a);
        no_l.setText(l);

        st_pr_list = st_pr_list + ".";
        lname_list = lname_list + ".";

        // A zero count hides the matching list; the setText calls after these branches fill the
        // views whether they are shown or hidden.
        if (stu_a == 0) {
            abs_stu_names.setVisibility(View.GONE);
        } else {
            abs_stu_names.setText(st_pr_list);
        }

        if (stu_l == 0) {
            leave_stu_names.setVisibility(View.GONE);
        } else {
            leave_stu_names.setText(lname_list);
        }


        abs_stu_names.setText(st_pr_list);
        leave_stu_names.setText(lname_list);

        TextView msg1 = (TextView) dialog.findViewById(R.id.dialog_title2);
        msg1.setText("Confirm Attendance");

        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
                submit_attendance();

            }
        });

        neg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel closes the dialog and clears the accumulators without sending anything.
                dialog.cancel();

                student_array_final.clear();
                popup_array.clear();
                popup_final_array.clear();
                st_pr_list = "";
                lname_list = "";

            }
        });

        dialog.show();

        // These resets run right after show(), which does not wait for a button, so the next popup
        // starts from empty lists.
        student_array_final.clear();
        popup_array.clear();
        popup_final_array.clear();
        st_pr_list = "";
        lname_list = "";
    }

}
