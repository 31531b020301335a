/*
 * Shows the leave details of one student, taken from the attendance JSON saved in the session.
 * onCreateView parses each entry of its "students" array into two lists kept in the same order:
 * one holds roll number, name and status, the other holds the leave record. It then shows the
 * entry at the index SessionManager.getLeave_Student_id() returns. Leave dates arrive as
 * yyyy-MM-dd and are shown as dd-MM-yyyy. A student with no leave_details gets a fixed record
 * whose message is "Marked by School".
 */
package com.valradex.teacher;

import android.app.Fragment;
import android.net.ParseException;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratefen.teacher.R;
import com.valradex.teacher.helpers.SessionManager;
import com.valradex.teacher.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Attendance_details extends Fragment{
	
	String class_name_atten;
	ArrayList<HashMap<String, Object>> log_array2, det_array,id_array,attend_array3,log_array4,student_array;
	
	ArrayList<HashMap<String, Object>> secid_array;
	String class_id_atten, attendance_status, class_name, section_name,section_name_atten, section_id_atten, student_name, student_id, class_id, section_id,leave_status, status_leav;
	String login;
	
	TextView stdnme,stats,subject,from,to,subj_dis,reason_tv,roll;

	ArrayList<HashMap<String, Object>> log_array,att_leav_array,att_leav_details_array;
	String att_leav_string,leave_details;
	SessionManager session;
	String leave_type,leave_frm, leave_to,leave_message;
	 @Override
	 public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		 final View view = inflater.inflate(R.layout.attendance_details, container, false);
		 session = new SessionManager(getActivity());
		 ((Home)getActivity()).login();
		 Utils.utilsAyLogin(getActivity());
		 // Attendance response saved in the session; if it has no "students" array, jarray is
		 // null, the loop throws and both lists stay empty.
		 att_leav_string = session.getjson_attend();
		 roll=(TextView)view.findViewById(R.id.att_det_roll_no_dis);
		 stdnme = (TextView)view.findViewById(R.id.att_det_stud_name_dis);
		 stats= (TextView)view.findViewById(R.id.att_det_status_dis);
		 subject=(TextView)view.findViewById(R.id.att_det_subj_dis);
		 from=(TextView)view.findViewById(R.id.att_det_from_dis);
		 to=(TextView)view.findViewById(R.id.att_det_to_dis);
		 reason_tv=(TextView)view.findViewById(R.id.att_det_reason_dis);
		 
		 Log.e("leavpos", "leavpos" + session.getLeave_Student_id());
		 	Log.e("leavpos", "leavpos" + session.getjson_attend());
			 try {
				 	
				    att_leav_array = new ArrayList<HashMap<String,Object>>();
				    att_leav_details_array = new ArrayList<HashMap<String,Object>>();
					JSONObject jobj = new JSONObject(att_leav_string);
					
					JSONArray jarray = jobj.optJSONArray("students");
					for(int i = 0; i<jarray.length(); i++)
					{
						JSONObject subjobj = jarray.getJSONObject(i);
							
						
					
						final HashMap<String, Object> log_map = new HashMap<String, Object>();
						
						
						// A missing field reads as empty, so one short entry does not drop the
						// students after it
						log_map.put("student_rollno", subjobj.optString("student_rollno"));
						log_map.put("student_name",subjobj.optString("student_name"));
						log_map.put("attendance_status",subjobj.optString("attendance_status"));
						// When leave_details is a nested object, optString returns its JSON text,
						// which is parsed again below; a missing key gives "".
						String detais_leav = subjobj.optString("leave_details");
						Log.i("detais_leav", "detais_leav is :"+ detais_leav);
						if(detais_leav.isEmpty())
						{
							// No leave request: the absence was marked by the school
							final HashMap<String, Object> map2 = new HashMap<String, Object>();
							map2.put("result", "3");
							// These fixed texts do not parse as yyyy-MM-dd, so for such a student
							// the date parsing below fails and the from and to views keep their
							// layout text.
							map2.put("leave_id", "leave_id");
							map2.put("leave_message", "Marked by School");
							map2.put("leave_from", "leave_from");
							map2.put("leave_to", "leave_to");
							map2.put("leave_type", "");
							
							att_leav_details_array.add(map2);
							
						}
						else
						{
							Log.e("detais_leav", "detais_leave string  is :"+ detais_leav);
						
						// A leave_details value that is not valid JSON, or that lacks one of the
						// six keys below, throws and ends parsing for this student and all later
						// ones.
						final JSONObject leobj = new JSONObject(detais_leav);
					
						
						final HashMap<String, Object> map2 = new HashMap<String, Object>();
						
						map2.put("result", leobj.getString("result"));
						map2.put("leave_id", leobj.getString("leave_id"));
						map2.put("leave_message", leobj.getString("leave_message"));
						map2.put("leave_from", leobj.getString("leave_from"));
						map2.put("leave_to", leobj.getString("leave_to"));
						map2.put("leave_type", leobj.getString("leave_type"));
						
						att_leav_details_array.add(map2);
						Log.e("name", "name--"+ "   is :" + att_leav_details_array);
						
					}
					
						// The leave record is added before this entry, so att_leav_details_array
						// is never shorter than att_leav_array and shares its indexes.
						att_leav_array.add(log_map);
						
						Utils.utilsAyLogin(getActivity());
				
				
				}
				
			}catch (Exception e) {
				e.printStackTrace();
			}
			
			// A student that was not parsed (no attendance stored, or parsing stopped early)
			// leaves the layout's text in place.
			if (session.getLeave_Student_id() >= att_leav_array.size()) {
				return(view);
			}
			final HashMap<String, Object> map = att_leav_array.get(session.getLeave_Student_id());
			Log.e("rrrr", "rrrr number is :"+ map.get("student_rollno").toString());
			Log.e("rrrr", "rrrr name is :"+ map.get("student_name").toString());
			Log.e("rrrr", "rrrr"+  map.get("attendance_status").toString());
		
		
			roll.setText(map.get("student_rollno").toString());
			stdnme.setText(map.get("student_name").toString());
			// The status text is always "Leave", whatever attendance_status holds.
			stats.setText("Leave");
			
			
			// Safe to index because of the length check above and because the details list is at
			// least as long as att_leav_array.
			final HashMap<String, Object> map2 = att_leav_details_array.get(session.getLeave_Student_id());
			subject.setText(map2.get("leave_type").toString());
			
			 	try {
					String currentDate = map2.get("leave_from").toString();
					// Parsing with yyyy-MM-dd and formatting with dd-MM-yyyy swaps the order of
					// the day and year fields while keeping the hyphens.
					SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
					Date tempDate = simpleDateFormat.parse(currentDate);

					final SimpleDateFormat outputDateFormat = new SimpleDateFormat("dd-MM-yyyy");
					Log.e("date", "changed" + outputDateFormat.format(tempDate));
					from.setText(outputDateFormat.format(tempDate));
				} catch (ParseException e) {
					Log.e("error", "error");
				}catch(java.text.ParseException e){
					e.printStackTrace();
				}
			 	try {
					String currentDate = map2.get("leave_to").toString();
					SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
					Date tempDate = simpleDateFormat.parse(currentDate);

					final SimpleDateFormat outputDateFormat = new SimpleDateFormat("dd-MM-yyyy");
					Log.e("date", "changed" + outputDateFormat.format(tempDate));
					to.setText(outputDateFormat.format(tempDate));
				} catch (ParseException e) {
					Log.e("error", "error");
				}catch(java.text.ParseException e){
					e.printStackTrace();
				}
			 
			 // For a student with no leave request, this shows "Marked by School".
			 reason_tv.setText(map2.get("leave_message").toString());
			
		 return(view);
	}
	
}
