/*
 * Handles spinner selection: choosing an item shows a short toast of "On Item Select :", a newline
 * and the chosen item's toString; no selection does nothing.
 */
package com.valradex.teacher.helpers;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

public class Hw_subject_adapter implements AdapterView.OnItemSelectedListener{

    //Performing action onItemSelected and onNothing selected


    @Override
    public void onItemSelected(AdapterView<?> subject_spin3, View view, int position,    long id) {
        Toast.makeText(subject_spin3.getContext(), "On Item Select : \n" + subject_spin3.getItemAtPosition(position).toString(), Toast.LENGTH_SHORT).show();

    }



    @Override
    public void onNothingSelected(AdapterView<?> arg0) {

    }
}
