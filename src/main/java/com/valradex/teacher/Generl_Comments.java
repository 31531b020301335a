/*
 * Builds a teacher screen that picks a class, section and subject from three spinners, loads
 * today's students for that class and section, lets the teacher tick some or all of them, and
 * hands the ticked students to a comment-entry fragment. Classes and sections come from the login
 * JSON kept in SessionManager. Subjects and students come from two Volley POST requests,
 * subject_list() and getting_Students(); each builds its own queue and dismisses the shared
 * progress dialog when it finishes or fails. Every spinner list starts with a "Select" entry
 * paired with the id "0", so a spinner position indexes straight into the matching id list.
 * Choosing a class reloads sections and subjects, and choosing a section reloads students. allat()
 * and allatdes() rebuild the tick flags from temp_arr, and submit_general() collects the ticked
 * rows.
 */
package com.valradex.teacher;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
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
import com.valradex.teacher.helpers.General_indiv_Adapter;
import com.valradex.teacher.helpers.Hw_spin1_adapter;
import com.valradex.teacher.helpers.Hw_spin2_adapter;
import com.valradex.teacher.helpers.Hw_subject_adapter;
import com.valradex.teacher.helpers.SessionManager;
import com.valradex.teacher.utils.Utils;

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

public class Generl_Comments extends Fragment {
	private static final String TAG = "Generl_Comments";

	private String login;
	/**
	 * cur_mnth is today's date as dd-MM-yyyy for the date label. api_date is year, month and day
	 * joined with dashes and is sent as the "date" field of the student request.
	 */
	String cur_mnth, api_date;
	TextView desel, sel, crntdate1;
	private View view;
	Spinner gen_indv_spin1, gen_indv_spin2, gen_sub_indv_spin3;
	/**
	 * js_size is the student count from the last successful student response and bounds the
	 * rebuild loops in allat() and allatdes(). section_default and class_defualt are the spinner
	 * positions of the teacher's default section and class.
	 */
	int js_size, section_default, class_defualt;
	ArrayList<HashMap<String, Object>> det_array;
	ArrayList<HashMap<String, Object>> login_array;
	ArrayList<HashMap<String, Object>> login_array2;
	/**
	 * student_array is the list bound to the student ListView; each row holds student_id,
	 * student_rollno, student_name and a Boolean check_slected flag that submit_general() reads.
	 */
	ArrayList<HashMap<String, Object>> student_array, id_array;
	ArrayList<HashMap<String, Object>> subject_array;
	ArrayList<HashMap<String, Object>> gen_popup_array;
	/**
	 * temp_arr is a second, untouched copy of the student rows, so allat() and allatdes() can
	 * rebuild student_array from it after clearing student_array.
	 */
	ArrayList<HashMap<String, Object>> secid_array, log_array4, attend_array3, temp_arr;

