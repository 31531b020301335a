/*
 * Spinner selection listener whose two handlers are empty, so attaching it gives selections no
 * effect.
 */
package com.valradex.teacher.helpers;

import android.view.View;
import android.widget.AdapterView;

public class default_spinner_adapter1 implements AdapterView.OnItemSelectedListener {
    @Override
    public void onItemSelected(AdapterView<?> def_spinner1, View v, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
