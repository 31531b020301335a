/*
 * Persists a teacher's login flag, credentials, chosen class and section, academic-year bounds and
 * assorted screen states in one private SharedPreferences file, with a setter and a getter for
 * each key. Every setter writes through the single shared editor and commits at once, so the value
 * is on disk before the call returns. Getters read straight from preferences and fall back to a
 * per-key default (null, empty string, a single space, 0, 1 or false) when the key was never
 * written or has been cleared. createUserLoginSession raises the login flag and isUserLoggedIn
 * reports it. logoutUser wipes every key and then sends the user back to Login in a fresh task.
 */
package com.valradex.teacher.helpers;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.valradex.teacher.Login;

import java.util.HashMap;

/**
 * Instances can be created wherever a Context is at hand; getSharedPreferences hands back the same
 * preferences object for this file name within the process, so all instances see the same values.
 */
public class SessionManager {

    /**
     * Passed to getSharedPreferences so the file can be read only by this app's own user id.
     */
    int PRIVATE_MODE = Context.MODE_PRIVATE;

    /**
     * Name of the preferences file; a different name would open an empty file and leave every
     * value stored by an installed copy out of reach.
     */
    private static final String PREFER_NAME = "CimplifyED";

    /**
     * Written only by createUserLoginSession and removed only by the clear in logoutUser; a
     * missing key reads as false.
     */
    private static final String IS_USER_LOGIN = "IsUserLoggedIn";
    /**
     * What is stored is the key string, not the constant's name, so changing a string loses
     * whatever was saved under the old one.
     */
    public static final String KEY_USERID = "user_id";
    public static final String KEY_API = "api_key";
    public static final String KEY_ROUTEID = "route_id";
    public static final String KEY_Schoolid = "school_id";
    public static final String KEY_acadamic = "acadaamic_id";
    public static final String KEY_class = "class_id";
    public static final String KEY_section = "section_id";
    public static final String KEY_class_gen = "class_general";
    public static final String KEY_section_gen = "section_general";
    public static final String KEY_def_classid="def_class_id";
    public static final String KEY_def_section_id = "def_sec_id";
    public static final String KEY_def_Second_section_id = "def_second_sec_id";
    public static final String KEY_leave = "leave_details_attend";
    public static final String KEY_emailid = "email_id";
    public static final String KEY_teacher_id = "teacher_id";
    public static final String KEY_levestud_id = "levestud_id";
    public static final String KEY_class_def_comp = "class_def_comp";
    public static final String KEY_section_gen_popup = "KEY_section_gen_popup";
    /**
     * Holds the same string as KEY_Sec_po below, so both constants point at the single entry that
     * setClasspos and getClasspos use.
     */
    public static final String KEY_Sec_po_comp ="key_sec_pos";
    public static final String KEY_GEN_CLA_SUBJ = "class_gen_subject";
    public static final String KEY_Sec_po ="key_sec_pos";
    public static final String KEY_json_aten="json_attendence_lea";
    public static final  String KEY_ATT_STATE="att_status";
    public static final String KEY_log_obj="log_obj";
    public static final String KEY_PWD = "password";
    public static final String KEY_ATTENDANCE_STATUS = "ATTEND_STATUS";
    public static final String ATTENDANCE_STATUS = "attendance_status";
    public static final String KEY_SETT_STATUS = "SETT_STATUS";
    public static final String KEY_DEFAULT_STATUS = "DEFAULT_STATUS";
    public static final String KEY_DAIRY_STATUS = "DAIRY_STATUS";
    public static final String KEY_def_section_id_comp = "sec_def_comp";
    public static final String TEACHER_STATUS = "teacher_status";
    public static final String LEAVE_DETAILS= "leave_details";
    public static final String SUBJECT= "subject";
    public static final String ARRAY_SIZE_EX= "array_details";
    public static final String AY_CHECK= "ay_check";
    public static final String AY_STATRDATE= "ay_sd";
    public static final String AY_ENDDATE= "ay_ed";
    public static final String TEACHER_NAME="teacher_name";
    public static final String TEACHER_PIC="teacher_pic";
    public static final String IMAGE_PATH="IPATH";
    public static final String DATE="date";
    public static final String DATETOAPI="date_to_api";
    public static final String KEY_DAIRY_MODULE_CHECK="dairy_moudle_check";
    public static final String KEY_ATTEN_MODULE_CHECK="atten_moudle_check";
    public static final String UPLOAD_FILE_PATH="uploadfilepath";
    /**
     * Opens or creates the private file and keeps one editor for the object's whole life; each
     * setter reuses that editor.
     */
    public SessionManager(Context context) {
        preferences = context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        _context = context;
        editor = preferences.edit();
        editor.commit();
    }

