/*
 * Binds each AttendanceModel in attendarry to a row with roll number, name and three status images
 * (present, absent, leave), where the chosen status keeps its colours and the other two are
 * greyed. A click on an image or its surrounding layout first asks checkSunday whether changes are
 * allowed, then recolours the row and calls takenAttendance, which replaces the model at that
 * index and tells the Add_attendance screen to refresh. getView stores the day of week and today's
 * dd-MM-yyyy string in fields that the click handlers read later, so a handler uses the values
 * from the latest bind. The userList maps are read only to decide whether a leave click opens
 * leave details.
 */
package com.valradex.teacher.helpers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.dratefen.teacher.R;
import com.valradex.teacher.Add_attendance;
import com.valradex.teacher.Home;
import com.valradex.teacher.utils.AppLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class AttendanceAdapt extends SimpleAdapter {
    Activity activity;
    SessionManager session;
    LayoutInflater inflater;
    int layout;
    /**
     * Maps given to SimpleAdapter; here only their status_a entries are read, by the same index as
     * attendarry.
     */
    List<HashMap<String, Object>> userList;
    int[] to;
    String[] from;
    Add_attendance Madd_attendance;
    /**
     * Backing data for the rows: getCount returns its size and takenAttendance replaces entries in
     * place.
     */
    ArrayList<AttendanceModel> attendarry;

    /**
     * Written at the end of each getView and read by checkSunday when a handler fires.
     */
    int dayOfWeek;
    String cur_mnth;
    Calendar startDate;

    public AttendanceAdapt(Add_attendance add_attendance, Activity activity,
                           List<HashMap<String, Object>> papers, ArrayList<AttendanceModel> attendarry, int rowlayout, String[] from, int[] to) {
        super(activity, papers, rowlayout, from, to);
        this.layout = rowlayout;
        this.userList = papers;
        this.from = from;
        this.to = to;
        this.activity = activity;
        this.Madd_attendance = add_attendance;
        this.attendarry = attendarry;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        session = new SessionManager(activity);
    }

    @Override
    public int getCount() {
        // Row count follows attendarry, not the maps passed to the superclass, so the two lists
        // can differ in size.
        return attendarry.size();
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
        startDate = Calendar.getInstance();
        final ViewHolder holder;
        // Views are looked up once per inflated row, and the holder is kept in the view's tag for
        // recycled rows.
        if (convertView == null) {
            convertView = inflater.inflate(layout, null);
            holder = new ViewHolder();

            holder.stu_id = (TextView) convertView.findViewById(R.id.row_att_student_id_list);
            holder.stu_name = (TextView) convertView.findViewById(R.id.row_att_name_list);
            holder.row_att_present_list = (ImageView) convertView.findViewById(R.id.row_att_present_list);
            holder.row_att_leave_list = (ImageView) convertView.findViewById(R.id.row_att_leave_list);
            holder.row_att_absent_list = (ImageView) convertView.findViewById(R.id.row_att_absent_list);

            holder.row_att_present_list_ll = (LinearLayout) convertView.findViewById(R.id.row_att_present_list_ll);
            holder.row_att_absent_list_ll = (LinearLayout) convertView.findViewById(R.id.row_att_absent_list_ll);
            holder.row_att_leave_list_ll = (LinearLayout) convertView.findViewById(R.id.row_att_leave_list_ll);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.stu_id.setText(attendarry.get(position).getStudent_rollno());
        holder.stu_name.setText(attendarry.get(position).getStudent_name());

        // Lowercasing lets "P", "A" and "L" take the same branches as the lowercase letters.
        String attend_state = attendarry.get(position).getAttendance_status().toLowerCase();
        if (attend_state.equals("p")) {
            setAttendanceButton(holder.row_att_present_list,holder.row_att_absent_list,holder.row_att_leave_list,"p");
        } else if (attend_state.equals("a")) {
            setAttendanceButton(holder.row_att_present_list,holder.row_att_absent_list,holder.row_att_leave_list,"a");
        } else if (attend_state.equals("l")) {
            setAttendanceButton(holder.row_att_present_list,holder.row_att_absent_list,holder.row_att_leave_list,"l");
        } else {
            // Any other status runs all three cases in turn and the last call wins. For example,
            // an empty status ends with present in colour and absent and leave greyed.
            setAttendanceButton(holder.row_att_present_list,holder.row_att_absent_list,holder.row_att_leave_list,"a");
            setAttendanceButton(holder.row_att_present_list,holder.row_att_absent_list,holder.row_att_leave_list,"l");
            setAttendanceButton(holder.row_att_present_list,holder.row_att_absent_list,holder.row_att_leave_list,"p");
        }
        // Listeners are set again on every bind, so a recycled row writes to the position it now
        // shows and not the one it was created for.
        final ViewHolder finalHolder = holder;
        // All six handlers follow one pattern: checkSunday must return false, then the row is
        // recoloured first and the model updated second.
        holder.row_att_present_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!checkSunday()){
                    setAttendanceButton(finalHolder.row_att_present_list,finalHolder.row_att_absent_list,finalHolder.row_att_leave_list,"p");
                    takenAttendance("p",position,attendarry.get(position).getStudent_name(),attendarry.get(position).getStudent_id());
                }
            }
        });

        holder.row_att_absent_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkSunday()) {
                    setAttendanceButton(finalHolder.row_att_present_list, finalHolder.row_att_absent_list, finalHolder.row_att_leave_list, "a");
                    takenAttendance("a", position, attendarry.get(position).getStudent_name(), attendarry.get(position).getStudent_id());
                }
            }
        });

        holder.row_att_leave_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkSunday()) {
                    setAttendanceButton(finalHolder.row_att_present_list, finalHolder.row_att_absent_list, finalHolder.row_att_leave_list, "l");
                    takenAttendance("l", position, attendarry.get(position).getStudent_name(), attendarry.get(position).getStudent_id());
                }
            }
        });

        // The surrounding layouts repeat the image handlers, so the whole area around each image
        // takes the same click.
        holder.row_att_present_list_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!checkSunday()){
                    setAttendanceButton(finalHolder.row_att_present_list,finalHolder.row_att_absent_list,finalHolder.row_att_leave_list,"p");
                    takenAttendance("p",position,attendarry.get(position).getStudent_name(),attendarry.get(position).getStudent_id());
                }
            }
        });

        holder.row_att_absent_list_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkSunday()){
                    setAttendanceButton(finalHolder.row_att_present_list, finalHolder.row_att_absent_list, finalHolder.row_att_leave_list, "a");
                    takenAttendance("a", position, attendarry.get(position).getStudent_name(), attendarry.get(position).getStudent_id());
                 }
            }
        });


        holder.row_att_leave_list_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkSunday()) {
                    setAttendanceButton(finalHolder.row_att_present_list, finalHolder.row_att_absent_list, finalHolder.row_att_leave_list, "l");
                    takenAttendance("l", position, attendarry.get(position).getStudent_name(), attendarry.get(position).getStudent_id());
                }
            }
        });
        // These fields are written after the handlers are attached. The handlers read them only
        // when clicked, so by then they hold the values from this or a later bind.
        startDate = Calendar.getInstance();
        final Calendar c = Calendar.getInstance();
        final SimpleDateFormat mnth = new SimpleDateFormat("dd-MM-yyyy");
        cur_mnth = mnth.format(c.getTime());
        dayOfWeek = startDate.get(Calendar.DAY_OF_WEEK);
        return convertView;
    }


    /**
     * Colours one image by clearing its filter and greys the other two. Matching is case sensitive
     * here, and a status other than p, a or l leaves all three images unchanged.
     */
    public void setAttendanceButton(ImageView present, ImageView absent, ImageView leave, String status){
        AppLog.LOGE("Click Data---->"+status);
        AppLog.LOGE("Click dayOfWeek---->"+dayOfWeek);
        if (status.equals("p")) {
            present.clearColorFilter();
                absent.setColorFilter(AppUtils.grey_255_rgb());
                leave.setColorFilter(AppUtils.grey_255_rgb());
        } else if (status.equals("a")) {
                present.setColorFilter(AppUtils.grey_255_rgb());
                absent.clearColorFilter();
                leave.setColorFilter(AppUtils.grey_255_rgb());
        } else if(status.equals("l")){
                present.setColorFilter(AppUtils.grey_255_rgb());
                absent.setColorFilter(AppUtils.grey_255_rgb());
                leave.clearColorFilter();
        }
    }

    /**
     * Greys all three images, a state that no status passed to setAttendanceButton produces.
     */
    public void setColorfilterInit(ImageView present, ImageView absent, ImageView leave){
        leave.setColorFilter(AppUtils.grey_255_rgb());
        present.setColorFilter(AppUtils.grey_255_rgb());
        absent.setColorFilter(AppUtils.grey_255_rgb());
    }



    /**
     * The entry at pos is replaced with a new model holding the status, roll number, name and id.
     * The Add_attendance screen is then told to refresh.
     */
    public ArrayList<AttendanceModel> takenAttendance(String a_status,int pos,String name,String id){
        AttendanceModel amodel = new AttendanceModel();
        amodel.setAttendance_status(a_status);
        amodel.setStudent_name(name);
        amodel.setStudent_id(id);
        // The roll number is not passed in, so it is copied from the old entry before set replaces
        // it.
        amodel.setStudent_rollno(attendarry.get(pos).getStudent_rollno());
        attendarry.set(pos, amodel);
        // The refresh runs before the leave check, so the screen is told of the new status even
        // when leave details then open.
        updateAttendance();
        // A student whom the loaded attendance has on leave opens the leave details
        if (a_status.equals("l") && "2".equals(userList.get(pos).get("status_a"))) {
            // Stores the row index, not the student id, as the leave student.
            session.setLeave_Student_id(pos);
            Home.instance().Leave_details();
        }
        return attendarry;
    }

    public void updateAttendance(){
        // Delegates to the screen passed to the constructor.
        Madd_attendance.attendanceAfterUpdate();
    }

    // Returns true (and shows a toast) when attendance may not be changed today
    public boolean checkSunday(){
        // Returns false only when the session's change date equals today's dd-MM-yyyy string and
        // today is not Sunday. A different date shows the not-updatable toast and a Sunday shows
        // the Sunday toast; both of those return true.
        if(!session.getChangeDate().equals(cur_mnth)){
            Toast.makeText(activity, activity.getResources().getString(R.string.att_not_update), Toast.LENGTH_SHORT).show();
        }else{
            if (dayOfWeek == Calendar.SUNDAY) {
                showSundaytoast();
            } else {
                return false;
            }
        }
        return true;
    }

    public void showSundaytoast(){
        Toast.makeText(activity, activity.getResources().getString(R.string.sunday_popup), Toast.LENGTH_SHORT).show();
    }

    /**
     * Holds the row views found once at inflation; each _ll layout wraps the image with the
     * matching name.
     */
    class ViewHolder {
        TextView stu_id;
        TextView stu_name;
        ImageView row_att_present_list, row_att_leave_list, row_att_absent_list;
        LinearLayout row_att_present_list_ll,row_att_leave_list_ll,row_att_absent_list_ll;
    }
}
