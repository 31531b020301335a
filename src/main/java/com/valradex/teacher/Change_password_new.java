/*
 * Presents a password-change form. onCreateView inflates the layout and fills a date label. On
 * submit it checks the three fields against each other and against the password held in
 * SessionManager, then calls changepwd. changepwd posts the email, the current password and the
 * new password to the change-password endpoint with Volley, and a progress dialog stays up until a
 * reply or an error arrives. A "success" status saves the new password in the session, swaps the
 * container to Settings and shows a confirmation dialog; any other status shows an error dialog.
 */
package com.valradex.teacher;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.valradex.teacher.helpers.SessionManager;
import com.valradex.teacher.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Change_password_new extends Fragment {
	SessionManager session;
	EditText et1_cpw,et2_nw,et3_cnpw;
	Button submit_chng1;
	/**
	 * Read from the session once, in onCreateView, and not refreshed afterwards; the submit check
	 * compares the typed current password against this copy.
	 */
	String user_password;
	String current_pwd;
	String new_pwd;
	String confirm_pwd;
	TextView tv,dateOfDay;
	Button b_sub;
	LinearLayout chnge_pwrd_cal_ll;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.change_password,container,false);
		et1_cpw = (EditText)view.findViewById(R.id.cpw_text_et1);
		et2_nw = (EditText)view.findViewById(R.id.cpw_text_et2);
		et3_cnpw = (EditText)view.findViewById(R.id.cpw_text_et3);
		submit_chng1 = (Button)view.findViewById(R.id.sub_chng);
		chnge_pwrd_cal_ll = (LinearLayout)view.findViewById(R.id.chnge_pwrd_cal_ll);
		dateOfDay = (TextView)view.findViewById(R.id.dateOfDay);
		session = new SessionManager(getActivity());
		user_password = session.getPwd();
		((Home)getActivity()).login();
		Utils.utilsAyLogin(getActivity());
		Calendar c = Calendar.getInstance();
		 SimpleDateFormat mnth = new SimpleDateFormat("dd-MM-yyyy");
		String cur_mnth = mnth.format(c.getTime());
		// An empty stored change date means none has been saved, so the label falls back to today
		// in day-month-year form with two-digit day and month.
		if(session.getChangeDate().equals("")){
			dateOfDay.setText(cur_mnth);
		}else{
			dateOfDay.setText(session.getChangeDate());
		}
		
		// The tapped row hands the label to Home.changingDateText, which updates it; the cast
		// needs the hosting activity to be Home.
		chnge_pwrd_cal_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				((Home)getActivity()).changingDateText(dateOfDay);

			}
		});
		submit_chng1.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
					// Checks run in order and stop at the first failure, so each tap shows at most
					// one alert. For example, a five-character new password passes the empty check
					// but stops at the length check.
					if(et1_cpw.getText().toString().equals(""))
					{
						Utils.ShowAlertOk(getActivity(), "", " Please enter Current Password ");
					}
					
					else
					{
						// The current password is compared locally with the session copy, so a
						// mismatch never reaches the server.
						if(!(et1_cpw.getText().toString().equals(user_password)))
						{
							Utils.ShowAlertOk(getActivity(), "", " Please enter a valid Current Password ");
						}
						
					   else if(et2_nw.getText().toString().equals(""))
					   {
						   Utils.ShowAlertOk(getActivity(), "", " Please enter New Password ");
					   }
					   
					   else if(et2_nw.getText().toString().length()<6)
					   {
						   Utils.ShowAlertOk(getActivity(), "", " Please enter a valid New Password");
					   }
					   else if(et3_cnpw.getText().toString().equals(""))
					   {
						   Utils.ShowAlertOk(getActivity(), "", " Please enter Confirm Password ");
					   }
					   else if(!(et2_nw.getText().toString().equals(et3_cnpw.getText().toString())))
					   {
						   Utils.ShowAlertOk(getActivity(), "", " New Password and Confirm Password \n do not match ");
					   }
					   else if((et2_nw.getText().toString().equals(et3_cnpw.getText().toString())))
					   {
						   // By this point the new and confirm fields are equal and at least six
						   // characters long.
						   changepwd();
						   
					   }
					}
				
			}
		});
		
		
		return view;
	}
	
	public void changepwd()
	{
		
		// Dismissed in both listeners; on a reply it is dismissed only after the JSON handling,
		// even when parsing throws.
		final ProgressDialog pDialog=new ProgressDialog(getActivity());
	    pDialog.setMessage("Loading...");
	    pDialog.show();
		   
		// A new queue is created on every submit and stopped in whichever callback runs first.
		final RequestQueue queue = Volley.newRequestQueue(getActivity());
		  
	    StringRequest sr = new StringRequest(Request.Method.POST,WebApi.change_password, new Response.Listener<String>()
	    {

	        @Override
	        public void onResponse(String chng_pwd_json) 
	        {
	        	queue.stop();
	        	Log.e("chnge", "chnge"+chng_pwd_json);
	        	
	        	try 
	        	{
	        		JSONObject chng_response = new JSONObject(chng_pwd_json);
					// getString throws if the "status" key is absent or the reply is not JSON. The
					// catch below only prints the stack trace, so no dialog appears, and the
					// progress dialog is still dismissed.
					String status = chng_response.getString("status");
					if(status.equals("success"))
					{
						// Saves the confirm field, which validation made equal to the new
						// password, so the next current-password check expects it.
						session.setPwd(et3_cnpw.getText().toString());
						// Replaces whatever sits in R.id.frame with Settings before the dialog is
						// built; the dialog belongs to the activity, so it shows over the Settings
						// screen.
						android.app.FragmentManager fm = getFragmentManager();
						  FragmentTransaction ftran = fm.beginTransaction();				    
						  Settings seti = new Settings();
					      ftran.replace(R.id.frame, seti);
					      ftran.commit();
								
								final Dialog dialog = new Dialog(getActivity());
								dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
								dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
								
								dialog.setContentView(R.layout.alert_dialog_ok);
								TextView title = (TextView) dialog.findViewById(R.id.dialog_title2);
								title.setText("Change Password");
								title.setTextColor(getResources().getColorStateList(R.color.title));
								TextView ok = (TextView) dialog.findViewById(R.id.alert_ok2);
								TextView text = (TextView) dialog.findViewById(R.id.dialog_title2);
								text.setText("Password Changed Successfully");
								// close the dialog when ok is clicked
								ok.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										dialog.cancel();
									}
								});
					
								dialog.show();
					}
					else
					{
								// Every status other than "success" reaches this branch and shows
								// the same message.
								final Dialog dialog = new Dialog(getActivity());
								dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
								dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
								
								dialog.setContentView(R.layout.alert_dialog_ok);
								TextView title = (TextView) dialog.findViewById(R.id.dialog_title2);
								title.setText("Change Password");
								title.setTextColor(getResources().getColorStateList(R.color.title));
								TextView ok = (TextView) dialog.findViewById(R.id.alert_ok2);
								TextView text = (TextView) dialog.findViewById(R.id.dialog_title2);
								text.setText("Password you entered is incorrect");
								// close the dialog when ok is clicked
								ok.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										dialog.cancel();
									}
								});
					
								dialog.show();
					}
						
					
				} 
	        	catch (Exception e1) 
	        	{
					e1.printStackTrace();
				}
	        	
	        	
	        	pDialog.dismiss();
	        }
	    }, new Response.ErrorListener()
	    {
	        @Override
	        public void onErrorResponse(VolleyError error) //error block
	        {
	        	queue.stop();
	        	pDialog.dismiss();
	        	// Every Volley failure, whether a timeout, an error status or no connection, gets
	        	// this same toast.
	        	Toast.makeText(getActivity(), "Internet Connection Error", Toast.LENGTH_SHORT).show();
	        	
	        }
	    })
	    {

	        @Override
	        public Map< String, String > getHeaders() throws AuthFailureError
	        {
	        	Map< String, String > params = new HashMap< String, String >();
				// Every request carries the same fixed WebApi.static_key as its Authorization
				// header, whoever the user is.
				String allcredentials = WebApi.static_key;
	            params.put("Authorization", allcredentials);
	
	            return params;
	        }

	        @Override
	        protected Map< String, String > getParams()
	        {
	            final Map< String, String > params = new HashMap< String, String >();
	            // Volley calls getParams when it builds the body, so the fields are read at that
	            // moment, not when changepwd starts. "password" is the typed current password, and
	            // "new_password" comes from the confirm field.
	            params.put("email",session.getemailid());
	            params.put("password", et1_cpw.getText().toString());
	            params.put("new_password", et3_cnpw.getText().toString());
	            
	            return params;
	        }
	    };
	    sr.setShouldCache(false);
	    queue.add(sr);
	
			}

}
