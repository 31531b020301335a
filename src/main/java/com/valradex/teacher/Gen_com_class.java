/*
 * A fragment form that sends a typed message tagged with a class, a section and a subject to a web
 * API. Classes and their sections come from the login JSON kept in SessionManager, while subjects
 * are fetched with a Volley POST each time the class spinner changes. Each spinner's visible names
 * are kept in a list that runs alongside a list of ids, both starting with a "Select"/"0"
 * placeholder, so a selected position can be turned into an id at send time. The submit button
 * only posts when all three spinners are off the placeholder and the message is not empty. A
 * successful post replaces this fragment with Gen_comments_1.
 */
package com.valradex.teacher;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.valradex.teacher.helpers.General_Com_Spin3_adapter;
import com.valradex.teacher.helpers.General_com_Spin1_adapter;
import com.valradex.teacher.helpers.General_com_Spin2_Adapter;
import com.valradex.teacher.helpers.SessionManager;
import com.valradex.teacher.utils.Utils;

import java.text.DateFormat;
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
 * State lives in fields because the spinner listeners, the click handlers and the Volley request
 * callbacks all read and rewrite the same lists and positions.
 */
public class Gen_com_class extends Fragment {
    EditText add_general;
    Button add_hw_submit;
    Spinner general_spin1, general_spin2, sub_general_spin3;
    List<String> list_gen, list_gen1, list_gen2;
    ImageView gen_image1, gen_image2, gen_image3;
    private String login;
    /**
     * Rows of login_array hold class_id and class_name, and rows of login_array2 hold section_id
     * and section_name, as parsed from the session login JSON.
     */
    ArrayList<HashMap<String, Object>> login_array, login_array2, subject_array;
    ArrayList<HashMap<String, Object>> student_array, log_array4;
    ArrayList<HashMap<String, Object>> secid_array;
    SessionManager session;
    List<String> class_ids_list, section_ids_list;
    /**
     * Last positions reported by the three spinners, where 0 is always the "Select" placeholder;
     * the submit handler refuses to send while any of them is 0.
     */
    int general_spin1_pos = 0, general_spin2_pos = 0, sub_general_spin3_pos = 0;
    private android.view.View view;
    ArrayList<HashMap<String, Object>> attend_array3, det_array, id_array;

    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container,
                                          android.os.Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gen_com_class, container, false);
        // The cast on the next line assumes the host activity is Home; any other host makes it
        // throw ClassCastException.
        session = new SessionManager(getActivity());
        ((Home) getActivity()).login();

        crntdate1 = (TextView) view.findViewById(R.id.dateOfDay);
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault());
        Date currentLocalTime = calendar.getTime();
        DateFormat datefrmt = new SimpleDateFormat("Z");
        datefrmt.format(currentLocalTime);
        System.out.println("Current time => " + calendar.getTime());
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String Current_date = df.format(calendar.getTime());
        Log.i("Current_date", "Current_date is:" + Current_date);
        // These fields come from the calendar built in GMT, so they give the GMT date, which can
        // differ from the local date; at 02:00 on 5 March in a zone ahead of GMT, they still read
        // 4 March.
        final int dd = calendar.get(Calendar.DAY_OF_MONTH);
        final int month = calendar.get(Calendar.MONTH) + 1;
        final int year = calendar.get(Calendar.YEAR);
        Log.i("dd", "dd is: " + dd);
        Log.i("month", "month is: " + month);
        Log.i("year", "year is: " + year);
        // api_date is assembled from the GMT year, month and day, with month and day each passed
        // through AppUtils.CheckDate.
        api_date = year + "-" + AppUtils.CheckDate(month) + "-" + AppUtils.CheckDate(dd);
        final Calendar c = Calendar.getInstance();
        SimpleDateFormat monthFormat = new SimpleDateFormat("dd-MM-yyyy");
        // cur_mnth uses a fresh Calendar in the default zone, so it is the local date in
        // dd-MM-yyyy, e.g. "05-03-2024" style.
        cur_mnth = monthFormat.format(c.getTime());

        // The header shows a date stored in the session when there is one, and otherwise shows
        // today's local date.
        if (session.getChangeDate().equals("")) {
            crntdate1.setText(cur_mnth);
        } else {
            crntdate1.setText(session.getChangeDate());
        }


        Log.e("cur_mnth", "dddddd---mmm--yyyy" + cur_mnth);


        login_array = new ArrayList<HashMap<String, Object>>();
        add_general = (EditText) view.findViewById(R.id.gencls_tv_et);
        gen_com_cal_iv = (LinearLayout) view.findViewById(R.id.gen_com_cal_iv);

        Utils.utilsAyLogin(getActivity());
        gen_com_cal_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                ((Home) getActivity()).changingDateText(crntdate1);
            }
        });


        add_general.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // Tapping the message field switches the activity window to adjust-pan, so the
                // window shifts to keep the field visible above the keyboard instead of being
                // resized.
                getActivity().getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

            }
        });

        det_array = new ArrayList<HashMap<String, Object>>();
        login_array2 = new ArrayList<HashMap<String, Object>>();
        subject_array = new ArrayList<HashMap<String, Object>>();
        secid_array = new ArrayList<HashMap<String, Object>>();

        class_ids_list = new ArrayList<String>();
        section_ids_list = new ArrayList<String>();

        list_gen = new ArrayList<String>();
        list_gen1 = new ArrayList<String>();
        list_gen2 = new ArrayList<String>();

        general_spin1 = (Spinner) view.findViewById(R.id.gencls_tv_spin1);
        general_spin2 = (Spinner) view.findViewById(R.id.gencls_tv_spin2);
        sub_general_spin3 = (Spinner) view.findViewById(R.id.gencls_tv_spin3);

        gen_image1 = (ImageView) view.findViewById(R.id.gen_image1_lay);
        // Each arrow image opens its spinner's dropdown through performClick, so the icon works
        // the same as tapping the spinner.
        gen_image1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(android.view.View arg0) {
                general_spin1.performClick();
            }
        });

        gen_image2 = (ImageView) view.findViewById(R.id.gen_image2_lay);
        gen_image2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(android.view.View arg0) {
                general_spin2.performClick();

            }
        });
        gen_image3 = (ImageView) view.findViewById(R.id.gen_image3_lay);
        gen_image3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(android.view.View arg0) {
                sub_general_spin3.performClick();

            }
        });

        // The same login JSON string is parsed again in getSectionList each time a class is
        // picked.
        login=session.getlog_obj();


        student_array = new ArrayList<HashMap<String, Object>>();

        add_hw_submit = (Button) view.findViewById(R.id.sub_genwork);
        add_hw_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(android.view.View arg0) {
                // Only submit when class, section and subject are chosen and a message is entered
                if((general_spin1_pos!=0 )&&(general_spin2_pos!=0)&&(sub_general_spin3_pos!=0))
                {
                    // The text is not trimmed, so a message made only of spaces passes this test;
                    // an empty message just does nothing, with no feedback.
                    if(!add_general.getText().toString().equals(""))
                    {
                        send_general_work_class();

                    }

                }


            }
        });

        // The list is created again here, so rows added to the list from earlier in this method
        // are dropped before parsing.
        login_array = new ArrayList<HashMap<String, Object>>();
        try {
            // Expected shape: status, and school_details as an array of classes, each with
            // class_id, class_name and details.section_data, an array of section_id and
            // section_name.
            JSONObject jobj = new JSONObject(login);

            String status = jobj.getString("status");
            String details=jobj.optString("details");
            if (status.equals("success")) {
                JSONArray sd=jobj.optJSONArray("school_details");
                // If school_details is missing, optJSONArray returns null and sd.length() throws,
                // which the catch below absorbs, leaving both lists empty.
                for (int i = 0; i < sd.length(); i++) {
                    JSONObject jobj2= sd.getJSONObject(i);
                    HashMap<String, Object> log_map=new HashMap<String, Object>();
                    log_map.put("class_id",jobj2.getString("class_id"));
                    log_map.put("class_name",jobj2.getString("class_name"));
                    login_array.add(log_map);
                    // Sections of every class go into the one flat login_array2, with nothing
                    // linking a section to its class.
                    JSONArray jo_array=jobj2.optJSONObject("details").optJSONArray("section_data");
                    for(int j=0;j<jo_array.length();j++) {
                        JSONObject jobj3= jo_array.getJSONObject(j);
                        HashMap<String, Object> secid_map=new HashMap<String, Object>();
                        secid_map.put("section_id", jobj3.getString("section_id"));
                        secid_map.put("section_name", jobj3.getString("section_name"));
                        login_array2.add(secid_map);
                        Log.v("login_array2---", "login_array2---" + login_array2.size());
                    }
                }
            }
        }catch (Exception e) {
            // Any parse failure stops the loop partway: classes read before the failure stay in
            // login_array and the rest are missing, so the spinner shows fewer classes.
            e.printStackTrace();
        }

        // Index i+1 of this name list matches index i of login_array, because "Select" takes index
        // 0.
        List<String> list = new ArrayList<String>();
        list.add("Select");
        for (int i = 0; i < login_array.size(); i++) {
            HashMap<String, Object> map = new HashMap<String, Object>(login_array.get(i));
            list.add(map.get("class_name").toString());
        }
        // These first entries are cleared in the class listener before general_spin2 first gets
        // list1 as its adapter.
        List<String> list1 = new ArrayList<String>();
        list1.add("Select");
        for (int i = 0; i < login_array2.size(); i++) {
            HashMap<String, Object> map1 = new HashMap<String, Object>(login_array2.get(i));
            list1.add(map1.get("section_name").toString());
        }






        // subject_array is still empty here, so list_gen holds only the "0" placeholder until a
        // subject response fills it.
        list_gen.add("0");
        for (int i = 0; i < subject_array.size(); i++) {
            list_gen.add(subject_array.get(i).get("subject_id").toString());
            Log.v("subject_array", "subject_array--" + subject_array.get(i).get("subject_id").toString());
        }

        // class_ids_list lines up with the class spinner: for classes {7,"5A"} and {9,"6B"} the
        // names are [Select,5A,6B] and the ids are [0,7,9], so position 2 sends class_id 9.
        class_ids_list.add("0");
        for (int i = 0; i < login_array.size(); i++) {
            class_ids_list.add(login_array.get(i).get("class_id").toString());
            Log.v("log_array", "log_array--" + login_array.get(i).get("class_id").toString());
        }


        for (int i = 0; i < secid_array.size(); i++) {
            HashMap<String, Object> map7 = new HashMap<String, Object>(secid_array.get(i));

            Log.v("jjjj", "android--" + map7.get("section_id"));
        }


        sub_general_spin3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, android.view.View view, int position, long id) {
                // Only the position is kept; the subject id is looked up in list_gen when the
                // message is sent.
                sub_general_spin3_pos = position;

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The class spinner's adapter wraps the list built from login_array, so its positions
        // match class_ids_list.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), R.layout.custom_spinner, list);
        general_spin1.setAdapter(dataAdapter);
        dataAdapter.notifyDataSetChanged();

        general_spin1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, android.view.View view, int position, long id) {
                // The position is stored before anything else so the submit guard sees the current
                // class even if the section lookup below finds nothing.
                general_spin1_pos = position;
                // On the placeholder, the subject spinner gets a new adapter over the same
                // list_gen1 list, which is then cut back to just "Select" below.
                if (position == 0) {
                    ArrayAdapter<String> dataAdapter3 = new ArrayAdapter<String>(getActivity(),
                            R.layout.custom_spinner, list_gen1);
                    sub_general_spin3.setAdapter(dataAdapter3);
                }
                Log.i("onItemSelected     ", "" + class_ids_list.get(position).toString());
                // Position 0 looks up class id "0"; getSectionList then matches no class and
                // returns an empty list, so the section spinner shows only "Select".
                List<HashMap<String, Object>> values = getSectionList(class_ids_list.get(position).toString());
                // Section and subject lists are reset to just their placeholders, so nothing from
                // the previous class stays selectable, and each name list stays the same length as
                // its id list.
                list1.clear();
                section_ids_list.clear();
                list1.add("Select");
                list_gen.clear();
                list_gen1.clear();
                section_ids_list.add("0");
                list_gen.add("0");
                list_gen1.add("Select");
                ((ArrayAdapter<?>) sub_general_spin3.getAdapter()).notifyDataSetChanged();


                // Each section name and id are added together, so section_ids_list[k] is the id
                // shown at list1[k].
                for (int i = 0; i < values.size(); i++) {
                    list1.add(values.get(i).get("section_name").toString());
                    section_ids_list.add(values.get(i).get("section_id").toString());
                }

                // A new adapter is set on every class change; the old section selection is lost
                // and the spinner reports its new selection through the listener below.
                ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(getActivity(), R.layout.custom_spinner, list1);
                general_spin2.setAdapter(dataAdapter2);
                dataAdapter2.notifyDataSetChanged();
                // Subjects are fetched again for the newly picked class, and the response fills
                // list_gen and list_gen1.
                gen_subject_list();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        general_spin2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, android.view.View view, int position, long id) {
                Log.i("", "" + parent.getItemAtPosition(position));
                // This position indexes section_ids_list only when the send request is built.
                general_spin2_pos = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // The subject spinner starts with "Select" alone until the subject request on the next
        // lines answers.
        list_gen1.add("Select");
        ArrayAdapter<String> dataAdapter3 = new ArrayAdapter<String>(getActivity(), R.layout.custom_spinner,
                list_gen1);
        sub_general_spin3.setAdapter(dataAdapter3);
        dataAdapter3.notifyDataSetChanged();
        // Sent once the spinners and the class ids are in place: its class_id is read from
        // general_spin1 when the request is sent, on Volley's own thread.
        gen_subject_list();
        return view;
    }

    /**
     * Calling this replaces the three selection listeners installed in onCreateView with instances
     * of the helper listener classes.
     */
    public void addListenerOnSpinnerItemSelection() {
        general_spin1.setOnItemSelectedListener(new General_com_Spin1_adapter());
        general_spin2.setOnItemSelectedListener(new General_com_Spin2_Adapter());
        sub_general_spin3.setOnItemSelectedListener(new General_Com_Spin3_adapter());
    }

    private Map json_Subject;
    String api_date, cur_mnth;
    LinearLayout gen_com_cal_iv;
    TextView crntdate1;

    public List<HashMap<String, Object>> getsubjectlist(String subID) {
        List<HashMap<String, Object>> subjectList = new ArrayList<HashMap<String, Object>>();
        try {
            JSONObject jobj = new JSONObject(json_Subject);
            String status = jobj.getString("status");
            if (status.equals("success")) {
                JSONArray subj = jobj.optJSONArray("details");
                for (int i = 0; i < subj.length(); i++) {
                    JSONObject jobj2 = subj.getJSONObject(i);
                    jobj2.getString("subject_id");
                    jobj2.getString("subject_name");
                    HashMap<String, Object> mapsub = new HashMap<String, Object>();
                    mapsub.put("section_id", subj.getJSONObject(i).getString("section_id"));
                    mapsub.put("section_name", subj.getJSONObject(i).getString("section_name"));
                    subjectList.add(mapsub);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return subjectList;
    }

    /**
     * Reads the login JSON from the session again on each call and gathers the sections of the
     * class whose class_id equals classID. It returns an empty list when nothing matches (as with
     * "0") or when parsing fails. If two entries share a class_id, their sections are joined in
     * order.
     */
    public List<HashMap<String, Object>> getSectionList(String classID) {
        List<HashMap<String, Object>> sectionList = new ArrayList<HashMap<String, Object>>();
        try {
            JSONObject jobj = new JSONObject(session.getlog_obj());
            String status = jobj.getString("status");
            String details = jobj.optString("details");
            if (status.equals("success")) {
                JSONArray sd = jobj.optJSONArray("school_details");
                for (int i = 0; i < sd.length(); i++) {
                    // TextUtils.equals returns true when both values are null and false when only
                    // one is, so a null classID matches nothing here.
                    if (TextUtils.equals(sd.getJSONObject(i).getString("class_id"), classID)) {
                        JSONArray jo_array = sd.getJSONObject(i).getJSONObject("details").getJSONArray("section_data");
                        for (int j = 0; j < jo_array.length(); j++) {
                            HashMap<String, Object> map = new HashMap<String, Object>();
                            map.put("section_id", jo_array.getJSONObject(j).getString("section_id"));
                            map.put("section_name", jo_array.getJSONObject(j).getString("section_name"));
                            sectionList.add(map);
                        }
                    }
                }
            }
            Log.e("sessionID", "" + sectionList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sectionList;


    }


    /**
     * Shows a progress dialog and POSTs school_id, academic_year_id and the selected class id to
     * WebApi.get_subjects. A success response rebuilds the two subject lists as matching id/name
     * pairs. Each call makes its own RequestQueue, and that queue is stopped when its single
     * request ends.
     */
    public void gen_subject_list() {


        // The dialog is closed by both the success and the error listener, so every path of the
        // request closes it.
        final ProgressDialog pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Loading...");
        pDialog.show();
        final RequestQueue queue = Volley.newRequestQueue(getActivity());
        StringRequest sr = new StringRequest(Request.Method.POST, WebApi.get_subjects , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The queue was made only for this request, so it is stopped as soon as the answer
                // arrives.
                queue.stop();
                Log.v("json_Subject", "json_Subject" + response);
                try {
                    JSONObject jobj = new JSONObject(response);
                    String status = jobj.getString("status");
                    // The lists are reset before the status is checked, so a non-success status
                    // leaves the subject spinner showing only "Select".
                    list_gen1.clear();
                    list_gen.clear();
                    list_gen.add("0");
                    list_gen1.add("Select");


                    if (status.equals("success")) {
                        // A missing details array gives null here, and the NullPointerException
                        // from subj.length() is caught below, leaving only the placeholders.
                        JSONArray subj = jobj.optJSONArray("details");
                        for (int i = 0; i < subj.length(); i++)

                        {
                            JSONObject jobj2 = subj.getJSONObject(i);
                            jobj2.getString("subject_id");
                            jobj2.getString("subject_name");
                            // Id and name are added in the same step: details [{subject_id 12,
                            // subject_name Maths}] gives list_gen [0,12] and list_gen1
                            // [Select,Maths].
                            list_gen.add(jobj2.getString("subject_id"));
                            list_gen1.add(jobj2.getString("subject_name"));

                        }

                    }
                    // The subject spinner shows the names of the class just loaded
                    ((ArrayAdapter<?>) sub_general_spin3.getAdapter()).notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // dismiss() runs after the catch, so the dialog closes whether parsing succeeds or
                // fails.
                pDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError er) {
                // On a network or HTTP error the subject lists are left as they were, and the user
                // gets no message.
                queue.stop();
                pDialog.dismiss();

            }
        }) {
            @Override
            public java.util.Map<String, String> getHeaders() throws AuthFailureError {
                java.util.Map<String, String> params = new HashMap<String, String>();
                params.put("Authorization", WebApi.static_key);
                return params;
            }

            // Volley calls getParams when it builds the body, so the class id comes from the
            // spinner position at that moment, not from when this method was called.
            @Override
            protected java.util.Map<String, String> getParams() {
                java.util.Map<String, String> params = new HashMap<String, String>();

                params.put("school_id",  session.getSchoolid());
                params.put("academic_year_id",  session.getacademicid());
                // Position 0 sends the placeholder class_id "0".
                params.put("class_id", class_ids_list.get(general_spin1.getSelectedItemPosition()).toString());

                return params;
            }
        };
        // With caching off, the response is not kept in Volley's cache, so each call asks the
        // server again.
        sr.setShouldCache(false);
        queue.add(sr);

    }

    /**
     * POSTs the message to WebApi.general_work_class with the class, section and subject ids
     * looked up from the current spinner positions, plus the school, academic year and teacher id
     * from the session. Success swaps in Gen_comments_1, another status shows a "fail" toast, and
     * a network error only closes the dialog.
     */
    public  void send_general_work_class(){


        final ProgressDialog pDialog = new ProgressDialog(getActivity());
        // The dialog gets no message, unlike the subject request's "Loading...".
        pDialog.show();
        final RequestQueue queue = Volley.newRequestQueue(getActivity());
        StringRequest sr = new StringRequest(Request.Method.POST, WebApi.general_work_class, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                queue.stop();
                Log.e("gen", "gen" + response);
                try {

                    JSONObject jobj=new JSONObject(response);
                    String status=jobj.getString("status");
                    Log.e("status","status------(())***"+status);
                    // Only the exact string "success" counts; any other status, including a
                    // missing one, ends up in the toast or the catch.
                    if(status.equals("success")) {
                        FragmentManager fm=getFragmentManager();
                        final FragmentTransaction ftran=fm.beginTransaction();
                        Gen_comments_1 gc=new Gen_comments_1();
                        // Without addToBackStack, pressing Back does not bring this form back
                        // after a successful send.
                        ftran.replace(R.id.frame,gc);
                        ftran.commit();
                        Log.e("gen", "gen com class success");
                    }
                    else
                    {
                        Toast.makeText(getActivity(), "fail", Toast.LENGTH_LONG).show();

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                pDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError er) {
                // The error path shows nothing to the user, so the typed message stays in the form
                // for another try.
                queue.stop();
                pDialog.dismiss();

            }
        }) {
            @Override
            public java.util.Map<String, String> getHeaders() throws AuthFailureError {
                java.util.Map<String, String> params = new HashMap<String, String>();
                params.put("Authorization", WebApi.static_key);

                return params;
            }

            @Override
            protected java.util.Map<String, String> getParams() {
                java.util.Map<String, String> params = new HashMap<String, String>();

                // Each id is read through its matching list at the spinner's current position,
                // e.g. class position 2 with ids [0,7,9] sends class_id 9; the submit guard has
                // already kept all three positions above 0.
                params.put("class_id", class_ids_list.get(general_spin1.getSelectedItemPosition()).toString());
                params.put("section_id", section_ids_list.get(general_spin2.getSelectedItemPosition()).toString());
                params.put("subject_id", list_gen.get(sub_general_spin3.getSelectedItemPosition()).toString());
                params.put("message", add_general.getText().toString());
                params.put("school_id",  session.getSchoolid());
                params.put("academic_year_id",  session.getacademicid());
                params.put("teacher_id",session.getteacher_id());

                Log.e("params", "params" + params.toString());
                return params;
            }
        };
        sr.setShouldCache(false);
        queue.add(sr);
    }

    /**
     * Shows an OK alert with no title and the text "Updated Successfully" through
     * Utils.ShowAlertOk.
     */
    public void submit_comment_confrm_popup() {

        Utils.ShowAlertOk(getActivity(), "", "Updated Successfully");

    }
}