    /**
     * Sets only the login flag; the user id and API key have to be stored separately through
     * setuserId and apiKey.
     */
    public void createUserLoginSession() {
        editor.putBoolean(IS_USER_LOGIN, true);
        editor.commit();
    }

    /**
     * False on first launch because the key is absent, and false again after logoutUser clears the
     * file.
     */
    public boolean isUserLoggedIn() {
        return preferences.getBoolean(IS_USER_LOGIN, false);
    }

    /**
     * Starts Login whatever the stored flag says; NEW_TASK with CLEAR_TASK throws away the current
     * back stack so Back cannot return to earlier screens, and NEW_TASK also lets a non-Activity
     * context start it.
     */
    public void checkLogin() {

        Intent i = new Intent(_context, Login.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        _context.startActivity(i);
    }

    /**
     * Returns a two-entry map of user id and API key; either value is null if its setter never ran
     * or after logout.
     */
    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<String, String>();

        user.put(KEY_USERID, preferences.getString(KEY_USERID, null));
        user.put(KEY_API, preferences.getString(KEY_API, null));

        return user;
    }

    /**
     * clear() removes every key in this file, including the login flag, password and saved
     * selections, and the commit runs before Login starts so that screen already reads the emptied
     * state.
     */
    public void logoutUser() {

        editor.clear();
        editor.commit();

        Intent i = new Intent(_context, Login.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        _context.startActivity(i);
    }
    public void setuserId(String id1) {
        editor.putString(KEY_USERID, id1);
        editor.commit();
    }

    public void setRouteID(String id1) {
        editor.putString(KEY_ROUTEID, id1);
        editor.commit();
    }
    public void apiKey(String key) {
        editor.putString(KEY_API, key);
        editor.commit();
    }

    public String getAPI_KEY() {
        return preferences.getString(KEY_API, null);
    }
    public void setSchoolid(String school_id) {
        editor.putString(KEY_Schoolid, school_id);
        editor.commit();
    }

    public String getSchoolid() {
        return preferences.getString(KEY_Schoolid, null);
    }

    public void setemailid(String email_id) {
        editor.putString(KEY_emailid, email_id);
        editor.commit();
    }
    public String getemailid() {
        return preferences.getString(KEY_emailid, null);
    }

    public void setlog_obj(String log_obj) {
        Log.i("log_obj","log_obj is : "+log_obj);
        editor.putString(KEY_log_obj, log_obj);
        editor.commit();
    }

    public String getlog_obj() {
        return preferences.getString(KEY_log_obj, null);
    }

    public void setAttendanceStatus(String att_status) {
        Log.i("att_status","att_status is : "+att_status);
        editor.putString(KEY_ATTENDANCE_STATUS, att_status);
        editor.commit();
    }

    public String getAttendanceStatus() {
        return preferences.getString(KEY_ATTENDANCE_STATUS, null);
    }


    public void setacadamicid(String acadamic_id) {
        editor.putString(KEY_acadamic, acadamic_id);
        editor.commit();
    }

    public String getacademicid() {
        return preferences.getString(KEY_acadamic, null);
    }


    public void setclassid(String class_id) {
        editor.putString(KEY_class, class_id);
        editor.commit();
    }

    public String getclassid() {
        return preferences.getString(KEY_class, null);
    }


    public void setjson_attend(String json_attendence_lea) {
        editor.putString(KEY_json_aten, json_attendence_lea);
        editor.commit();
    }

    public String getjson_attend() {
        return preferences.getString(KEY_json_aten, null);
    }

    public void setsectionid(String section_id) {
        editor.putString(KEY_section, section_id);
        editor.commit();
    }

    public String getsectionid() {
        return preferences.getString(KEY_section, null);
    }

    /**
     * Stored as an int; an unset key reads 0, which a caller cannot tell apart from a stored 0.
     */
    public void setLeave_details(int lev_details) {
        editor.putInt(KEY_leave, lev_details);
        editor.commit();
    }

    public int getLeave_details() {
        return preferences.getInt(KEY_leave, 0);
    }
    public void setteacher_defaultclass_id(String def_class_id) {
        editor.putString(KEY_def_classid, def_class_id);
        editor.commit();
    }
    public String getteacher_defaultclass_id() {
        return preferences.getString(KEY_def_classid, null);
    }
    /**
     * The Boolean is unboxed for putBoolean, so passing null throws a NullPointerException before
     * anything is written.
     */
    public void setteacher_defaultclass_id_comp(Boolean def_class_id) {
        editor.putBoolean(KEY_class_def_comp, def_class_id);
        editor.commit();
    }
    /**
     * Returns false both when false was stored and when nothing was.
     */
    public Boolean getteacher_defaultclass_id_comp() {
        return preferences.getBoolean(KEY_class_def_comp, false);
    }
    public void setteacher_defaultsection_id_comp(Boolean def_section_id) {
        Log.i("def_section_id","def_section_id is : "+def_section_id);
        editor.putBoolean(KEY_def_section_id_comp, def_section_id);
        editor.commit();
    }
    public void getteacher_defaultsection_id_comp() {
        preferences.getBoolean(KEY_def_section_id_comp,false);
    }
    public void setteacher_defaultsection_id(String def_section_id) {
        Log.i("def_section_id","def_section_id is : "+def_section_id);
        editor.putString(KEY_def_section_id, def_section_id);
        editor.commit();
    }
    public String getteacher_defaultsection_id() {
        return preferences.getString(KEY_def_section_id, null);
    }

    /**
     * Reads null until setteacher_defaultSecondDefaultsection_id has stored a value.
     */
    public String getteacher_defaultSecondDefaultsection_id() {
        return preferences.getString(KEY_def_Second_section_id, null);
    }


    public void setteacher_defaultSecondDefaultsection_id(String sectionid) {
        editor.putString(KEY_def_Second_section_id, sectionid);
        editor.commit();
    }

    public void setteacher_id(String teacher_id) {
        Log.e("teacher_id","teacher_id is : "+teacher_id);
        editor.putString(KEY_teacher_id, teacher_id);
        editor.commit();
    }

    public String getteacher_id() {
        return preferences.getString(KEY_teacher_id, null);
    }

    /**
     * Logs the id at error level and then stores it as an int; an unset key reads 0.
     */
    public void setLeave_Student_id(int leave_id) {
        Log.e("leave_id","leave_id is : "+leave_id);
        editor.putInt(KEY_levestud_id, leave_id);
        editor.commit();
    }

    public int getLeave_Student_id() {
        return preferences.getInt(KEY_levestud_id, 0);
    }
    public void setclass_gen(String class_gen_ind) {
        Log.e("class_gen_ind_id","class_gen_ind is : "+class_gen_ind);
        editor.putString(KEY_class_gen, class_gen_ind);
        editor.commit();
    }

    public String getclass_gen() {
        return preferences.getString(KEY_class_gen, null);
    }
    public void setsection_gen(String section_gen_ind) {
        Log.e("section_gen_ind","section_gen_ind is : "+section_gen_ind);
        editor.putString(KEY_section_gen, section_gen_ind);
        editor.commit();
    }

    public String getsection_gen() {
        return preferences.getString(KEY_section_gen, null);
    }

    public void setgenpop(String popup_for_gen) {
        editor.putString(KEY_section_gen_popup, popup_for_gen);
        Log.e("popup_for_gen","popup_for_gen is : "+popup_for_gen);
        editor.commit();
    }
    public String getgenpop() {
        return preferences.getString(KEY_section_gen_popup, null);
    }
    /**
     * Uses the literal key "KEY_Sec_po" rather than the constant of that name, so this position is
     * kept apart from the entry that setClasspos writes.
     */
    public void setSecpos(int compre_section) {
        editor.putInt("KEY_Sec_po", compre_section);
        editor.commit();
    }
    /**
     * Falls back to 1, not 0, when nothing is stored, for example on first run or after logout.
     */
    public int getSecpos() {
        return preferences.getInt("KEY_Sec_po",1);
    }
    public void setClasspos(int class_pos_comp) {
        editor.putInt(KEY_Sec_po_comp, class_pos_comp);
        editor.commit();
    }
    /**
     * Also defaults to 1, so an unset class position and a stored 1 read the same.
     */
    public int getClasspos() {
        return preferences.getInt(KEY_Sec_po_comp,1);
    }

    public void setGenClaSubject(String gen_subject) {
        editor.putString(KEY_GEN_CLA_SUBJ, gen_subject);
        editor.commit();
    }

    /**
     * An unset subject reads as an empty string rather than null, so callers can use the result
     * without a null check.
     */
    public String getGenClaSubject() {
        return preferences.getString(KEY_GEN_CLA_SUBJ, "");
    }

    public void setAttUpdateState(String att) {
        editor.putString(KEY_ATT_STATE, att);
        editor.commit();
    }
    public String getAttUpdateState() {
        return preferences.getString(KEY_ATT_STATE, null);
    }
    public void setPwd(String pwd) {
        editor.putString(KEY_PWD, pwd);
        editor.commit();
    }
    public String getPwd() {
        return preferences.getString(KEY_PWD, null);
    }

    public void setTeacherDeactive(String status) {
        editor.putString(TEACHER_STATUS, status);
        editor.commit();
    }

    /**
     * The default is a single space, not empty or null, so calling isEmpty() on an unset status
     * returns false.
     */
    public String getTeacherDeactive() {
        return preferences.getString(TEACHER_STATUS, " ");
    }

    public void setLeave_status(String Leave_Details) {
        editor.putString(LEAVE_DETAILS, Leave_Details);
        editor.commit();
    }

    /**
     * Same single-space default as the teacher status.
     */
    public String getLeave_status() {
        return preferences.getString(LEAVE_DETAILS, " ");
    }

    public void setSubject(String subject) {
        editor.putString(SUBJECT, subject);
        editor.commit();
        Log.e("subject","subject  in session is : "+subject);
    }

    /**
     * An unset subject reads as " "; this differs from getGenClaSubject, which returns "".
     */
    public String getSubject() {
        return preferences.getString(SUBJECT, " ");
    }


    public void setArray(int array) {
        editor.putInt(ARRAY_SIZE_EX, array);
        editor.commit();
    }

    public int getArray() {
        return preferences.getInt(ARRAY_SIZE_EX, 0);
    }

    /**
     * After the key is removed, getArray falls back to 0.
     */
    public void clearArray() {
        editor.remove(ARRAY_SIZE_EX);
        editor.commit();
    }

    /**
     * Removes only the academic-year check; the start and end dates stay stored.
     */
    public void clearAcademicYear() {
        editor.remove(AY_CHECK);
        editor.commit();
    }

    public void setCheckAcademicYear(String ay_check) {
        editor.putString(AY_CHECK, ay_check);
        editor.commit();
    }

    /**
     * Returns null once clearAcademicYear has run or before any check was stored.
     */
    public String getCheckAcademicYear() {
        return preferences.getString(AY_CHECK, null);
    }

    public void setCameraImagePath(String img_path) {
        editor.putString(IMAGE_PATH, img_path);
        editor.commit();
    }

    public String getCameraImagePath() {
        return preferences.getString(IMAGE_PATH, null);
    }

    public void setCheckStartDate(String ay_sdate) {
        editor.putString(AY_STATRDATE, ay_sdate);
        editor.commit();
    }

    /**
     * An unset start date reads as a single space, so it has to be tested for that as well as for
     * a real date.
     */
    public String getCheckStartDate() {
        return preferences.getString(AY_STATRDATE, " ");
    }

    public void setCheckEndDate(String ay_edate) {
        editor.putString(AY_ENDDATE, ay_edate);
        editor.commit();
    }

    public String getCheckEndDate() {
        return preferences.getString(AY_ENDDATE, " ");
    }

    public void setTeacherName(String teacherName) {
        editor.putString(TEACHER_NAME, teacherName);
        editor.commit();
    }

    public String getTeacherName() {
        // Returns a single space when no name was stored, for example right after logout.
        return preferences.getString(TEACHER_NAME, " ");
    }

    public void setTeacherPic(String teacherPic) {
        editor.putString(TEACHER_PIC, teacherPic);
        editor.commit();
    }

    public String getTeacherPic() {
        return preferences.getString(TEACHER_PIC, " ");
    }

    public void setChangeDate(String change_date) {
        editor.putString(DATE, change_date);
        editor.commit();
    }
    /**
     * An unset date reads "" here, unlike the name and picture getters, which return a space.
     */
    public String getChangeDate() {
        return preferences.getString(DATE, "");
    }

    public void setUploadpath(String upath) {
        editor.putString(UPLOAD_FILE_PATH, upath);
        editor.commit();
    }
    public String getUploadpath() {
        return preferences.getString(UPLOAD_FILE_PATH, "");
    }
    /**
     * Stored under its own key, apart from DATE, so the displayed date and the date sent to the
     * API can differ.
     */
    public void setApiDate(String api_date) {
        editor.putString(DATETOAPI, api_date);
        editor.commit();
    }
    public String getApiDate() {
        return preferences.getString(DATETOAPI, "");
    }


    /**
     * Removes only DATE; the value under DATETOAPI is left alone, so getApiDate still returns the
     * last date stored.
     */
    public void clearChangeDate() {
        editor.remove(DATE);
        editor.commit();
    }
    /**
     * Commits before logging, so the log line appears only after the value has been written.
     */
    public void setAttenDisableStatus(String att_check) {
        editor.putString(KEY_ATTEN_MODULE_CHECK, att_check);
        editor.commit();
        Log.e("attn_leav_status","attn_leav_status  in session is : "+att_check);
    }

    public String getAttenDisableStatus() {
        return preferences.getString(KEY_ATTEN_MODULE_CHECK, "");
    }
    public String getDairyDisableStatus() {
        return preferences.getString(KEY_DAIRY_MODULE_CHECK, "");
    }
    public void setDairyDisableStatus(String dairy_status) {
        editor.putString(KEY_DAIRY_MODULE_CHECK, dairy_status);
        editor.commit();
        Log.e("dairy_status","dairy_status  in session is : "+dairy_status);
    }
    /**
     * Needed by checkLogin and logoutUser to start the Login activity.
     */
    Context _context;
    /**
     * One editor shared by every setter; because each setter commits straight away, no change
     * waits for a later call.
     */
    SharedPreferences.Editor editor;
    SharedPreferences preferences;


}
