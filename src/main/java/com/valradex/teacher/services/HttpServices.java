/*
 * Uploads a homework entry with one attached file as a multipart POST and returns the server's
 * reply body as a string. The request runs synchronously on the calling thread, so on Android it
 * has to be called off the main thread.
 */
package com.valradex.teacher.services;

import com.valradex.teacher.Beans.WebApi;

import java.io.File;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpServices {
	/**
	 * Posts eight text fields plus the file, under the part name attachment, to the same endpoint
	 * that Services.addhomework uses. Returns the response body, or null when any step throws, for
	 * example when the file can't be read or there is no network.
	 */
	public static String Pic_up(String class_id, String section_id,
			String subject_id, String message, String school_id,
			String academic_year_id, String teacher_id, String date, File ufile) {
		String url = WebApi.send_homework;
		String webresponse2 = null;
		try {
			HttpClient client = new DefaultHttpClient();
			HttpPost post = new HttpPost(url);
			post.addHeader("Authorization", WebApi.static_key);
			MultipartEntity mpe = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE);

			mpe.addPart("class_id", new StringBody(class_id));
			mpe.addPart("section_id", new StringBody(section_id));
			mpe.addPart("subject_id", new StringBody(subject_id));
			mpe.addPart("message", new StringBody(message));
			mpe.addPart("school_id", new StringBody(school_id));
			mpe.addPart("academic_year_id", new StringBody(academic_year_id));
			mpe.addPart("teacher_id", new StringBody(teacher_id));
			mpe.addPart("date", new StringBody(date));
			mpe.addPart("attachment", new FileBody(ufile));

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

}
