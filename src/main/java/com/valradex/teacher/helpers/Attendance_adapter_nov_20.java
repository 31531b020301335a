/*
 * Drives an attendance list: each row shows a student's roll number and name from a row map, plus
 * a present icon and a leave icon that change the row's status codes. Each map holds "status_a"
 * ("0", "1" or "2") and a matching "status" letter ("P", "A" or "L"). Clicks edit that map in
 * place and call notifyDataSetChanged, so the list redraws from the same list passed to the
 * superclass. The session's attendance-update state picks the click rules: with "0" both icons
 * toggle, and with any other value only the leave icon gets a listener in that call. Marking a row
 * as leave stores its index in the session and calls Add_attendance.saveLastValues.
 */
package com.valradex.teacher.helpers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.dratefen.teacher.R;
import com.valradex.teacher.Add_attendance;
import com.valradex.teacher.Home;

import java.util.HashMap;
import java.util.List;

public class Attendance_adapter_nov_20 extends SimpleAdapter {
    /**
     * Row layout resource passed to the superclass and inflated here for each new row view.
     */
    int layout;
    Activity activity;
    SessionManager session;

    Context context;
    LayoutInflater inflater;
    /**
     * Same list handed to SimpleAdapter; the listeners edit maps inside it and getCount reads its
     * size, so the count and the drawn rows come from one source.
     */
    List<HashMap<String, Object>> userList;
    String[] from;
    int[] to;
    ImageView stu_status,stu_leave,stu_absent,stu_status_leav,att_present_list,att_leave_list;
    LinearLayout list_click;


    LinearLayout rl;
    /**
     * Screen whose saveLastValues is called each time a row is marked as leave.
     */
    Add_attendance Madd_attendance;

