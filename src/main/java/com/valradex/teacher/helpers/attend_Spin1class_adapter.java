/*
 * Spinner selection listener that shows a short toast naming the chosen item and does nothing when
 * the selection is cleared.
 */
package com.valradex.teacher.helpers;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

public class attend_Spin1class_adapter implements AdapterView.OnItemSelectedListener {


    @Override
    public void onItemSelected(AdapterView<?> attendance_spin1, View v,
                               int position, long id) {

        // Shows the item's toString(), so the adapter's items set the text; a null item would
        // throw here.
        Toast.makeText(attendance_spin1.getContext(), "On Item Select : \n" + attendance_spin1.getItemAtPosition(position).toString(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {

    }
}
