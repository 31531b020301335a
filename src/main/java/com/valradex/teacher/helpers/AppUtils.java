/*
 * Static helpers shared by the screens, with no state kept between calls. They cover hiding the
 * keyboard, loading a picture through Volley and cutting it to a circle, zero-padding date parts,
 * a fixed grey colour, checking and requesting the storage and camera permissions, building a
 * gallery-pick intent, and turning a picked uri into a readable file path. Image loading is
 * asynchronous: setRoundImage returns at once and the ImageView changes later on the callback.
 * getfilePath does blocking file I/O.
 */
package com.valradex.teacher.helpers;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.valradex.teacher.utils.AppLog;
import com.valradex.teacher.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class AppUtils {

    /**
     * Any view attached to the window can supply the token; the flag 0 sets no extra hide
     * conditions.
     */
    public static void closeKeyboard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Loads the picture at url and shows it cut to a circle. A failed load leaves the view as it
     * is.
     */
    public static void setRoundImage(Activity activity, String url, final ImageView imageView) {
        // A new queue is made for each call and stopped from whichever callback runs, so each
        // queue serves exactly one request.
        final RequestQueue queue = Volley.newRequestQueue(activity);
        ImageRequest request = new ImageRequest(url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                queue.stop();
                // The result is a square of the shorter side. For a 300x200 picture it is 200x200,
                // with a circle of radius 100 centred at (100,100). The shader has no matrix, so
                // the circle shows the picture's top-left 200x200 region.
                int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
                Bitmap round = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                new Canvas(round).drawCircle(size / 2f, size / 2f, size / 2f, paint);
                imageView.setImageBitmap(round);
            }
        }, 0, 0, ImageView.ScaleType.CENTER_CROP, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                queue.stop();
            }
        });
        queue.add(request);
    }

    /**
     * Pads a day or month to two digits: 5 gives "05". Numbers of two or more digits, such as a
     * year, pass through unchanged.
     */
    public static String CheckDate(int value) {
        // A value below 10 gets a leading "0": 5 gives "05", while 12 and a four-digit year are
        // returned as they are.
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    /**
     * The grey laid over the attendance marks that are not chosen.
     */
    public static int grey_255_rgb() {
        // Fully opaque, with 190 in each of the red, green and blue channels.
        return Color.argb(255, 190, 190, 190);
    }

    public static boolean storageInitialCheck(Activity activity) {
        return Utils.storageInitialCheck(activity);
    }

    public static void storagePermisson(Activity activity) {
        Utils.storagePermisson(activity);
    }

    /**
     * Returns true when the camera permission is not yet granted, meaning it still has to be
     * requested.
     */
    public static boolean cameraInitialCheck(Activity activity) {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED;
    }

    public static void cameraePermisson(Activity activity) {
        // Request code 3 is what the activity's permission-result callback receives for this
        // request.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 3);
    }

    /**
     * ACTION_PICK over external image media opens a gallery chooser; the title travels as
     * EXTRA_TITLE.
     */
    public static Intent makePhotoIntent(String title, Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.putExtra(Intent.EXTRA_TITLE, title);
        return intent;
    }

    public static String getPath(Activity activity, Uri uri) {
        return getfilePath(activity, uri);
    }

    /**
     * A file: uri gives its own path. Any other uri is copied into the app's cache under its last
     * path segment, and that copy's path is returned; null when it can't be read.
     */
    public static String getfilePath(Activity activity, Uri uri) {
        // A file: uri already names a real path, so nothing is copied.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // The copy is named after the uri's last path segment, so a later uri with the same last
        // segment overwrites the same cache file.
        File copy = new File(activity.getCacheDir(), uri.getLastPathSegment());
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read reports the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // try-with-resources closes both streams before the path reaches the caller, so the
            // copy is fully written by then.
            return copy.getPath();
        } catch (Exception e) {
            // Any failure, such as an unreadable uri or a failed write, is logged and reported to
            // the caller as null.
            AppLog.LOGE("getfilePath " + e);
            return null;
        }
    }
}
