/*
 * Screen that shows the identifier hash of the service's certificate split across three text
 * views, with a close control that acts like the back button. The certificate comes from the
 * FenbeVexServiceManager singleton. onPause and onResume forward to that singleton's pause and
 * resume, so the service pauses while the screen is in the background and resumes when the screen
 * returns.
 */
package com.fenbevex.bestsignswtoken;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fenbevex.bestsignswtoken.utils.FenbeVexServiceManager;

public class RegisterFenbeVexFragment extends Fragment {

    public static String getFragmentLabel() {
        return StringDecoder.valueOf("4(7&9", 5);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_registersealone, container, false);

        TextView fenbevexId_1 = view.findViewById(R.id.fenbevex_registersealone_1);

        TextView fenbevexId_2 = view.findViewById(R.id.fenbevex_registersealone_2);

        TextView fenbevexId_3 = view.findViewById(R.id.fenbevex_registersealone_3);

        String identity;
        PayloadBuilder cert;
        KeyIdentifier identification;
        try {
            cert = FenbeVexServiceManager.getInstance().getFenbeVexCert();
        } catch (Exception e) {
            cert = null;
        }
        if (cert != null) {
            identification = cert.getIdentifier();
            identity = identification.getHashString();
            // A null hash also leaves the fields unset.
            if (identity != null) {
                // The id is shown in three parts separated by '-'.
                String[] tokens = identity.split("-");
                // For an id of 1234-5678-9012 the parts are 1234, 5678 and 9012; an id that splits
                // into two or four parts sets none of the fields.
                if (tokens.length == 3) {
                    fenbevexId_1.setText(tokens[0]);
                    fenbevexId_2.setText(tokens[1]);
                    fenbevexId_3.setText(tokens[2]);
                }
            }
        }

        view.findViewById(R.id.crossbutton_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    getActivity().onBackPressed();
                } catch (TokenException4 ignored) {
                }
            }
        });
        return view;
    }


    @Override
    public void onPause() {
        try {
            // super.onPause runs before the service is paused, and onResume likewise calls super
            // before resuming it.
            super.onPause();
            FenbeVexServiceManager.getInstance().pause();
        } catch (TokenException4 ignored) {
        }
    }

    @Override
    public void onResume() {
        try {
            super.onResume();
            FenbeVexServiceManager.getInstance().resume();
        } catch (TokenException4 ignored) {}
    }
}
