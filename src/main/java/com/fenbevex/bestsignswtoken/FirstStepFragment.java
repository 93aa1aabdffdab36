package com.fenbevex.bestsignswtoken;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/** First step of the enrolment once a password is set: explains it and goes on to the token id. */
public class FirstStepFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView header = new TextView(getActivity());
        header.setText(R.string.text_fenbevex_register_header_no_fingerprint);
        layout.addView(header);
        Button next = new Button(getActivity());
        next.setText(R.string.btn_ok);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ResultCallback) getActivity()).showSecondStep();
            }
        });
        layout.addView(next);
        return layout;
    }
}