	/**
	 * class_ids_list, section_ids_list and list_gen_stuhw_subjectid are index-aligned with the
	 * class, section and subject spinner entries. Index 0 is always "0" for the "Select"
	 * placeholder.
	 */
	List<String> class_ids_list, section_ids_list, list_gen_stuhw_subject_name, list_gen_stuhw_subjectid, list_gen_stuhw2;
	private Map json_Subject;
	Button gen_add_hw_submit;
	/**
	 * Last positions reported by the three spinner listeners; 0 means the placeholder is chosen,
	 * and the submit handler refuses to continue while any of them is 0.
	 */
	int gen_sub_indv_spin3_pos=0, gen_indv_spin1_pos=0, gen_indv_spin2_pos=0;
	/**
	 * Shared by both requests: the spinner listeners show it before a load, and each request's
	 * success and error callbacks dismiss it.
	 */
	ProgressDialog pDialog;
	SessionManager session;
	ListView list_general;
	LinearLayout general_menu_head, gen_com_cal_iv;
	ImageView checkbox,spinnerref_1,spinnerref_2,spinnerref_3;
	String General_section_id, Genaral_class_id;
	int student_arraylist_size=0;
	/**
	 * Builds the screen in a fixed order: lists first, then the first subject and student
	 * requests, then buttons, dates, class and section data from the login JSON, and finally the
	 * spinners and their listeners. The listeners are attached after the adapters and initial
	 * selections are set, so the first selection change the spinner reports reaches them and fills
	 * the section spinner.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.general_comments, container,
				false);
		AppUtils.closeKeyboard(getActivity(), view);
		((Home) getActivity()).login();
		crntdate1=(TextView)view.findViewById(R.id.dateOfDay);
		session = new SessionManager(getActivity());
		det_array = new ArrayList<HashMap<String, Object>>();
		login_array2 = new ArrayList<HashMap<String, Object>>();
		subject_array = new ArrayList<HashMap<String, Object>>();
		secid_array = new ArrayList<HashMap<String, Object>>();
		student_array = new ArrayList<HashMap<String, Object>>();
		gen_popup_array = new ArrayList<HashMap<String, Object>>();
		class_ids_list = new ArrayList<String>();
		temp_arr = new ArrayList<HashMap<String, Object>>();
		list_general = (ListView) view.findViewById(R.id.general_list_view);
		section_ids_list = new ArrayList<String>();
		list_gen_stuhw_subjectid = new ArrayList<String>();
		list_gen_stuhw_subject_name = new ArrayList<String>();
		list_gen_stuhw2 = new ArrayList<String>();
		((Home) getActivity()).login();
		// Volley delivers responses on the main thread, so this request's response is applied only
		// after onCreateView has returned and the spinners exist.
		subject_list();

		/*
		 * All and deselect aLL CHECK BOX
		 */
		general_menu_head=(LinearLayout)view.findViewById(R.id.general_menu_head_ll);
		sel = (TextView) view.findViewById(R.id.student_select);
		desel = (TextView) view.findViewById(R.id.student_select2);
		spinnerref_1 = (ImageView) view.findViewById(R.id.spinnerimage_1);
		gen_com_cal_iv=(LinearLayout)view.findViewById(R.id.gen_com_cal_iv);
		// Created here but not shown; the class and section listeners show it just before starting
		// a request.
		pDialog = new ProgressDialog(getActivity());
		pDialog.setMessage("Loading...");
		Utils.utilsAyLogin(getActivity());
		// Each call builds a separate request queue, so this call and the one further down send
		// two independent requests.
		getting_Students();
		/*
		 * ChooseStudentList Spinners
		 */
		spinnerref_1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The arrow image opens the class spinner's dropdown as if the spinner itself was
				// tapped.
				gen_indv_spin1.performClick();
			}
		});
		//All Deselect 
		desel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Resets every row to unticked and swaps the visible button back to "select all".
				allatdes();
			}
		});
		//================ALL BUTTONS
		 
		//All select 
		sel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// With no students, select-all does nothing. With any other count it ticks every
				// row.
				if(js_size==0){
					Log.e("js_size", "js_sizejs_size is  not :");
				}
				else{
					Log.e("js_size", "js_sizejs_size is :"+js_size);
					allat();
				}
			}
		});
		gen_com_cal_iv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((Home)getActivity()).changingDateText(crntdate1);
						
			}
		});
		
/*
 * GET ATTENDANCE 
 */
		
		getting_Students();
		
/*
 * SPINNER REFRESHING SECTION 2
 */
		
		spinnerref_2 = (ImageView)view.findViewById(R.id.spinnerimage_2);
		spinnerref_2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				gen_indv_spin2.performClick();
			}
		});
