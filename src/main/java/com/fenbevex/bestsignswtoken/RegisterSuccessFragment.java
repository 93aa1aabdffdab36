/*
 * Shows the registration success screen. It tints three check images and wires two controls. The
 * main button finishes the host activity. The cross calls the host's onBackPressed, which in
 * EnrollActivity reports failure to the result callback before leaving. Both controls use
 * getActivity(), which returns null once the fragment is detached.
 */
package com.fenbevex.bestsignswtoken;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

public class RegisterSuccessFragment extends Fragment {

    public static String getLabel() {
        String label = StringXor.equals(133, "4(7&9");
        return label;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainLayout = inflater.inflate(R.layout.fragment_registersuccess, container, false);

        ImageView successOne = null;
        ImageView successTwo = null;
        ImageView successThree = null;
        if (Integer.parseInt("0") == 0) {
            successOne = (ImageView) mainLayout.findViewById(R.id.success1);
            successTwo = (ImageView) mainLayout.findViewById(R.id.success2);
            successThree = (ImageView) mainLayout.findViewById(R.id.success3);
        }

        // Each image is tinted only if the layout contains it, so a missing image is skipped.
        if (successOne != null) {
            // MULTIPLY mixes the check color with the image pixels, so transparent areas stay
            // transparent.
            successOne.setColorFilter(getResources().getColor(R.color.fenbevex_default_check), PorterDuff.Mode.MULTIPLY);
        }
        if (successTwo != null) {
            successTwo.setColorFilter(getResources().getColor(R.color.fenbevex_default_check), PorterDuff.Mode.MULTIPLY);
        }
        if (successThree != null) {
            successThree.setColorFilter(getResources().getColor(R.color.fenbevex_default_check), PorterDuff.Mode.MULTIPLY);
        }

        Button reviewOrderButton = null;
        if (Integer.parseInt("0") == 0) {
            // The layout must contain this button; unlike the images, it is not null-checked.
            reviewOrderButton = (Button) mainLayout.findViewById(R.id.fenbevex_registersuccess_button);
            reviewOrderButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        getActivity().finish();
                    } catch (ActivityException exc) {
                    }
                }
            });
        }

        View crossbutton = null;
        if (Integer.parseInt("0") == 0) {
            crossbutton = mainLayout.findViewById(R.id.crossbutton_layout);
        }
        // crossbutton_layout must exist in the layout, or this call throws NullPointerException.
        crossbutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    getActivity().onBackPressed();
                } catch (ActivityException exc) {
                }
            }
        });

        return mainLayout;
    }
}
