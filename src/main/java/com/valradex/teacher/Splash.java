/*
 * Starts Crashlytics, then checks for a network connection before routing the user. Without a
 * connection it shows an alert whose OK button closes the activity and ends the process. With a
 * connection it waits three seconds on a background thread, then opens Home if the session says
 * the user is logged in, or Login otherwise.
 */
package com.valradex.teacher;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.dratefen.teacher.R;
import com.valradex.teacher.helpers.AlertDialogManager;
import com.valradex.teacher.helpers.ConnectionDetector;
import com.valradex.teacher.helpers.SessionManager;

import io.fabric.sdk.android.Fabric;

public class Splash extends Activity {

	SessionManager session;
	String cur_mnth;
	ConnectionDetector cd;
	protected AlertDialogManager alertmang = new AlertDialogManager();
	Thread t;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash);


		cd = new ConnectionDetector(getApplicationContext());
		session = new SessionManager(getApplicationContext());

		if (!cd.isConnectingToInternet()) {

			final Dialog dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.setContentView(R.layout.small_popupok);
			
			TextView title = (TextView) dialog.findViewById(R.id.dialog_title2);
			TextView desc = (TextView) dialog.findViewById(R.id.dialog_tv);
			title.setText("Alert");
			
			title.setTextColor(getResources().getColorStateList(R.color.title));
			TextView yes = (TextView) dialog.findViewById(R.id.alert_ok2);
			TextView dialog_desc_text = (TextView) dialog.findViewById(R.id.dialog_tv);
			TextView dialog_title_text = (TextView) dialog.findViewById(R.id.dialog_title2);
			dialog_desc_text.setText("Please connect to Working Internet Connection");
			dialog_desc_text.setTextColor(getResources().getColorStateList(R.color.title));
			yes.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.cancel();
					finish();
					// System.exit(0) ends the whole process after finish, so the app does not go
					// on to any other activity.
					System.exit(0);
				}
			});
			dialog.show();

		} else {


			// Run a new thread for splash screen
			// Pause the thread for time
			t = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// sleep is static, so this pauses the splash thread itself for 3000 ms,
						// about three seconds, without blocking the UI thread.
						t.sleep(3000);

					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if (session.isUserLoggedIn()) {
							// User is already logged in. Take him to main
							// activity
							Intent i = new Intent(Splash.this, Home.class);
							startActivity(i);
						}else{
							Intent i = new Intent(Splash.this, Login.class);
							startActivity(i);

						}
					}

				}
			});
			// start runs the delayed routing off the main thread. onCreate returns at once, and
			// the splash layout stays visible in the meantime.
			t.start();

		}

	}
}