/*
 * SPINNER REFRESHING SUBJECT 3
 */
		spinnerref_3 = (ImageView)view.findViewById(R.id.spinnerimage_3);
		spinnerref_3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				gen_sub_indv_spin3.performClick();
			}
		});
		gen_add_hw_submit = (Button) view.findViewById(R.id.sub_gen_comment);
		// On Sunday the submit button is marked not clickable; the click handler below also checks
		// the day, so a Sunday click never reaches submit_general().
		Calendar startDate1=Calendar.getInstance();//with out date it will take current date
    	int dayOfWeek = startDate1.get(Calendar.DAY_OF_WEEK);
    	Log.e("startDate", "startDate is :"+startDate1);
    	if(dayOfWeek==Calendar.SUNDAY){
    		Log.i("year", "sunday  " );
    		gen_add_hw_submit.setClickable(false);
    	}
    	else{
    		Log.i("year", " not sunday " );
    		Log.i("year", "not sunday  " );
    		gen_add_hw_submit.setClickable(true);
    	}
		gen_add_hw_submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The day is read again at click time because the screen may have been open across
				// midnight.
				Calendar startDate=Calendar.getInstance();//with out date it will take current date
		    	int dayOfWeek = startDate.get(Calendar.DAY_OF_WEEK);
		    	Log.e("startDate", "startDate is :"+startDate);
		    	if(dayOfWeek==Calendar.SUNDAY){
		    		Log.i("year", "sunday  " );
		    		
		    	}
		    	else{
					Log.i("year", " not sunday " );
		    		Log.i("year", "not sunday  " );
		    		
		    		// Checks run in spinner order: class, then section, then subject. Only the
		    		// first missing choice is reported, e.g. class and subject both at 0 shows
		    		// only "Please select Class".
		    		if(gen_indv_spin1_pos==0){
		    			Log.i("Current_date", "classsssssssssss is:");
						Utils.ShowAlertOk(getActivity(), "", "Please select Class");
		    		}

		    		else if(gen_indv_spin2_pos==0){
						Utils.ShowAlertOk(getActivity(), "", "Please select Section");
		    			Log.i("Current_date", "Sectionnnnnnnnnnn is:");
					}
		    		else if(gen_sub_indv_spin3_pos==0){
		    			Utils.ShowAlertOk(getActivity(), "", "Please select Subject");
		    			Log.i("Current_date", "subjectttttttttt is:");
		    		}
		    		
		    		else{
		    			submit_general();
		    		}
					
		    	}
		
			}
		});
		Calendar c = Calendar.getInstance();
		SimpleDateFormat mnth = new SimpleDateFormat("dd-MM-yyyy");
		cur_mnth = mnth.format(c.getTime());
		// A date already chosen and stored in the session takes priority over today's date on the
		// label.
		if(session.getChangeDate().equals("")){
			crntdate1.setText(cur_mnth);
		}
		else{
			crntdate1.setText(session.getChangeDate());
		}
		Log.e("cur_mnth","dddddd---mmm--yyyy" +cur_mnth);
		
		// api_date is taken from a GMT calendar while cur_mnth uses the device's default zone.
		// Near midnight the two can name different days.
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"),
				Locale.getDefault());

		Date currentLocalTime = calendar.getTime();

		new SimpleDateFormat("Z").format(currentLocalTime);

		System.out.println("Current time => " + calendar.getTime());

		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

		String Current_date = df.format(calendar.getTime());
       Log.i("Current_date", "Current_date is:"+Current_date);
		
		int dd = calendar.get(Calendar.DATE);

		// Example: Calendar.MONTH returns 2 for March, so month becomes 3 before
		// AppUtils.CheckDate formats it.
		int month = calendar.get(Calendar.MONTH) + 1; // Add 1 since Jan = 0
		int year = calendar.get(Calendar.YEAR);
		Log.i("dd", "dd is: "+dd);
		Log.i("month", "month is: "+  month);
		Log.i("year", "year is: "+  year);
		
		api_date = year + "-" + AppUtils.CheckDate(month) + "-" + AppUtils.CheckDate(dd);
		
		// The stored login JSON must have status "success" and a school_details array; each entry
		// gives one class_id and class_name, and its details.section_data gives the sections.
		login = session.getlog_obj();
		login_array = new ArrayList<HashMap<String, Object>>();
		try {
			JSONObject jobj = new JSONObject(login);
			String status = jobj.getString("status");
			String details = jobj.optString("details");
			if (status.equals("success")) {
				JSONArray sd = jobj.optJSONArray("school_details");
				for (int i = 0; i < sd.length(); i++) {
					JSONObject jobj2 = sd.getJSONObject(i);
					HashMap<String, Object> log_map = new HashMap<String, Object>();
					log_map.put("class_id",jobj2.getString("class_id"));
					log_map.put("class_name",jobj2.getString("class_name"));
					login_array.add(log_map);
		/*************sectionnnnnnnnnnnnnnnnnnnnn**************************************************/
					JSONArray secd = sd.optJSONObject(0).optJSONObject("details").optJSONArray("section_data");
						for (int j = 0; j < secd.length(); j++) {
							JSONObject jobj3 = secd.getJSONObject(j);
							HashMap<String, Object> log_map2 = new HashMap<String, Object>();
							log_map2.put("section_id",jobj3.getString("section_id"));
							log_map2.put("section_name",jobj3.getString("section_name"));
							login_array2.add(log_map2);
							Log.v("log_array2---", "log_array2---"+ login_array2.size());
					}	
				}
				
			}
		}catch (Exception e) {
				// A parse error stops the loops. Whatever classes were added before it stay in the
				// spinner lists.
				e.printStackTrace();		}
		
		/*************STARTING OF SPINNERS(CLASS LIST)*************************************************************************************************************************/
		/************* CLASSNAME SPINNER*************************************************************************************************************************/
		List<String> list = new ArrayList<String>();
		// "Select" at index 0 keeps this list aligned with class_ids_list, which starts with "0".
		list.add("Select");
		for (int i = 0; i < login_array.size(); i++) {
			HashMap<String, Object> classMap = new HashMap<String, Object>(login_array.get(i));
			list.add(classMap.get("class_name").toString());
			Log.v("androidclassname", "androidclassname--"+classMap.get("class_name"));
		}
			
		/*************Sectionname SPINNER*************************************************************************************************************************/
		
		List<String> sectionList = new ArrayList<String>();
		// sectionList is cleared and refilled by the class listener before the section spinner
		// ever uses it.
		sectionList.add("Select");
			for (int j = 0; j < login_array2.size(); j++) {
			HashMap<String, Object> sectionMap = new HashMap<String, Object>(login_array2.get(j));
			sectionList.add(sectionMap.get("section_name").toString());
			Log.v("android_sectionname","android sectionname--"+ sectionMap.get("section_name"));
			}
		
		/*************SUBJECT SPINNER*************************************************************************************************************************/
			list_gen_stuhw_subjectid.add("0");
			for (int i = 0; i < subject_array.size(); i++) {
			list_gen_stuhw_subjectid.add(subject_array.get(i).get("subject_id").toString());
			Log.v("subject_array", "subject_array--"+ subject_array.get(i).get("subject_id").toString());}	
			/******************************************************************************************************************************/
				/* Id Class*/
				class_ids_list.add("0");
				for (int i = 0; i < login_array.size(); i++) {
					class_ids_list.add(login_array.get(i).get("class_id").toString());
					Log.v("login_array", "login_array--"+ login_array.get(i)
							.get("class_id").toString());}
			
				/* Id Section */
				for (int i = 0; i < secid_array.size(); i++) {
				HashMap<String, Object> secidMap = new HashMap<String, Object>(
							secid_array.get(i));
					Log.v("android_section_id", "android_section_id--"+ secidMap.get("section_id"));
				}
		
				/******************************************************************************************************************************
				 * STARTING OF SPINNERS
				 *******************************************************************************************************************************/	
				/******************************************************************************************************************************
				 * SPINNER CLASS-1 /
				******************************************************************************************************************************/
				/******************************************************************************************************************************
				 * SPINNER SECTION-2 /
				******************************************************************************************************************************/
			gen_indv_spin1 = (Spinner) view.findViewById(R.id.gen_stu_spin1);
			gen_indv_spin2 = (Spinner) view.findViewById(R.id.gen_stu_spin2);	
			
			/******************************************************************************************************************************
			 * SPINNER SUBJECT-3 /
			 *******************************************************************************************************************************/
			gen_sub_indv_spin3 = (Spinner) view.findViewById(R.id.gen_stu_spin3);
			// Only records the subject position; submit_general() uses that position to look up
			// the subject id and name.
			gen_sub_indv_spin3.setOnItemSelectedListener(new OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> v, View arg1,
						int pos, long arg3) {
					gen_sub_indv_spin3_pos=pos;
				}
				
	
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
			});
			
			/******************************************************************************************************************************/
				/* SETTING THE CLASS SPINNER */
				ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(),
						R.layout.custom_spinner, list);
				gen_indv_spin1.setAdapter(dataAdapter);	
				dataAdapter.notifyDataSetChanged();	
					
				// With no stored default class, class_defualt keeps its field default of 0, so the
				// placeholder is selected. Otherwise the default class id is looked up in
				// class_ids_list to get its spinner position.
				if (session.getteacher_defaultclass_id().equals("")) {
					sectionList.add("Select");
				} else {
					Log.i("sectionnnnnnnnnnn", "sectionnnnnnnnnnn is : "+"");
					class_defualt = class_ids_list.indexOf(session.getteacher_defaultclass_id());
				}
				gen_indv_spin1.setSelection(class_defualt);
			
		/*******************************************************************************************************************************/
			/****** Setting Listener to class spinner *****/
	
				gen_indv_spin1.setOnItemSelectedListener(new OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> v, View arg1,int pos, long arg3) {
						// Position 0 is the placeholder: the subject spinner is reset to just
						// "Select" and the student list is emptied.
						gen_indv_spin1_pos=pos;
						if(pos==0){
							gen_sub_indv_spin3.setAdapter(null);
							list_gen_stuhw_subjectid.clear();
							list_gen_stuhw_subject_name.clear();
							list_gen_stuhw_subject_name.add("Select");
							list_gen_stuhw_subjectid.add("0");
							ArrayAdapter<String> dataAdapter4 = new ArrayAdapter<String>(getActivity(),
											R.layout.custom_spinner, list_gen_stuhw_subject_name);
							gen_sub_indv_spin3.setAdapter(dataAdapter4);
							dataAdapter4.notifyDataSetChanged();
							 list_general.setAdapter(null);
								}
					Log.i("onItemSelected     ",""+ class_ids_list.get(pos).toString());
					// For the placeholder the id is "0", which matches no class, so the section
					// spinner gets only "Select".
					List<HashMap<String, Object>> values = getSectionList(class_ids_list.get(pos).toString());
					sectionList.clear();
					section_ids_list.clear();
					sectionList.add("Select");
					// The section names and ids restart with the "Select"/"0" pair so a section
					// spinner position maps straight to section_ids_list.
					section_ids_list.add("0");
					//**********SUBJECT ARRAYS CLEARING *********************************************
					list_gen_stuhw_subjectid.clear();
					list_gen_stuhw_subject_name.clear();
					list_gen_stuhw_subject_name.add("Select");
					list_gen_stuhw_subjectid.add("0");
					for (int i = 0; i < values.size(); i++) {
						sectionList.add(values.get(i).get("section_name").toString());
						section_ids_list.add(values.get(i).get("section_id").toString());
					}
					ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(getActivity(),
							R.layout.custom_spinner, sectionList);
					gen_indv_spin2.setAdapter(dataAdapter2);
					// Pre-selects the teacher's default section when it belongs to the chosen
					// class.
					section_default = section_ids_list.indexOf(session.getteacher_defaultsection_id());
					gen_indv_spin2.setSelection(section_default);
					dataAdapter2.notifyDataSetChanged();
					// The dialog is dismissed by subject_list() whether the request succeeds or
					// fails.
					pDialog.show();
					// Reloads subjects for the newly chosen class; the subject spinner is replaced
					// when the response arrives.
					subject_list();
					
				}
					
					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});
				/***** Setting Listener to section listener *****/
				
				
				
					gen_indv_spin2.setOnItemSelectedListener(new OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> v, View arg1,int pos, long arg3) {
						// Every section change, including back to the placeholder, shows the list
						// area and submit button and requests the students for the chosen class
						// and section.
						gen_indv_spin2_pos=pos;
						Log.i("", "" + v.getItemAtPosition(pos));
						general_menu_head.setVisibility(View.VISIBLE);
						list_general.setVisibility(View.VISIBLE);
						gen_add_hw_submit.setVisibility(View.VISIBLE);
						pDialog.show();
						getting_Students();
					}
	
					
					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});
					// Gives the subject spinner its placeholder entry until a subject_list()
					// response installs the full list.
					list_gen_stuhw_subject_name.add("Select");
					ArrayAdapter<String> dataAdapter3 = new ArrayAdapter<String>(getActivity(),
							R.layout.custom_spinner, list_gen_stuhw_subject_name);
					gen_sub_indv_spin3.setAdapter(dataAdapter3);
					dataAdapter3.notifyDataSetChanged();
				
		return view;
	}
	
	
	/*******************************************************************************************************************************/
	/* ADDING LISTENER ON SPINNER ITEM SELECTION */
	public void addListenerOnSpinnerItemSelection() {
		// Calling this replaces the inline listeners set in onCreateView. Those listeners record
		// positions and start loads, so the replacements would take over both.
		gen_indv_spin1.setOnItemSelectedListener(new Hw_spin1_adapter());
		gen_indv_spin2.setOnItemSelectedListener(new Hw_spin2_adapter());
		gen_sub_indv_spin3.setOnItemSelectedListener(new Hw_subject_adapter());
	}
		/*******************************************************************************************************************************/
	/* GETTING SUBJECT LIST */ 
	public List<HashMap<String, Object>> getsubjectlist(String subID) {
		// Parses json_Subject as a map-backed JSONObject. For each entry under "details" it stores
		// the subject name in the session and returns the entry's section_id and section_name. On
		// an error it returns what was collected so far.
		List<HashMap<String, Object>> SessionID = new ArrayList<HashMap<String, Object>>();
		try {
			JSONObject jobj = new JSONObject(json_Subject);
			String status = jobj.getString("status");
			if (status.equals("success")) {
				JSONArray subj = jobj.optJSONArray("details");
				for (int i = 0; i < subj.length(); i++) {
					JSONObject jobj2 = subj.getJSONObject(i);
					String subject_id = jobj2.getString("subject_id");
					String subject_name = jobj2.getString("subject_name");
					// Called once per entry, so after the loop the session holds the last
					// subject's name.
					session.setSubject(subject_name);
					Log.e("subject_name", "subject_name is :"+session.getSubject());
					Log.v("subject_id", "subject_id"+ subject_id);
					Log.v("subject_name", "subject_name"+ subject_name);
					HashMap<String, Object> mapsub = new HashMap<String, Object>();
					mapsub.put("section_id", subj.getJSONObject(i).getString("section_id"));
					mapsub.put("section_name",subj.getJSONObject(i).getString("section_name"));
					SessionID.add(mapsub);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}	
		return SessionID;
	}
	
	
	/*******************************************************************************************************************************/
	
	/* GETTING SECTION LIST */
		public List<HashMap<String, Object>> getSectionList(String classID) {
			// Returns the section_data entries of every school_details entry whose class_id equals
			// classID, or an empty list when nothing matches. A parse error returns what was
			// collected so far.
			List<HashMap<String, Object>> SessionID = new ArrayList<HashMap<String, Object>>();
			try {
				JSONObject jobj = new JSONObject(session.getlog_obj());
				String status = jobj.getString("status");
				String details = jobj.optString("details");
				if (status.equals("success")) {
					JSONArray sd = jobj.optJSONArray("school_details");
					for (int i = 0; i < sd.length(); i++) {
						// TextUtils.equals also treats two nulls as equal instead of throwing.
						if (TextUtils.equals(sd.getJSONObject(i).getString("class_id"), classID)) {
						JSONArray jo_array = sd.getJSONObject(i).getJSONObject("details").getJSONArray("section_data");
						for (int j = 0; j < jo_array.length(); j++) {
							HashMap<String, Object> map = new HashMap<String, Object>();
							map.put("section_id", jo_array.getJSONObject(j).getString("section_id"));
							map.put("section_name", jo_array.getJSONObject(j).getString("section_name"));
							SessionID.add(map);
						}
					}
				}
				
			}
			} catch (Exception e) {
				e.printStackTrace();
			}	
			return SessionID;
		}
		/*******************************************************************************************************************************/

		/***************GET SUBJECT LIST*************************************************************************************/
		
		public void subject_list() {
			// A new queue per call; both callbacks stop it once the single request is done.
			final RequestQueue queue = Volley.newRequestQueue(getActivity());
			StringRequest sr = new StringRequest(Request.Method.POST,
					WebApi.get_subjects, new Response.Listener<String>() {
						@Override
						public void onResponse(String json_Subject) {
							queue.stop();
							Log.v("json_Subject", "json_Subject"+json_Subject);
							try {
							JSONObject jobj = new JSONObject(json_Subject);
							String status = jobj.getString("status");
							// Both subject lists are reset to the "Select"/"0" pair before the
							// status is checked, so a non-success reply leaves only the
							// placeholder in them.
							list_gen_stuhw_subject_name.clear();
							list_gen_stuhw_subjectid.clear();
								//**********SUBJECT ARRAYS CLEARING *********************************************
								
								list_gen_stuhw_subject_name.add("Select");
								list_gen_stuhw_subjectid.add("0");
							if (status.equals("success")) {
								JSONArray subj = jobj.optJSONArray("details");
								for (int i = 0; i < subj.length(); i++) {
								JSONObject jobj2 = subj.getJSONObject(i);
								String subject_id = jobj2.getString("subject_id");
								String subject_name = jobj2.getString("subject_name");
				
								Log.v("subject_id", "subject_id"+ subject_id);
								Log.v("subject_name", "subject_name"+ subject_name);
								
								// Ids and names are appended in the same order. Example: details
								// with subject 7 "Maths" and 9 "Science" give names [Select,
								// Maths, Science] and ids [0, 7, 9]; spinner position 2 maps to id
								// 9.
								list_gen_stuhw_subjectid.add(jobj2.getString("subject_id"));
								list_gen_stuhw_subject_name.add(jobj2.getString("subject_name"))	;
								
								}
								
								//**********SUBJECT ARRAY LIST*********************************************
								
									ArrayAdapter<String> dataAdapter5 = new ArrayAdapter<String>(getActivity(),
										R.layout.custom_spinner, list_gen_stuhw_subject_name);
										gen_sub_indv_spin3.setAdapter(dataAdapter5);
										dataAdapter5.notifyDataSetChanged();
									
		}}catch (Exception e) {
		e.printStackTrace();
		}
		// Reached after success, non-success status or a parse error, so the dialog shown by the
		// class listener always closes.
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
		// Both requests send the same fixed Authorization header from WebApi.
		params.put("Authorization", WebApi.static_key);
		return params;
		}
		@Override
		protected Map<String, String> getParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("school_id", session.getSchoolid());
		params.put("academic_year_id", session.getacademicid());
		
		// The class id is read from the class spinner's current position when Volley builds the
		// request body, not when subject_list() is called.
		params.put("class_id", class_ids_list.get(gen_indv_spin1.getSelectedItemPosition()).toString());
		Log.e("params","params in general comments is :"+params.toString());
		return params;
		}
		};
		// Caching is off, so each call goes to the server.
		sr.setShouldCache(false);
		queue.add(sr);
		}
					/* GETTING STUDENTS */
		public void getting_Students() {
		// Clears the session's stored count first, then POSTs the class, section and api_date to
		// WebApi.attendance. On success it rebuilds the student rows and shows them all unticked.
		session.clearArray();
		final RequestQueue queue = Volley.newRequestQueue(getActivity());
		StringRequest sr = new StringRequest(Request.Method.POST,
		WebApi.attendance, new Response.Listener<String>() {
		@Override
		public void onResponse(String json_attendance) {
		queue.stop();
		try {
			
			// The rows and count are reset before parsing, so a failed status or a parse error
			// leaves no students from an earlier load.
			student_array = new ArrayList<HashMap<String, Object>>();
			temp_arr = new ArrayList<HashMap<String, Object>>();
			js_size = 0;
		JSONObject jobj = new JSONObject(json_attendance);
		String status = jobj.getString("status");
		if (status.equals("success")) {
			list_general.setAdapter(null);
			// The raw student JSON is kept in the session only when status is "success".
			session.setjson_attend(json_attendance);

			String class_id = jobj.getString("class_id");
			String section_id = jobj.getString("section_id");
			JSONArray stud = jobj.optJSONArray("students");
			// js_size is set from the same array that fills both lists, keeping it equal to
			// temp_arr's size.
			js_size=stud.length();
			for (int i = 0; i < stud.length(); i++) {
			HashMap<String, Object> student_map = new HashMap<String, Object>();
			JSONObject jo = stud.getJSONObject(i);
			String student_id = jo.getString("student_id");
			String student_rollno = jo.getString("student_rollno");
			String student_name = jo.getString("student_name");
			student_map.put("student_id", student_id);
			student_map.put("student_rollno", student_rollno);
			student_map.put("student_name", student_name);
			student_map.put("check_slected", false);
		student_array.add(student_map);	
		}
			// Builds temp_arr as separate map objects with the same values, so later changes to
			// student_array rows do not reach it.
			for (int i = 0; i < stud.length(); i++) {
				HashMap<String, Object> student_map = new HashMap<String, Object>();
				JSONObject jo = stud.getJSONObject(i);
				String student_id = jo.getString("student_id");
				String student_rollno = jo.getString("student_rollno");
				String student_name = jo.getString("student_name");
				student_map.put("student_id", student_id);
				student_map.put("student_rollno", student_rollno);
				student_map.put("student_name", student_name);
				student_map.put("check_slected", false);					
				temp_arr.add(student_map);	
				}			
			}
		
				// Runs for any status that parsed without error. A non-success reply binds an
				// empty list because js_size is still 0.
				allatdes();
				} 
				catch(Exception e){
				e.printStackTrace();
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
				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("Authorization", WebApi.static_key);
				return params;
				}
				@Override
				protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("school_id", session.getSchoolid());
				params.put("academic_year_id", session.getacademicid());
				// api_date is set near the end of onCreateView; the requests started earlier read
				// it only when their bodies are built.
				params.put("date", api_date);
				params.put("section_id", section_ids_list.get(gen_indv_spin2.getSelectedItemPosition()).toString());
				params.put("class_id", class_ids_list.get(gen_indv_spin1.getSelectedItemPosition()).toString());
				// The chosen class and section ids are also saved in the session when the request
				// body is built.
				session.setclass_gen(class_ids_list.get(gen_indv_spin1.getSelectedItemPosition()).toString());
				session.setsection_gen(section_ids_list.get(gen_indv_spin2.getSelectedItemPosition()).toString());
				return params;
				}
				};
				sr.setShouldCache(false);
				queue.add(sr);
				}
			
		/* AL LSELECTED FUN */
		public void allat() {
			// Shows "deselect all", then rebuilds student_array from temp_arr with every flag true
			// and binds a new adapter. Example: js_size 3 gives three ticked rows and a session
			// count of 3.
			desel.setVisibility(View.VISIBLE);
			sel.setVisibility(View.GONE);
			
			student_array.clear();
			Log.e("js_size", "js_sizejs_sizejs_size is :"+js_size);
				for (int i = 0; i < js_size; i++) {
				HashMap <String, Object> map_final = new HashMap <String, Object>(temp_arr.get(i));
		HashMap<String, Object> student_map = new HashMap<String, Object>();
		student_map.put("student_id", map_final.get("student_id").toString());
		student_map.put("student_rollno", map_final.get("student_rollno").toString());
		student_map.put("student_name", map_final.get("student_name").toString());
		student_map.put("check_slected", true);

		student_array.add(student_map);
		
		}
		String[] from = { "student_rollno", "student_name", "check_slected" };
		int[] to = { R.id.student_id_gen, R.id.Student_name_gen };

		// The adapter receives this fragment along with the student rows.
		General_indiv_Adapter gen_indiv = new General_indiv_Adapter(
		getActivity(), student_array, R.layout.gen_comments_list, from,to, Generl_Comments.this);
			list_general.setAdapter(gen_indiv);
		student_arraylist_size=student_array.size();
			// The session keeps the number of rows now listed.
			session.setArray(student_arraylist_size);
		Log.e("click", "click--" +student_arraylist_size);
		Log.e("click", "click session is :--" +session.getArray());
		}
		
		/*****************************ALL DESELECT FUN ********************************************************************/		
		public void allatdes() {

			// Mirror of allat(): unbinds the list, shows "select all", rebuilds every row from
			// temp_arr with the flag false and binds a new adapter.
			list_general.setAdapter(null);
			sel.setVisibility(View.VISIBLE);
			desel.setVisibility(View.GONE);
			student_array.clear();
			// The session count is cleared and then set again to the number of rows listed.
			session.clearArray();
			for (int i = 0; i < js_size; i++) {
			HashMap <String, Object> map_final = new HashMap <String, Object>(temp_arr.get(i));
			HashMap<String, Object> student_map = new HashMap<String, Object>();
			student_map.put("student_id", map_final.get("student_id").toString());
			student_map.put("student_rollno", map_final.get("student_rollno").toString());
			student_map.put("student_name", map_final.get("student_name").toString());
			student_map.put("check_slected", false);

			student_array.add(student_map);
		}
			String[] from = { "student_rollno", "student_name", "check_slected" };
			int[] to = { R.id.student_id_gen, R.id.Student_name_gen };

		General_indiv_Adapter gen_indiv = new General_indiv_Adapter(
		getActivity(), student_array, R.layout.gen_comments_list, from,to, Generl_Comments.this);
			list_general.setAdapter(gen_indiv);
		gen_indiv.notifyDataSetChanged();
		student_arraylist_size=student_array.size();
			session.setArray(student_arraylist_size);
				
				Log.e("click", "click--" +student_array);
				Log.e("click", "click session is :--" +session.getArray());

		}
		
		public void submit_general() {
	
			// The subject id and name at the subject spinner's position are stored in the session
			// before the students are checked. The submit handler has already ensured the position
			// is not 0.
			String p=list_gen_stuhw_subjectid.get(gen_sub_indv_spin3.getSelectedItemPosition());
			String sub_name=list_gen_stuhw_subject_name.get(gen_sub_indv_spin3.getSelectedItemPosition());
			session.setGenClaSubject(p);
			session.setSubject(sub_name);
			Log.e("subjectid", "subectid-----------------------------"+p);
			JSONArray ja = new JSONArray();
			for (int i = 0; i < student_array.size(); i++) {
			HashMap<String, Object> map_final = new HashMap<String, Object>(student_array.get(i));
				// Comparing the text "true" works for the flag whether it is stored as a Boolean
				// or as a String.
				if(map_final.get("check_slected").toString().equals("true")){
			HashMap <String, Object> map_second = new HashMap <String, Object>();
					try {
					JSONObject jo = new JSONObject();
					jo.put("student_id", map_final.get("student_id").toString());
					jo.put("student_rollno", map_final.get("student_rollno").toString());
					jo.put("student_name", map_final.get("student_name").toString());
					ja.put(jo);
					} catch (Exception e) {
					e.printStackTrace();
					}
				}
					else{
					Log.e("Generl_Comments", "submit_general: ");
			}
			}
			// With no ticked rows, a popup asks for students and nothing else happens.
			if(ja.length()==0){
	
				final Dialog dialog = new Dialog(getActivity());
				dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);
				dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
				dialog.setContentView(R.layout.small_popupok);
				TextView title = (TextView) dialog.findViewById(R.id.dialog_title2);
				title.setTextColor(getResources().getColorStateList(R.color.title));
	
				TextView ok = (TextView) dialog.findViewById(R.id.alert_ok2);
				// msg and title look up the same view, so the message text replaces the title
				// text.
				TextView msg = (TextView) dialog.findViewById(R.id.dialog_title2);
				msg.setText("Please Select Students");
				ok.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
				dialog.cancel();
				}
				});
				dialog.show();
				}
			else{
				// Swaps the comment-entry fragment into the frame3back_homework container and
				// tells the host activity a comment is being added.
				FragmentTransaction ftran = getFragmentManager().beginTransaction();
				Add_comments gc3 = new Add_comments();
				ftran.replace(R.id.frame3back_homework, gc3);
				ftran.commit();
				((Home) getActivity()).gen_add_comment();
				// commit() only schedules the transaction, so the JSON list of ticked students
				// reaches the session before the new fragment's view is created.
				session.setgenpop(ja.toString());
				
			}
	
			}
	
		public void gen_select_all() {
	
			JSONArray ja = new JSONArray();
			for (int i = 0; i < student_array.size(); i++) {
	
			HashMap<String, Object> map_final = new HashMap<String, Object>(
			student_array.get(i));
	
			if(map_final.get("check_slected").toString().equals("true")){
	
			HashMap <String, Object> map_second = new HashMap <String, Object>();
	
	
					try {
					JSONObject jo = new JSONObject();
					jo.put("student_id", map_final.get("student_id").toString());
					jo.put("student_rollno", map_final.get("student_rollno").toString());
					jo.put("student_name", map_final.get("student_name").toString());
					ja.put(jo);
					} catch (Exception e) {
					e.printStackTrace();
					}
					}
		}
	
		}
	
		
		//set the all selected true, deselected false  status
		
		public void selectedStatus(Boolean allSelected) {
			// Syncs the two header buttons with the selection: true shows "deselect all" and hides
			// "select all", false does the reverse. allSelected must not be null, since unboxing
			// it in the test would throw.
			Log.e("ALL SELECTED", "ALL SELECTED : "+allSelected );
			if(allSelected) {
				sel.setVisibility(View.GONE);
				desel.setVisibility(View.VISIBLE);
			}
			else {
				sel.setVisibility(View.VISIBLE);
				desel.setVisibility(View.GONE);
			}
			
		}}