    /**
     * The inflater and the session are built once from the activity; getView reads the session on
     * every bind to choose which click rules apply.
     */
    public Attendance_adapter_nov_20(Add_attendance add_attendance, Activity activity, List<HashMap<String, Object>> items,
                                     int resource, String[] from, int[] to) {
        super(activity, items, resource, from, to);
        this.layout = resource;
        this.userList = items;
        this.from = from;
        this.to = to;
        this.activity = activity;
        this.Madd_attendance = add_attendance;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        session= new SessionManager(activity);

    }
    @Override
    public int getCount() {
        return userList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself as an Integer, not the row map, so callers wanting the
        // student data must read userList.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * New row views get their children looked up once and stored in a ViewHolder tag, and recycled
     * ones reuse that tag. Texts and listeners are rebound for the current position on every call,
     * so a recycled row acts on its new index rather than its old one.
     */
    @SuppressLint("CutPasteId")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(layout, null);
            holder = new ViewHolder();
            holder.stu_id = (TextView) convertView.findViewById(R.id.att_student_id_list);
            holder.stu_name = (TextView) convertView.findViewById(R.id.att_name_list);
            holder.stu_status = (ImageView) convertView.findViewById(R.id.att_present_list);
            holder.stu_leave = (ImageView) convertView.findViewById(R.id.att_leave_list);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The casts need String or other CharSequence values under these keys; any other type
        // throws ClassCastException.
        holder.stu_id.setText((CharSequence) userList.get(position).get("student_rollno"));
        holder.stu_name.setText((CharSequence) userList.get(position).get("student_name"));
        // Calling toString on "status_a" requires every row map to carry that key; a missing key
        // throws NullPointerException here.
        Log.e("**********","stautus a in adap is : "+ userList.get(position).get("status_a").toString());

        if (userList.get(position).get("status_a").toString().equals("1") || userList.get(position).get("status_a").toString().equals("0")  || userList.get(position).get("status_a").toString().equals("1")) {

        } else if (userList.get(position).get("status_a").toString().equals("2")) {
            Log.e("state 22222222","state 22222222");
        } else if (userList.get(position).get("status_a").toString().equals("2") && userList.get(position).get("status_a").toString().equals("1") && userList.get(position).get("status_a").toString().equals("2")){
            holder.stu_status.setClickable(false);
        }
        // Both icons are made visible on every bind, whatever the row's status code.
        holder.stu_leave.setVisibility(View.VISIBLE);
        holder.stu_status.setVisibility(View.VISIBLE);

        Log.v("adapter", "adapter status is "+userList.get(position).get("status")) ;

        // These ids are the same ones stored in holder.stu_status and holder.stu_leave, so the
        // listeners below attach to the icons the holder already holds.
        list_click = (LinearLayout)convertView.findViewById(R.id.tabrl_1_click);
        att_present_list = (ImageView)convertView.findViewById(R.id.att_present_list);
        att_leave_list = (ImageView)convertView.findViewById(R.id.att_leave_list);


        // A stored update state of "0" lets both icons change status freely; any other value only
        // lets the leave icon mark leave.
        if (session.getAttUpdateState().equals("0")) {


            // Present icon cycles a row: "1"/"A" becomes "0"/"P", "0"/"P" becomes "1"/"A", a row
            // on "2" is left as it is, and any other code falls to the leave branch. Example: a
            // row on "0" clicked once shows "1"/"A", and clicked again shows "0"/"P".
            att_present_list.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = position;


                    if (userList.get(position).get("status_a").toString().equals("2")){
                        Log.e("2222222222222222222","22222222222222222 status is : "+userList.get(position).get("status_a").toString());
                    }
                    else {
                        Log.e("status", "status is : " + userList.get(position).get("status_a").toString());

                        if (userList.get(position).get("status_a").toString().equals("1") && !userList.get(position).get("status_a").toString().equals("2")) { //Absent calsulation

                            HashMap<String, Object> list = userList.get(position);

                            list.put("status_a", "0");
                            list.put("status", "P");

                            // The map was already changed in place, so removing it and re-adding
                            // it at the same index leaves the list's size and order unchanged.
                            userList.remove(position);
                            userList.add(position, list);

                        } else if (userList.get(position).get("status_a").toString().equals("0") && !userList.get(position).get("status_a").toString().equals("2")) { //Present calculation

                            HashMap<String, Object> list = userList.get(position);

                            list.put("status_a", "1");
                            list.put("status", "A");

                            userList.remove(position);
                            userList.add(position, list);
                        } else { // leave calculation

                            // Reached only for a "status_a" value other than "0", "1" or "2"; the
                            // row is then set to leave exactly as a leave-icon click would set it.
                            HashMap<String, Object> list = userList.get(position);

                            list.put("status_a", "2");
                            list.put("status", "L");
                            userList.remove(position);
                            userList.add(position, list);
                            // A new SessionManager replaces the field before the flag and the row
                            // index pos are written, and saveLastValues is called only once the
                            // session holds them.
                            session = new SessionManager(activity);
                            session.setteacher_defaultclass_id_comp(true);
                            session.setLeave_Student_id(pos);
                            Madd_attendance.saveLastValues();

                        }

                        // Redraws the list so getView rebinds each visible row from the updated
                        // maps.
                        notifyDataSetChanged();

                    }

                }
            });







            // Leave icon toggles between leave and present: "2" goes to "0"/"P", and any other
            // code goes to "2"/"L" with the same session and save steps as above. Example: an
            // absent row on "1" clicked here becomes leave, and a second click makes it present,
            // not absent again.
            att_leave_list.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int pos = position;
                    Log.e("status", "status is : " + userList.get(position).get("status_a").toString());

                    if (userList.get(position).get("status_a").toString().equals("2")) {

                        HashMap<String, Object> list = userList.get(position);

                        list.put("status_a", "0");
                        list.put("status", "P");
                        userList.remove(position);
                        userList.add(position, list);

                    } else {
                        HashMap<String, Object> list = userList.get(position);

                        list.put("status_a", "2");
                        list.put("status", "L");
                        userList.remove(position);
                        userList.add(position, list);
                        session = new SessionManager(activity);
                        session.setteacher_defaultclass_id_comp(true);
                        session.setLeave_Student_id(pos);
                        Madd_attendance.saveLastValues();

                    }
                    notifyDataSetChanged();
                }
            });

        }
        else{
            // In this mode a click on a row with "0" or "1" changes nothing. Any other code,
            // including "2", is set to "2"/"L" and goes through the leave steps, with
            // Home.instance().Leave_details() called before saveLastValues.
            att_leave_list.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = position;
                    if (userList.get(position).get("status_a").toString().equals("1") && !userList.get(position).get("status_a").toString().equals("2")
                            || userList.get(position).get("status_a").toString().equals("0") && !userList.get(position).get("status_a").toString().equals("2")){
                    }
                    else {
                        // leave calculation
                        Log.e("else detailssssssssss","else detailssssssssss");

                        HashMap<String, Object> list = userList.get(position);

                        list.put("status_a", "2");
                        list.put("status", "L");

                        userList.remove(position);
                        userList.add(position, list);
                        session = new SessionManager(activity);
                        session.setteacher_defaultclass_id_comp(true);
                        session.setLeave_Student_id(pos);
                        Home.instance().Leave_details();
                        Madd_attendance.saveLastValues();
                    }

                    // Runs even when the click changed nothing, so the list is redrawn either way.
                    notifyDataSetChanged();
                }
            });
        }

        return convertView;
    }
    /**
     * Child views cached per row view through setTag, so recycled rows skip the findViewById
     * lookups.
     */
    class ViewHolder{
        ImageView stu_absent;
        ImageView stu_leave;
        ImageView stu_status;
        RelativeLayout rl;
        TextView stu_id;
        TextView stu_name;

    }
}
