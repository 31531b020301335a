/*
 * Holds shared constants: a base path for uploaded pictures, plus default names for the app, the
 * upload folders, the image extension and text separators.
 */
package com.valradex.teacher.utils;

public class PARAMS {
	public static String picturePath = "http://staging.appserver.example/app/uploads/";

	public interface DEFAULT {


		String AppName = "skoolonline";
		String fileseperator = "/";
		String UploadFolder = "upload_folder";
		String ProfilePictures = "prrofile_pictures";
		String conFolder = "contact_pics";
		String extention = ".jpg";
		String colon = " : ";
		String DateDivider = " - ";
		String open = " (";
		String close = ")";
	}
}
