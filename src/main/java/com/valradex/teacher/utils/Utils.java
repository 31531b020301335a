/*
 * Gathers helpers for the teacher screens: today's date as text, two modal message dialogs, a
 * background re-login that refreshes academic-year data in the session, and storage-permission
 * checks. The academic-year path runs through utilsAyLogin, which stores the server's status in
 * SessionManager and shows AcademicYearPopup when that status is "1". The popup's OK button then
 * logs the teacher out and closes the screen. Requests go through Volley, so the helpers that send
 * them return before the reply arrives on the main thread.
 */
package com.valradex.teacher.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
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

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;

public class Utils {

	/**
	 * Returns today's date as yyyy-MM-dd. The calendar is set to GMT, but the formatter only
	 * receives the instant and applies its own default time zone, so the date follows the device's
	 * zone. For example, at 23:30 local time in a zone five hours behind GMT, it still gives the
	 * local day rather than the next one.
	 */
	public static String getCurrentdate() {
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"),
				Locale.getDefault());
		Date currentLocalTime = calendar.getTime();
		DateFormat datefrmt = new SimpleDateFormat("Z");
		datefrmt.format(currentLocalTime);

		System.out.println("Current time => " + calendar.getTime());
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

		String Current_date = df.format(calendar.getTime());

		return Current_date;
	}

	@SuppressLint("ResourceAsColor")
	public static void ShowAlertOk(final Activity activity, String header,
			String content) {

		// A title-less dialog with a transparent window background, so that only the custom
		// alert_dialog_ok layout shows.
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
				Color.TRANSPARENT));
		dialog.setContentView(R.layout.alert_dialog_ok);

		TextView title = (TextView) dialog.findViewById(R.id.dialog_title2);
		title.setText("Change Password");
		title.setTextColor(activity.getResources().getColor(R.color.title));

		TextView ok = (TextView) dialog.findViewById(R.id.alert_ok2);
		// msg is looked up with the same id as title, so both refer to one view and the content
		// text replaces the "Change Password" text set just above.
		TextView msg = (TextView) dialog.findViewById(R.id.dialog_title2);
		msg.setText(content);
		msg.setTextColor(activity.getResources().getColorStateList(
				R.color.title));

		ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});

		dialog.show();

	}

	/**
	 * Starts a background re-login, then checks the academic-year status already saved in the
	 * session. Because utilsAyLogin returns before its reply arrives, the check below reads the
	 * value stored by an earlier call, while the fresh reply can itself show the popup.
	 */
	public static void checkAy1(Activity activity, String sdate, String edate) {

		Utils.utilsAyLogin(activity);

		final SessionManager session = new SessionManager(activity);

		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"),
				Locale.getDefault());
		Date currentLocalTime = calendar.getTime();
		DateFormat datefrmt = new SimpleDateFormat("Z");
		datefrmt.format(currentLocalTime);

		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

		String Current_date = formatter.format(calendar.getTime());

		try {

			// An sdate or edate not in yyyy-MM-dd form throws here, which jumps to the catch and
			// skips the status check.
			formatter.parse(sdate);
			formatter.parse(edate);
			formatter.parse(Current_date);

			Log.e("acadamic year changed",
					"acadamic year changed is :"
							+ session.getCheckAcademicYear());
			// "1" means the next academic year has not started yet
			if (session.getCheckAcademicYear().equals("1")) {
				AcademicYearPopup(
						activity,
						"",
						" Next Academic Year has not started yet.\n You would be able to login once the next \n Academic Year starts");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Shows a modal message that Back or an outside tap can't dismiss. Its OK button closes the
	 * dialog, then posts teacher_id to the logout endpoint; a status of success clears the session
	 * and finishes the activity. Any other reply or a JSON error leaves the activity open, and a
	 * network error only shows a toast.
	 */
	@SuppressLint("ResourceAsColor")
	public static void AcademicYearPopup(final Activity activity,
			String header, String content) {

		final SessionManager session = new SessionManager(activity);
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
				Color.TRANSPARENT));
		dialog.setContentView(R.layout.alert_dialog_ok);

		TextView title = (TextView) dialog.findViewById(R.id.dialog_title2);
		// As in ShowAlertOk, title and msg are the same view, so the content replaces this text.
		title.setText("Change Password");
		title.setTextColor(activity.getResources().getColor(R.color.title));

		TextView ok = (TextView) dialog.findViewById(R.id.alert_ok2);
		TextView msg = (TextView) dialog.findViewById(R.id.dialog_title2);
		msg.setText(content);
		msg.setTextColor(activity.getResources().getColorStateList(
				R.color.title));

		ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.cancel();

				// Log the teacher out and close the screen
				final RequestQueue queue = Volley.newRequestQueue(activity);

				StringRequest sr = new StringRequest(Request.Method.POST,
						WebApi.Logout, new Response.Listener<String>() {

							@Override
							public void onResponse(String Log_out) {
								queue.stop();

								try {

									JSONObject logout = new JSONObject(Log_out);
									String status = logout.getString("status");
									if (status.equals("success")) {

										session.logoutUser();

										activity.finish();
									}

								} catch (Exception e) {
									e.printStackTrace();
								}

							}
						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError er) {
								queue.stop();
								Toast.makeText(activity, "Internet Connection Error", Toast.LENGTH_SHORT).show();

							}
						}) {

					@Override
					public Map<String, String> getHeaders()
							throws AuthFailureError {

						Map<String, String> params = new HashMap<String, String>();

						// The shared static key goes in the Authorization header, as in every
						// other request here.
						params.put("Authorization", WebApi.static_key);

						return params;

					}

					@Override
					protected Map<String, String> getParams() {

						Map<String, String> params = new HashMap<String, String>();

						params.put("teacher_id", session.getteacher_id());
						Log.e("teacher_id", "teacher_id" + session.getteacher_id());

						return params;
					}

				};

				queue.add(sr);
			}
		});
		
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);

		dialog.show();

	}

	/**
	 * Re-sends the stored email and password to the login endpoint to refresh academic-year data.
	 * On status success, the details string is parsed as a JSON object and its picture, start and
	 * end dates and academic_status are saved to the session; a status of "1" opens
	 * AcademicYearPopup. A missing details field yields an empty string, which fails to parse and
	 * is caught.
	 */
	public static void utilsAyLogin(final Activity activity) {

		final SessionManager session = new SessionManager(activity);

		final RequestQueue queue = Volley.newRequestQueue(activity);

		StringRequest sr = new StringRequest(Request.Method.POST,
				WebApi.Login, new Response.Listener<String>() {

					@Override
					public void onResponse(String login_json) {
						queue.stop();

						Log.e("resp", "log in response in utils is :"
								+ login_json);
						try {

							JSONObject jobj = new JSONObject(login_json);
							String status = jobj.getString("status");
							String details = jobj.optString("details");

							if (status.equals("success")) {

								JSONObject jobj_details = new JSONObject(
										details);
								String academic_status = jobj_details
										.getString("academic_status");
								String academic_startdate = jobj_details
										.getString("academic_startdate");
								String academic_enddate = jobj_details
										.getString("academic_enddate");

								// All five keys are read before any session setter runs, so if
								// this or any other key is missing, getString throws and nothing
								// is saved.
								jobj_details.getString("teacher_id");
								String staff_pic = jobj_details
										.getString("staff_pic");
								Log.v("staff_pic",
										"onResponse:staff_pic--->" + staff_pic);
								session.setTeacherPic(staff_pic);
								session.setCheckStartDate(academic_startdate);
								session.setCheckEndDate(academic_enddate);
								session.setCheckAcademicYear(academic_status);

								if (academic_status.equals("1")) {

									AcademicYearPopup(
											activity,
											"",
											"   Next Academic Year has not started yet.\n You would be able to login once the next \n Academic Year starts");
									session.setCheckAcademicYear("1");
								}

							}

						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError er) {
						queue.stop();

						Log.e("errror", "error" + er.toString());
					}
				}) {

			@Override
			public Map<String, String> getHeaders()
					throws AuthFailureError {

				Map<String, String> params = new HashMap<String, String>();

				params.put("Authorization", WebApi.static_key);

				return params;

			}

			@Override
			protected Map<String, String> getParams() {

				Map<String, String> params = new HashMap<String, String>();

				params.put("email", session.getemailid());
				params.put("password", session.getPwd());

				Log.i("login params is :", "login params is :" + params.get("email"));

				return params;
			}

		};
		// Keeps Volley from caching this login reply, so each call's answer comes from the server.
		sr.setShouldCache(false);

		queue.add(sr);

	}
	/**
	 * Requests READ_EXTERNAL_STORAGE when it isn't granted yet. Both branches make the same
	 * request with code PermissionCode.Storage, so the activity's onRequestPermissionsResult
	 * receives 1 whatever the rationale check returns.
	 */
	public static void storagePermisson(Activity activity){
		int storagePermission= ContextCompat.checkSelfPermission(activity,
				Manifest.permission.READ_EXTERNAL_STORAGE);

		if (storagePermission != PackageManager.PERMISSION_GRANTED) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
					Manifest.permission.READ_EXTERNAL_STORAGE)) {
				ActivityCompat.requestPermissions(activity,
						new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
						PermissionCode.Storage);
			}else{
				ActivityCompat.requestPermissions(activity,
						new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
						PermissionCode.Storage);
			}
		}

	}
	/**
	 * Request codes for permission prompts; storagePermisson passes Storage.
	 */
	public interface PermissionCode{
		int Storage=1;
		int Contacts=2;

	}
	/**
	 * Returns true while storage read permission is still missing and false once it is granted, so
	 * a true result means a request is still needed.
	 */
	public static boolean storageInitialCheck(Activity activity){
		int storagePermission= ContextCompat.checkSelfPermission(activity,
				Manifest.permission.READ_EXTERNAL_STORAGE);

		if (storagePermission != PackageManager.PERMISSION_GRANTED) {
           return true;
          }else {
		return false;
	}

	}
}
