/*
 * Drives a student picker list: each row shows a roll number, a name and a checkbox image drawn
 * from the row map's Boolean "check_slected" flag. A tap on the checkbox or anywhere on the row
 * flips that flag in place and works out whether every row is now selected. That result goes to
 * the Generl_Comments fragment through selectedStatus, then the list redraws and
 * Home.gencom_student is called. The list, fragment and activity all come in through the
 * constructor and are shared by both click handlers.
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
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.dratefen.teacher.R;
import com.valradex.teacher.Generl_Comments;
import com.valradex.teacher.Home;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class General_indiv_Adapter extends SimpleAdapter {
    int layout;
    /**
     * The click handlers cast it to Home, so it must be a Home.
     */
    Activity activity;
    SessionManager session;
    /**
     * Told through selectedStatus, after each tap, whether every row is now selected.
     */
    Generl_Comments fragment;

    Context context;
    LayoutInflater inflater;
    /**
     * Same list given to SimpleAdapter; each map must hold a Boolean under "check_slected",
     * because the casts below unbox it and a missing value throws NullPointerException.
     */
    List<HashMap<String, Object>> userList;
    String[] from;
    int[] to;
    ImageView check,uncheck;

    public General_indiv_Adapter(final Activity activity, List<HashMap<String, Object>> items,
                                 int resource, String[] from, int[] to, Generl_Comments fragment) {
        super(activity, items, resource, from, to);
        this.layout = resource;
        this.userList = items;
        this.from = from;
        this.to = to;
        this.activity = activity;
        this.fragment = fragment;

        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        return userList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position as an Integer rather than the row map.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("static-access")
    @SuppressLint("CutPasteId")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(layout, null);
            holder = new ViewHolder();
            holder.stu_id = (TextView) convertView.findViewById(R.id.student_id_gen);
            holder.stu_name = (TextView) convertView.findViewById(R.id.Student_name_gen);
            // Stud_checked and com_check both point at the same gen_checkbox view; only com_check
            // is read below.
            holder.Stud_checked = (ImageView) convertView.findViewById(R.id.gen_checkbox);
            holder.com_check = (ImageView) convertView.findViewById(R.id.gen_checkbox);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.stu_id.setText((CharSequence) userList.get(position).get("student_rollno"));
        holder.stu_name.setText((CharSequence) userList.get(position).get("student_name"));
        final int pos = position;

        final Calendar startDate = Calendar.getInstance();
			/* Sunday check */
        int dayOfWeek = startDate.get(Calendar.DAY_OF_WEEK);
        Log.e("startDate", "startDate is :" + startDate);

        if (dayOfWeek == Calendar.SUNDAY) {
            Log.i("year", "sunday  ");
        } else {
            Log.i("year", " not sunday ");
            Log.i("year", "not sunday  ");
        }
        // The checkbox image always shows the row's flag, also on a recycled row
        if ((Boolean) userList.get(position).get("check_slected")){
            holder.com_check.setImageResource(R.mipmap.check_select_green);
        }else {
            holder.com_check.setImageResource(R.mipmap.check_deselect_green);
        }

        // Checkbox tap: flips this row's flag, then scans all rows to decide whether every one is
        // selected.
        holder.com_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Boolean check = false;
                if ((Boolean) userList.get(position).get("check_slected")) {
                    HashMap<String ,Object> map  = userList.get(position);
                    map.put("check_slected",false);

                } else {
                    HashMap<String ,Object> map  = userList.get(position);
                    map.put("check_slected",true);
                }
                // check ends true only if every flag is true, because the first false flag sets it
                // false and stops the scan. Example: flags true, false, true give false at index
                // 1, and an empty list leaves it false.
                for (int i=0;i<userList.size();i++){
                    if ((Boolean) userList.get(i).get("check_slected")){
                        check = true;
                    }else {
                        check = false;
                        break;
                    }
                }
                // The fragment hears the result before the redraw, and Home.gencom_student runs
                // after the flags are already updated.
                fragment.selectedStatus(check);
                notifyDataSetChanged();
                ((Home)activity).gencom_student();
                Log.i("posss","possss"+pos);
            }
        });
        // Tapping the row body does the same flip, scan and callbacks as the checkbox, without the
        // log line.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Boolean check = false;
                if ((Boolean) userList.get(position).get("check_slected")) {
                    HashMap<String ,Object> map  = userList.get(position);
                    map.put("check_slected",false);

                } else {
                    HashMap<String ,Object> map  = userList.get(position);
                    map.put("check_slected",true);
                }
                for (int i=0;i<userList.size();i++){
                    if ((Boolean) userList.get(i).get("check_slected")){
                        check = true;
                    }else {
                        check = false;
                        break;
                    }
                }
                fragment.selectedStatus(check);
                notifyDataSetChanged();
                ((Home)activity).gencom_student();
            }
        });
        return convertView;
    }
    class ViewHolder{
        TextView stu_id;
        TextView stu_name;
        ImageView stud_unchecked;
        ImageView Stud_checked;
        ImageView com_check;

    }
}
