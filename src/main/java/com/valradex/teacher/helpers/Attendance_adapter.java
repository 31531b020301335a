/*
 * Binds each map in userList to a row with roll number, name, a present image and a leave image,
 * and lets clicks change that map's status_a code and status letter in place. On any day but
 * Sunday, and when status_a is not 4, a present click switches 0 to 1 (A) and turns 1, 2 or 3 into
 * 0 (P). For any other code it sets 3, stores the row index in the session and opens leave
 * details. A leave click on code 2 opens leave details, and on other codes except 4 it sets 3 (L);
 * changes are reported through Add_attendance.addUpdatedUsers and the list is redrawn with
 * notifyDataSetChanged.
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
import android.widget.Toast;

import com.dratefen.teacher.R;
import com.valradex.teacher.Add_attendance;
import com.valradex.teacher.Home;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class Attendance_adapter extends SimpleAdapter {
    Activity activity;
    SessionManager session;
    LayoutInflater inflater;
    int layout;
    List<HashMap<String, Object>> userList;
    int[] to;
    String[] from;
    Add_attendance Madd_attendance;
    String check_status;

    /**
     * Recomputed in every getView and read by both click handlers when they fire.
     */
    int dayOfWeek;
    /**
     * Adapter-wide row views: each getView overwrites these with views from the row being bound.
     */
    LinearLayout rl;
    ImageView stu_status, stu_absent, stu_leave, stu_status_leav;
    LinearLayout list_click;
    ImageView att_present_list, att_leave_list;
    String cur_mnth;
    Calendar startDate;
    Context context;

    public Attendance_adapter(Add_attendance add_attendance, Activity activity,
                              List<HashMap<String, Object>> papers, int rowlayout, String[] from, int[] to) {
        super(activity, papers, rowlayout, from, to);
        this.layout = rowlayout;
        this.userList = papers;
        this.from = from;
        this.to = to;
        this.activity = activity;
        this.Madd_attendance = add_attendance;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        session = new SessionManager(activity);
    }

    @Override
    public int getCount() {
        // Row count follows userList, the same list the superclass was given.
        return userList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed index rather than a row object.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("CutPasteId")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        // Views are looked up once per inflated row, and the holder is kept in the view's tag for
        // recycled rows.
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

        // The casts need the roll number and name values to be CharSequence, such as String; any
        // other type throws ClassCastException.
        holder.stu_id.setText((CharSequence) userList.get(position).get("student_rollno"));
        holder.stu_name.setText((CharSequence) userList.get(position).get("student_name"));

        // Every map needs a status_a value, because toString is called on it here and in both
        // handlers.
        Log.e("**********", "stautus a in adap is : " + userList.get(position).get("status_a").toString());


        // Day of week and today's dd-MM-yyyy string are recomputed on each bind. Only dayOfWeek is
        // read by the handlers; cur_mnth only goes to the log.
        startDate = Calendar.getInstance();
        dayOfWeek = startDate.get(Calendar.DAY_OF_WEEK);
        Log.e("startDate", "startDate is :" + startDate);
        Log.e("dayOfWeek", "dayOfWeek is :" + dayOfWeek);
        Calendar c = Calendar.getInstance();

        final SimpleDateFormat mnth = new SimpleDateFormat("dd-MM-yyyy");
        cur_mnth = mnth.format(c.getTime());

        Log.i("cur_mnth", "cur_mnth is :" + cur_mnth);
        Log.i("session.getChangeDate()", " session.getChangeDate() " + session.getChangeDate());

        // For codes other than 4, 1 and 0, this block only logs when the code is 2 or 3; it does
        // not change the row.
        if (!userList.get(position).get("status_a").toString().equals("4")
                && !userList.get(position).get("status_a").toString().equals("1")
                && !userList.get(position).get("status_a").toString().equals("0")) {
            if (userList.get(position).get("status_a").toString().equals("2")) {

                Log.e("state leave22222222", "state leave22222222");
            } else if (userList.get(position).get("status_a").toString().equals("3")) {

                Log.e("state 3333333333333", "state 3333333333333");
            }
        }
        // Both images are made visible on every bind, whatever the status.
        holder.stu_leave.setVisibility(View.VISIBLE);
        holder.stu_status.setVisibility(View.VISIBLE);
        Log.v("adapter", "adapter status is " + userList.get(position).get("status"));


        // Looked up again outside the holder on each bind. The two images resolve to the same
        // views as holder.stu_status and holder.stu_leave, since the ids match.
        list_click = (LinearLayout) convertView.findViewById(R.id.tabrl_1_click);
        att_present_list = (ImageView) convertView.findViewById(R.id.att_present_list);
        att_leave_list = (ImageView) convertView.findViewById(R.id.att_leave_list);
        att_present_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pos copies the bound index for the later session call.
                int pos = position;
                /*for sunday popup and block attaenda for Sunday*/
                if (dayOfWeek == Calendar.SUNDAY) {

                    Toast.makeText(activity, activity.getResources().getString(R.string.sunday_popup), Toast.LENGTH_SHORT).show();

                } else {
                    // A code of 4 leaves the map unchanged, though the list is still redrawn
                    // below.
                    if (!userList.get(position).get("status_a").toString().equals("4")) {
                        if (userList.get(position).get("status_a").toString().equals("3")) {
                            // The same map object is edited, so removing it and adding it back at
                            // the same index keeps the list's size and order; addUpdatedUsers then
                            // receives that map.
                            HashMap<String, Object> list = userList.get(position);
                            list.put("status_a", "0");
                            list.put("status", "P");
                            userList.remove(position);
                            userList.add(position, list);


                            Madd_attendance.addUpdatedUsers(userList.get(position));
                            Log.e("userList.get(position)", "data in leave present is is :");

                        } else if (userList.get(position).get("status_a").toString().equals("2")) {

                            HashMap<String, Object> list = userList.get(position);
                            list.put("status_a", "0");
                            list.put("status", "P");
                            userList.remove(position);
                            userList.add(position, list);


                            Madd_attendance.addUpdatedUsers(userList.get(position));
                            Log.e("userList.get(position)", "data in leave present is is :");
                        } else if (userList.get(position).get("status_a").toString().equals("1") && !userList.get(position).get("status_a").toString().equals("2")) {
                            HashMap<String, Object> list = userList.get(position);
                            list.put("status_a", "0");
                            list.put("status", "P");
                            userList.remove(position);
                            userList.add(position, list);


                            Madd_attendance.addUpdatedUsers(userList.get(position));
                        } else if (userList.get(position).get("status_a").toString().equals("0") && !userList.get(position).get("status_a").toString().equals("2")) {
                            HashMap<String, Object> list = userList.get(position);
                            list.put("status_a", "1");
                            list.put("status", "A");
                            userList.remove(position);
                            userList.add(position, list);

                            Madd_attendance.addUpdatedUsers(userList.get(position));

                        } else {

                            // Any code not handled above becomes 3 without a new status letter.
                            // The session flag and row index are set before Leave_details opens,
                            // and saveLastValues runs before the map is reported.
                            HashMap<String, Object> list = userList.get(position);
                            list.put("status_a", "3");
                            userList.remove(position);
                            userList.add(position, list);
                            session = new SessionManager(activity);
                            session.setteacher_defaultclass_id_comp(true);

                            session.setLeave_Student_id(pos);

                            Home.instance().Leave_details();
                            Madd_attendance.saveLastValues();
                            Madd_attendance.addUpdatedUsers(userList.get(position));

                        }
                    }
                    // Redraws after every click that is not on a Sunday, whether or not the map
                    // changed.
                    notifyDataSetChanged();
                }
            }
        });

        att_leave_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = position;
                Log.e("status", "status is : " + userList.get(position).get("status_a").toString());

                                /*for sunday popup and block attaenda for Sunday*/
                if (dayOfWeek == Calendar.SUNDAY) {
                    Toast.makeText(activity, activity.getResources().getString(R.string.sunday_popup), Toast.LENGTH_SHORT).show();
                    Log.i("year", "sunday  ");

                } else {

                    if (!userList.get(position).get("status_a").toString().equals("4")) {


                        // For code 2, Leave_details is called, and called again when the session
                        // attendance status is also 2. The row index is stored after those calls,
                        // and the map is left as it is.
                        if (userList.get(position).get("status_a").toString().equals("2")) {

                            Home.instance().Leave_details();
                            if (session.getAttendanceStatus().equals("2")) {

                                Home.instance().Leave_details();
                            } else if (!session.getAttendanceStatus().equals("empty")) {

                                Log.i("year", " edlseeee3e3eeeeee4 ");
                            }

                            session.setLeave_Student_id(pos);
                        } else {

                            // Any other code, including 0 and 1, becomes 3 with status L;
                            // saveLastValues runs before the change is reported.
                            HashMap<String, Object> list = userList.get(position);
                            list.put("status_a", "3");
                            list.put("status", "L");
                            userList.remove(position);
                            userList.add(position, list);

                            session = new SessionManager(activity);
                            session.setteacher_defaultclass_id_comp(true);
                            Madd_attendance.saveLastValues();
                            Madd_attendance.addUpdatedUsers(userList.get(position));

                        }
                    }
                    notifyDataSetChanged();

                }

            }
        });


        return convertView;
    }


    /**
     * Holds the row views found once at inflation; getView fills stu_id, stu_name, stu_status and
     * stu_leave.
     */
    class ViewHolder {
        TextView stu_id;
        TextView stu_name;
        ImageView stu_status, stu_absent, stu_leave;
        RelativeLayout rl;
    }
}
