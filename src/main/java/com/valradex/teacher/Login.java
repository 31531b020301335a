/*
 * Signs a teacher in and offers a password reset by email. The Login button first checks that
 * neither field is empty, then runs LoginAsyncClass, which calls Services.Loging off the main
 * thread and reads the JSON reply back on it. When the reply's status is "success", startSession
 * copies the reply's details into SessionManager before Home is opened and this activity is
 * finished. The reset link opens a dialog whose email goes to ForgotAsyncClass. Both tasks share
 * one ProgressDialog, and both treat any reply they cannot parse as a lost connection.
 */
package com.valradex.teacher;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dratefen.teacher.R;
import com.valradex.teacher.helpers.AppUtils;
import com.valradex.teacher.helpers.SessionManager;
import com.valradex.teacher.services.Services;
import com.valradex.teacher.utils.Utils;

import java.util.Calendar;

import org.json.JSONObject;

/**
 * Sign-in screen. Email and password are posted to WebApi.Login; a "success" reply fills the
 * session and opens Home, any other reply shows the portal's message.
 */
public class Login extends Activity {

    EditText email, password;
    Button login_b;
    TextView tv_frgtpass;
    SessionManager session;
    /**
     * Created once in onCreate. Each task shows it in onPreExecute and dismisses it at the start
     * of onPostExecute.
     */
    ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.login);

        session = new SessionManager(getApplicationContext());
        email = (EditText) findViewById(R.id.email);
        password = (EditText) findViewById(R.id.password);
        login_b = (Button) findViewById(R.id.login_b);
        tv_frgtpass = (TextView) findViewById(R.id.tv_frgtpass);
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");

        login_b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before either check runs, so it closes even when an alert
                // follows.
                AppUtils.closeKeyboard(Login.this, v);
                // Email is checked before password, so with both empty only the email alert
                // appears. Only an exactly empty string is refused; a field holding spaces passes.
                if (email.getText().toString().equals("")) {
                    Utils.ShowAlertOk(Login.this, "", "Please enter Email");
                } else if (password.getText().toString().equals("")) {
                    Utils.ShowAlertOk(Login.this, "", "Please enter Password");
                } else {
                    // The arguments are passed in the order email, then password, which is the
                    // order doInBackground reads them.
                    new LoginAsyncClass().execute(email.getText().toString(), password.getText().toString());
                }
            }
        });

        tv_frgtpass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forgotPassword();
            }
        });
    }

    /**
     * Dialog that takes the email and posts it to WebApi.forgetpassword; the reply's message is
     * shown.
     */
    public void forgotPassword() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With a transparent window background, only what the alert_dialog_frgt layout draws is
        // visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.alert_dialog_frgt);
        TextView title = (TextView) dialog.findViewById(R.id.dialog_title);
        title.setText("Forgot Password");
        title.setTextColor(getResources().getColorStateList(R.color.title));
        final EditText edt = (EditText) dialog.findViewById(R.id.alert_dialog_edt);
        TextView ok = (TextView) dialog.findViewById(R.id.alert_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty entry shows an alert and leaves the dialog open for another try.
                if (edt.getText().toString().equals("")) {
                    Utils.ShowAlertOk(Login.this, "", "Please enter Email");
                } else {
                    // The dialog is closed before the request starts, so the reply appears in its
                    // own alert.
                    dialog.cancel();
                    new ForgotAsyncClass().execute(edt.getText().toString());
                }
            }
        });
        dialog.show();
    }

    /**
     * Fills the session from a successful login reply and sets the working date to today.
     */
    void startSession(String reply, String mail, String pwd) throws Exception {
        // getJSONObject and getString throw when a key is absent. The exception reaches
        // onPostExecute's catch, which shows the connection alert instead of opening Home.
        JSONObject details = new JSONObject(reply).getJSONObject("details");
        session.createUserLoginSession();
        session.setteacher_id(details.getString("teacher_id"));
        session.setSchoolid(details.getString("school_id"));
        session.setacadamicid(details.getString("academic_year_id"));
        session.setemailid(mail);
        session.setPwd(pwd);
        session.setlog_obj(reply);
        // optString gives "" when the key is absent, so a teacher with no default class or section
        // can still sign in.
        session.setteacher_defaultclass_id(details.optString("default_class_id"));
        session.setteacher_defaultsection_id(details.optString("default_section_id"));
        session.setTeacherName(details.getString("teacher_name"));
        session.setTeacherPic(details.getString("staff_pic"));
        session.setAttenDisableStatus(details.getString("attendance_module"));
        session.setDairyDisableStatus(details.getString("diary_module"));
        session.setCheckStartDate(details.getString("academic_startdate"));
        session.setCheckEndDate(details.getString("academic_enddate"));
        session.setCheckAcademicYear(details.getString("academic_status"));

        // Calendar.MONTH counts from 0, which matches what setWorkingDate expects, so month index
        // 2 is stored as "03".
        Calendar c = Calendar.getInstance();
        Home.setWorkingDate(session, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Takes two parameters in order: the email, then the password.
     */
    public class LoginAsyncClass extends AsyncTask<String, Void, String> {
        String mail, pwd;

        @Override
        protected void onPreExecute() {
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Kept in fields because onPostExecute needs them for startSession and does not
            // receive the parameters.
            mail = params[0];
            pwd = params[1];
            return Services.Loging(mail, pwd);
        }

        @Override
        protected void onPostExecute(String response) {
            // Dismissed before parsing, so the spinner closes on success, on refusal and on error
            // alike.
            pDialog.dismiss();
            try {
                // A reply that is not JSON, or has no "status", throws and falls into the catch
                // below.
                JSONObject jobj = new JSONObject(response);
                if (jobj.getString("status").equals("success")) {
                    startSession(response, mail, pwd);
                    // Home is started only after startSession has returned without throwing.
                    // finish() removes Login, so Back from Home does not come back here.
                    startActivity(new Intent(Login.this, Home.class));
                    finish();
                } else {
                    // optString gives "" when the reply has no message, so the alert is then
                    // empty.
                    Utils.ShowAlertOk(Login.this, "", jobj.optString("message"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                Utils.ShowAlertOk(Login.this, "", "Please connect to Working Internet Connection");
            }
        }
    }

    public class ForgotAsyncClass extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            return Services.forgetpass(params[0]);
        }

        @Override
        protected void onPostExecute(String response) {
            pDialog.dismiss();
            try {
                // getString throws when "message" is absent, so such a reply shows the connection
                // alert.
                Utils.ShowAlertOk(Login.this, "", new JSONObject(response).getString("message"));
            } catch (Exception e) {
                e.printStackTrace();
                Utils.ShowAlertOk(Login.this, "", "Please connect to Working Internet Connection");
            }
        }
    }
}
