/*
 * Spinner selection listener that shows a short toast with the chosen item's text and ignores a
 * cleared selection.
 */
package com.valradex.teacher.helpers;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

public class attend_Spin2section_adapter implements AdapterView.OnItemSelectedListener {



        @Override
        public void onItemSelected(AdapterView<?> attendnce_spin2, View v,
                                   int position, long id) {

            // Android also calls this for the spinner's first selection during layout, so a toast
            // can show without any touch by the user.
            Toast.makeText(attendnce_spin2.getContext(), "On Item Select : \n" + attendnce_spin2.getItemAtPosition(position).toString(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {

        }
}
