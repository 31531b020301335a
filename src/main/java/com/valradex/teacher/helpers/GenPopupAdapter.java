package com.valradex.teacher.helpers;

import android.app.Activity;
import android.widget.SimpleAdapter;

import java.util.HashMap;
import java.util.List;

/**
 * Read-only list of the chosen students in the Add_comments popup: roll number and name.
 */
public class GenPopupAdapter extends SimpleAdapter {

    public GenPopupAdapter(Activity activity, List<HashMap<String, Object>> items, int resource, String[] from, int[] to) {
        super(activity, items, resource, from, to);
    }
}
