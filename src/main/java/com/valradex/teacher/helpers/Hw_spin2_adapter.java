/*
 * Listener for spinner selections: choosing an item pops a short toast with "On Item Select :", a
 * newline and the item's toString; an empty selection does nothing.
 */
package com.valradex.teacher.helpers;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

public class Hw_spin2_adapter implements AdapterView.OnItemSelectedListener{

    //Performing action onItemSelected and onNothing selected


    @Override
    public void onItemSelected(AdapterView<?> hw_spin2, View view, int position,    long id) {
        Toast.makeText(hw_spin2.getContext(), "On Item Select : \n" + hw_spin2.getItemAtPosition(position).toString(), Toast.LENGTH_SHORT).show();

    }



    @Override
    public void onNothingSelected(AdapterView<?> arg0) {

    }
}
