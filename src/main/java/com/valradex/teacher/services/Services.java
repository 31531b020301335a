/*
 * Wraps calls to the teacher web service, one static method per call. Each method builds a fresh
 * HTTP client, posts its values as multipart text fields with the shared Authorization key, and
 * returns the raw reply body for the caller to parse. Calls block until the server answers, so
 * callers must run them off the Android main thread. No state is kept between calls, and each
 * method returns null when anything throws, so callers have to check for null before parsing.
 */
package com.valradex.teacher.services;

import android.content.Context;

import com.valradex.teacher.Beans.WebApi;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class Services {
	static Context active;

	/**
	 * Sends the email and password to the login endpoint and returns the reply string unparsed, or
	 * null on any failure.
	 */
	public static String Loging(String email, String password) {
		String webresponse2 = null;
		try {
			HttpClient client = new DefaultHttpClient();
			HttpPost post = new HttpPost(WebApi.Login);
			post.addHeader("Authorization", WebApi.static_key);
			// BROWSER_COMPATIBLE writes each part with only the minimal headers a browser form
			// sends; every method here uses the same mode.
			MultipartEntity mpe = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE);

			mpe.addPart("email", new StringBody(email));
			mpe.addPart("password", new StringBody(password));

			post.setEntity(mpe);
			// execute blocks until the reply arrives, and the body is read fully into a string
			// before the connection manager is shut down.
			HttpResponse responce = client.execute(post);
			HttpEntity resentity = responce.getEntity();
			String resp = EntityUtils.toString(resentity);
			webresponse2 = resp;
			client.getConnectionManager().shutdown();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return webresponse2;
	}

	/**
	 * Posts only the email, under the part name email, to the forgotten-password endpoint and
	 * returns the raw reply or null.
	 */
	public static String forgetpass(String frgt_email) {
		String webresponse2 = null;
		try {
			HttpClient client = new DefaultHttpClient();
			HttpPost post = new HttpPost(WebApi.forgetpassword);
			post.addHeader("Authorization", WebApi.static_key);
			MultipartEntity mpe = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE);

			mpe.addPart("email", new StringBody(frgt_email));
			post.setEntity(mpe);
			HttpResponse responce = client.execute(post);
			HttpEntity resentity = responce.getEntity();
			String resp = EntityUtils.toString(resentity);
			webresponse2 = resp;
			client.getConnectionManager().shutdown();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return webresponse2;
	}

	/**
	 * Asks the attendance endpoint for one class and section on one date. The parameter names
	 * differ from the part names, so class_atten goes out as class_id and acadamic_yr as
	 * academic_year_id.
	 */
	public static String attendance( String class_atten,
			String section_atten, String date_atten,
			String acadamic_yr, String school_id) {
		String webresponse2 = null;
		try {
			HttpClient client = new DefaultHttpClient();
			HttpPost post = new HttpPost(WebApi.attendance);
			post.addHeader("Authorization", WebApi.static_key);
			MultipartEntity mpe = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE);

			mpe.addPart("class_id", new StringBody(class_atten));
			mpe.addPart("section_id", new StringBody(section_atten));
			mpe.addPart("date", new StringBody(date_atten));
			mpe.addPart("academic_year_id", new StringBody(acadamic_yr));
			mpe.addPart("school_id", new StringBody(school_id));
			post.setEntity(mpe);
			HttpResponse responce = client.execute(post);
			HttpEntity resentity = responce.getEntity();
			String resp = EntityUtils.toString(resentity);
			webresponse2 = resp;
			// Shutdown releases this client's connections; the next call builds a new client of
			// its own.
			client.getConnectionManager().shutdown();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return webresponse2;
	}
	/**
	 * Posts a homework message without a file to the endpoint that HttpServices.Pic_up also uses;
	 * unlike that method, it sends no date part and no attachment part.
	 */
	public static String addhomework(String hw_class_id, String hw_section_id,String hw_message,String hw_school_id,String hw_academic_year_id,String hw_teacher_id,String hw_subject_id) {
		String webresponse2 = null;
		try {
		    HttpClient client = new DefaultHttpClient();
			HttpPost post = new HttpPost(WebApi.send_homework);
			post.addHeader("Authorization", WebApi.static_key);
			MultipartEntity mpe = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE);

			mpe.addPart("class_id", new StringBody(hw_class_id));
			mpe.addPart("section_id", new StringBody(hw_section_id));
			mpe.addPart("message", new StringBody(hw_message));
			mpe.addPart("school_id", new StringBody(hw_school_id));
			mpe.addPart("academic_year_id", new StringBody(hw_academic_year_id));
			mpe.addPart("teacher_id", new StringBody(hw_teacher_id));
			mpe.addPart("subject_id", new StringBody(hw_subject_id));
			post.setEntity(mpe);
			HttpResponse responce = client.execute(post);
			HttpEntity resentity = responce.getEntity();
			String resp = EntityUtils.toString(resentity);
			webresponse2 = resp;
			client.getConnectionManager().shutdown();
		} catch (Exception e) {
			e.printStackTrace();
	    }
		return webresponse2;
	}
 /**
  * Fetches the subjects for a class, keyed by class, school and academic year, and returns the
  * reply body as it is.
  */
 public static String get_subjects(String class_id,String school_id,String academic_year_id){
	 String webresponse2 = null;
	 try {
		 HttpClient client = new DefaultHttpClient();
			HttpPost post = new HttpPost(WebApi.get_subjects);
			post.addHeader("Authorization", WebApi.static_key);
			MultipartEntity mpe = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE);

			mpe.addPart("class_id", new StringBody(class_id));
			mpe.addPart("school_id", new StringBody(school_id));
			mpe.addPart("academic_year_id", new StringBody(academic_year_id));
			post.setEntity(mpe);
			HttpResponse responce = client.execute(post);
			HttpEntity resentity = responce.getEntity();
			String resp = EntityUtils.toString(resentity);
			webresponse2 = resp;
			client.getConnectionManager().shutdown();
		 
		
	}catch(Exception e){
		e.printStackTrace();
	}
	 return webresponse2;
 }
 /**
  * Posts attendance for one class and date. sub_attendance goes out unchanged in the attendance
  * part, so the caller must already have it in the form the server expects.
  */
 public static String submit_attendnce(String sub_class_id,String sub_section_id,String sub_date,String sub_attendance,String sub_school_id,String sub_academic_year_id){
	   String webresponse2 = null;
	   try {
		   HttpClient client = new DefaultHttpClient();
			HttpPost post = new HttpPost(WebApi.take_attendance);
			post.addHeader("Authorization", WebApi.static_key);
			MultipartEntity mpe = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE);

			mpe.addPart("class_id", new StringBody(sub_class_id));
			mpe.addPart("section_id", new StringBody(sub_section_id));
			mpe.addPart("school_id", new StringBody(sub_school_id));
			mpe.addPart("academic_year_id", new StringBody(sub_academic_year_id));
			mpe.addPart("date", new StringBody(sub_date));
			mpe.addPart("attendance", new StringBody(sub_attendance));
			post.setEntity(mpe);
			HttpResponse responce = client.execute(post);
			HttpEntity resentity = responce.getEntity();
			String resp = EntityUtils.toString(resentity);
			webresponse2 = resp;
			client.getConnectionManager().shutdown();
		   
	   }catch(Exception e){
		    e.printStackTrace();
	   }
		return webresponse2;
 }
 /**
  * Sends the email, the current password under password and the replacement under new_password to
  * the change-password endpoint.
  */
 public static String change_pass(String c_email,String c_password,String c_new_passsword){
	  String webresponse2=null;
	   try {
		   HttpClient client=new DefaultHttpClient();
		   HttpPost post=new HttpPost(WebApi.change_password);
		   post.addHeader("Authorization", WebApi.static_key);
		   MultipartEntity mpe = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE);
		   mpe.addPart("email", new StringBody(c_email));
		   mpe.addPart("password", new StringBody(c_password));
		   mpe.addPart("new_password", new StringBody(c_new_passsword));
		   post.setEntity(mpe);
			HttpResponse responce = client.execute(post);
			HttpEntity resentity = responce.getEntity();
			String resp = EntityUtils.toString(resentity);
			webresponse2 = resp;
			client.getConnectionManager().shutdown();
		   
	   }catch(Exception e){
		   e.printStackTrace();
	   }
	   return webresponse2;
 }
 
}
