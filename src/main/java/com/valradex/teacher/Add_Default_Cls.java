/*
 * Lets the teacher choose a default class and section, then saves that choice to the portal and to
 * the session. onCreateView parses the login JSON stored in SessionManager into class names and
 * ids for the first spinner and preselects the saved default class. Choosing a class calls
 * getSectionList, which parses the same JSON again to fill the second spinner. The submit view
 * calls add_default_class, which posts the email and both selected ids and, on success, stores
 * them in the session and opens Home. Spinner positions map to ids through class_ids_list and
 * section_ids_list, whose entry 0 is "0" for the "Select" row.
 */
package com.valradex.teacher;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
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
import com.valradex.teacher.helpers.Hw_spin1_adapter;
import com.valradex.teacher.helpers.Hw_spin2_adapter;
import com.valradex.teacher.helpers.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Add_Default_Cls extends Fragment {

	Spinner def_class_spinner,def_section_spinner;
	SessionManager session;
	ImageView spinner_button_def,spinner_button_def2;
	List<String> class_ids_list, section_ids_list;
	ArrayList<HashMap<String, Object>> class_details_array,det_array,section_details_array,secid_array,id_array,attend_array3,log_array4,student_array;
	private String login;
	/**
	 * Both fields are overwritten from the session in onCreateView before any spinner reads them,
	 * so the "0" here is only their value before that.
	 */
	String default_class_id="0",default_section_id="0";

	private View v;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		final View view = inflater.inflate(R.layout.add_default, container, false);
		((Home)getActivity()).login();
		 
		class_details_array = new ArrayList<HashMap<String,Object>>();
		det_array = new ArrayList<HashMap<String,Object>>();
		section_details_array=new ArrayList<HashMap<String,Object>>();
		secid_array=new ArrayList<HashMap<String,Object>>();
		session = new SessionManager(getActivity());
		class_ids_list =new ArrayList<String>();
		section_ids_list =new ArrayList<String>();
		student_array=new ArrayList<HashMap<String,Object>>();
		// Raw login response kept by the session; it is parsed here and parsed again by
		// getSectionList on every class selection.
		login=session.getlog_obj();
		class_details_array= new ArrayList<HashMap<String,Object>>();
		final TextView default_tv_submit=(TextView)view.findViewById(R.id.default_submit);
		spinner_button_def = (ImageView) view.findViewById(R.id.spinner_button_1);
		spinner_button_def2 = (ImageView) view.findViewById(R.id.spinner_button_2);

		default_class_id=session.getteacher_defaultclass_id();
		default_section_id=session.getteacher_defaultsection_id();

		default_tv_submit.setOnClickListener(new View.OnClickListener()
		{
			@Override

			public void onClick(View v)
			{
				add_default_class();
			}

		});
		spinner_button_def.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				def_class_spinner.performClick();
			}
		});

		spinner_button_def2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				def_section_spinner.performClick();
			}
		});

		try {

			JSONObject jobj = new JSONObject(login);

			String status=jobj.getString("status");
			String msg=jobj.optString("details");
			JSONObject subjobj;

			// With any status other than "success", no class is added and the spinner offers only
			// "Select".
			if(status.equals("success"))
			{
				JSONArray sd= jobj.optJSONArray("school_details");

				// If "school_details" is absent, sd is null and the loop throws; the catch below
				// keeps whatever classes were added before that.
				for (int i = 0; i <sd.length(); i++) {

					subjobj = sd.getJSONObject(i);

					final HashMap<String, Object> log_map = new HashMap<String, Object>();

					log_map.put("class_id", subjobj.getString("class_id"));
					log_map.put("class_name",subjobj.getString("class_name"));
					class_details_array.add(log_map);
					JSONArray secd=sd.optJSONObject(0).optJSONObject("details").optJSONArray("section_data");
					for (int j = 0; j < secd.length(); j++) {
						final JSONObject jobj3=secd.getJSONObject(j);
						final HashMap<String, Object> log_map2 = new HashMap<String, Object>();
						log_map2.put("section_id", jobj3.getString("section_id"));
						log_map2.put("section_name",jobj3.getString("section_name"));
						section_details_array.add(log_map2);
					}

				}

			}
		}catch(Exception e){
			e.printStackTrace();
		}
		// Display list for the class spinner: position 0 is "Select" and position i+1 is
		// class_details_array[i].
		List<String> list = new ArrayList<String>();
		list.add("Select");
		for (int i = 0; i < class_details_array.size(); i++) {
			HashMap<String, Object> map2 = new HashMap<String, Object>(
					class_details_array.get(i));



			list.add(map2.get("class_name").toString());
			Log.v("2222", "jordan--"+ map2.get("class_name"));
		}

		final List<String> list2 = new ArrayList<String>();

		// Index 0 stands for the "Select" entry of the spinner
		class_ids_list.add("0");
		// Built in the same order as list, so a spinner position indexes this list directly; for
		// example, position 2 gives the id of the second parsed class.
		for (int i = 0; i < class_details_array.size(); i++) {
			class_ids_list.add(class_details_array.get(i).get("class_id").toString());
			Log.v("class_details_array", "class_details_array--" + class_details_array.get(i).get("class_id").toString());
		}
		Log.e("class_ids_list++++++++", "class_ids_list    " + class_ids_list.toString());
		def_class_spinner = (Spinner) view.findViewById(R.id.def_tv_spin1);
		def_section_spinner = (Spinner) view.findViewById(R.id.def_tv_spin2);

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
				getActivity(), R.layout.custom_spinner, list);

		def_class_spinner.setAdapter(dataAdapter);
		dataAdapter.notifyDataSetChanged();
		// A saved id of "0", or one that is not in the list, selects the "Select" entry.
		int class_pos = class_ids_list.indexOf(default_class_id);
		def_class_spinner.setSelection(Math.max(class_pos, 0));

		// Android also delivers the initial selection to this listener after layout, so the
		// section spinner gets filled without the user touching it.
		def_class_spinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
											   int pos, long arg3) {

						Log.i("onItemSelected     ", "" + class_ids_list.get(pos).toString());

						// For "Select" the id is "0", which matches no class unless one really has
						// that id, so the section spinner then shows only "Select".
						List<HashMap<String, Object>> values = getSectionList(class_ids_list.get(pos).toString());
						// list2 and section_ids_list are shared across selections; both are
						// cleared and rebuilt in step so a section position keeps matching its id.
						list2.clear();
						section_ids_list.clear();
						list2.add("Select");
						section_ids_list.add("0");
						for (int i = 0; i < values.size(); i++) {
							list2.add(values.get(i).get("section_name").toString());
							section_ids_list.add(values.get(i).get("section_id").toString());
						}

						ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
								getActivity(), R.layout.custom_spinner,
								list2);
						def_section_spinner
								.setAdapter(dataAdapter);
						dataAdapter.notifyDataSetChanged();

						// This matches against the section id read when the view was created. A
						// section id that is not listed selects "Select".
						int section_pos = section_ids_list.indexOf(default_section_id);
						def_section_spinner.setSelection(Math.max(section_pos, 0));


					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});
		// Only logs; the chosen section is read from the spinner position when the form is
		// submitted.
		def_section_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
									   int pos, long arg3) {
				Log.i("", "" + arg0.getItemAtPosition(pos));
				Log.i("section_ids_list", "section_ids_list is : " + section_ids_list.toString());
				Log.i("class_ids_list", "class_ids_list is : " + class_ids_list.toString());

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});


		return(view);

	}

	/**
	 * Calling this replaces the listeners set in onCreateView. The section list is then no longer
	 * rebuilt.
	 */
	public void addListenerOnSpinnerItemSelection() {
		def_class_spinner.setOnItemSelectedListener(new Hw_spin1_adapter());

		def_section_spinner.setOnItemSelectedListener(new Hw_spin2_adapter());
	}

	/**
	 * Returns the sections of every school_details entry whose class_id equals classID, in JSON
	 * order; TextUtils.equals also treats two nulls as equal.
	 */
	public List<HashMap<String, Object>> getSectionList(String classID) {
		List<HashMap<String, Object>> sessionID = new ArrayList<HashMap<String, Object>>();
		try {
			JSONObject jobj = new JSONObject(session.getlog_obj());
			String status = jobj.getString("status");
			String msg = jobj.optString("details");

			if (status.equals("success")) {

				JSONArray sd = jobj.optJSONArray("school_details");

				for (int i = 0; i < sd.length(); i++) {

					if (TextUtils.equals(sd.getJSONObject(i).getString("class_id"), classID)) {



						// getJSONObject and getJSONArray throw when "details" or "section_data" is
						// missing; the catch then returns the sections gathered so far, possibly
						// none.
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
			Log.e("sessionID", sessionID + "");
		} catch (Exception e) {
			e.printStackTrace();
		}


		return sessionID;

	}

	/**
	 * Posts the selected class and section. A "success" status opens Home; any other status shows
	 * the portal's message, and a network error a connection error.
	 */
	public void add_default_class() {
		// The dialog is dismissed in both the response and the error callbacks, so it closes
		// however the request ends.
		final ProgressDialog pDialog;
		pDialog = new ProgressDialog(getActivity());
		pDialog.setMessage("Loading...");
		pDialog.show();
		// A new queue is made for each submit and stopped in whichever callback runs.
		final RequestQueue queue = Volley.newRequestQueue(getActivity());

		// The endpoint is WebApi.default_class; the body is form parameters from getParams.
		StringRequest sr = new StringRequest(Request.Method.POST,WebApi.default_class,new Response.Listener<String>()
		{
			@Override
			public void onResponse(String json_default) {
				queue.stop();

				Log.e("json_default ", "json_default" + json_default);
				JSONObject jobj;

				try {
					jobj = new JSONObject(json_default);
					String status = jobj.getString("status");
					Log.e("json_default ", "json_default" + json_default);
					Intent intent_def;
					if (status.equals("success")) {
						// The session takes the new default only once the portal has saved it
						session.setteacher_defaultclass_id(class_ids_list.get(def_class_spinner.getSelectedItemPosition()));
						session.setteacher_defaultsection_id(section_ids_list.get(def_section_spinner.getSelectedItemPosition()));

						intent_def = new Intent(getActivity(), Home.class);
						startActivity(intent_def);

					} else {
						// The portal's "message" field is shown as is; when it is absent,
						// optString gives an empty toast.
						Toast.makeText(getActivity(), jobj.optString("message"), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					// A response that is not JSON, or that has no "status", only prints a trace;
					// no toast is shown and the dialog still closes below.
					e.printStackTrace();
				}

				pDialog.dismiss();

			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError er) {
				queue.stop();
				pDialog.dismiss();
				Toast.makeText(getActivity(), "Internet Connection Error", Toast.LENGTH_SHORT).show();
			}
		}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> params = new HashMap<>();
				params.put("Authorization","YOUR_API_KEY");
				return params;
			}

			// Volley builds the body from this method, so the ids are taken from the spinner
			// positions at that moment.
			@Override
			protected Map<String, String> getParams() {

				Map<String, String> params = new HashMap<String, String>();

				params.put("email",session.getemailid());
				Log.e("json_default ", "json_default" + session.getemailid());
				// A "Select" position sends "0" for the class or the section.
				params.put("class_id",class_ids_list.get(def_class_spinner.getSelectedItemPosition()).toString());
				params.put("section_id",section_ids_list.get(def_section_spinner.getSelectedItemPosition()).toString());
				return params;
			}
		};

		queue.add(sr);

	}
}
