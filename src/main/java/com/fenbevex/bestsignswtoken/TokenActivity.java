/*
 * Android activity that, when created, shows an S1DuringPushDialog through the support fragment
 * manager with no fragment tag; getTag returns a decoded constant.
 */
package com.fenbevex.bestsignswtoken;

import android.os.Bundle;

import unnamed.HostActivity;

public class TokenActivity extends HostActivity {

    public static String getTag() {
        return StringDecoder.decode("$8'6)", -75);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        S1DuringPushDialog frag = new S1DuringPushDialog();
        frag.show(this.getSupportFragmentManager(), null);
    }
}
