package com.valradex.teacher;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dratefen.teacher.R;
import com.valradex.teacher.utils.Utils;

/**
 * General comments menu: a comment for a whole class (Gen_com_class) or for chosen students
 * (Generl_Comments). Its rows call Home through android:onClick.
 */
public class Gen_comments_1 extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gen_comments1, container, false);
        ((Home) getActivity()).login();
        Utils.utilsAyLogin(getActivity());
        return view;
    }
}
