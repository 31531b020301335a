/*
 * Calls Services and HttpServices directly on the test thread and parses each reply with org.json.
 * The checks cover the status, details and what the portal stored, for login, forgotten password,
 * subjects, an attendance round trip, password change, homework with and without a file, and the
 * static key.
 */
package com.valradex.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.valradex.teacher.Beans.WebApi;
import com.valradex.teacher.services.HttpServices;
import com.valradex.teacher.services.Services;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The direct portal calls of Services and HttpServices return the portal's reply to what they
 * sent.
 */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest extends PortalCase {

    static JSONObject json(String reply) throws Exception {
        return new JSONObject(reply);
    }

    @Test
    public void loginAndForgottenPassword() throws Exception {
        // A successful login returns the teacher's details, including teacher_id 11.
        JSONObject ok = json(Services.Loging("asha@school.test", "asha123"));
        assertEquals("success", ok.getString("status"));
        assertEquals("11", ok.getJSONObject("details").getString("teacher_id"));
        assertEquals("error", json(Services.Loging("asha@school.test", "wrong")).getString("status"));
        assertEquals("success", json(Services.forgetpass("asha@school.test")).getString("status"));
        assertEquals("error", json(Services.forgetpass("nobody@school.test")).getString("status"));
    }

    @Test
    public void subjectsOfTheClassAsked() throws Exception {
        // Asked with "2", "1", "7", the first subject returned is Science. The same call with "9"
        // in place of "2" returns an error status.
        JSONArray subjects = json(Services.get_subjects("2", "1", "7")).getJSONArray("details");
        assertEquals("Science", subjects.getJSONObject(0).getString("subject_name"));
        assertEquals("error", json(Services.get_subjects("9", "1", "7")).getString("status"));
    }

    @Test
    public void attendanceIsStoredAndReadBack() throws Exception {
        // A fixed date keeps this stored attendance apart from the current day.
        String date = "2026-01-05";
        JSONObject before = json(Services.attendance("2", "3", date, "7", "1"));
        // Before any submit, att_state is "0" and every status is empty.
        assertEquals("0", before.getString("att_state"));
        assertEquals("", before.getJSONArray("students").getJSONObject(0).getString("attendance_status"));
        // Marks student 301 as A and 302 as P; the third student is left out and stays empty on
        // read-back.
        String sent = "{\"students\":[{\"student_id\":\"301\",\"attendance_status\":\"A\"},{\"student_id\":\"302\",\"attendance_status\":\"P\"}]}";
        assertEquals("success", json(Services.submit_attendnce("2", "3", date, sent, "1", "7")).getString("status"));
        JSONArray after = json(Services.attendance("2", "3", date, "7", "1")).getJSONArray("students");
        assertEquals("A", after.getJSONObject(0).getString("attendance_status"));
        assertEquals("P", after.getJSONObject(1).getString("attendance_status"));
        assertEquals("", after.getJSONObject(2).getString("attendance_status"));
        // A class and section pair the portal does not serve returns an error status.
        assertEquals("error", json(Services.attendance("3", "5", date, "7", "1")).getString("status"));
    }

    @Test
    public void passwordChangeAndHomework() throws Exception {
        assertEquals("error", json(Services.change_pass("ravi@school.test", "wrong", "newpass1")).getString("status"));
        // Homework without a file goes through Services. The file version goes through
        // HttpServices.Pic_up.
        assertEquals("success", json(Services.addhomework("1", "1", "Read page 4", "1", "7", "11", "1")).getString("status"));
        File sheet = File.createTempFile("sheet", ".txt");
        Files.write(sheet.toPath(), "12345".getBytes());
        assertEquals("success", json(HttpServices.Pic_up("1", "2", "1", "Fill the sheet", "1", "7", "11", "2026-01-05", sheet)).getString("status"));
        // The portal records the uploaded file's name and its five-byte size on the last homework
        // entry.
        assertEquals("{file_name=" + sheet.getName() + ", size=5}", String.valueOf(portal.homework.get(portal.homework.size() - 1).get("attachment")));
    }

    @Test
    public void aWrongKeyIsRefused() throws Exception {
        // static_key is a shared static field, so it is restored in finally. Later tests then use
        // the right key even if the assertion fails.
        String key = WebApi.static_key;
        WebApi.static_key = "wrong";
        try {
            assertEquals("Unauthorized", json(Services.Loging("asha@school.test", "asha123")).getString("message"));
        } finally {
            WebApi.static_key = key;
        }
        // With a null email, Loging returns null instead of a reply.
        assertNull(Services.Loging(null, "x"));
    }
}
