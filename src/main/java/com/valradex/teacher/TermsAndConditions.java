/*
 * Shows the terms and conditions screen by loading the bundled tandc.html asset into a WebView,
 * then calls Utils.utilsAyLogin with the host activity.
 */
package com.valradex.teacher;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratefen.teacher.R;
import com.valradex.teacher.helpers.SessionManager;
import com.valradex.teacher.utils.Utils;

public class TermsAndConditions extends Fragment {

    TextView term_text_tv;

    WebView webview;

    ImageView terms_backbutton;

    SessionManager session;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.terms_conditions, container, false);

        terms_backbutton= (ImageView) view.findViewById(R.id.terms_backbutton);

        session=new SessionManager(getActivity());



        webview= (WebView) view.findViewById(R.id.terms_condi_webview);
        webview.loadUrl("file:///android_asset/tandc.html");
        Utils.utilsAyLogin(getActivity());

       return view;
   }


}
