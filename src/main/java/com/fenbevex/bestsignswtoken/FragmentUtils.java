package com.fenbevex.bestsignswtoken;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.a;
import androidx.fragment.app.q;

import java.util.Objects;

import unnamed.HostActivity;

public class FragmentUtils {
    private static final String PRIVATE_EMPTY = "";
    public static final String EMPTY_STRING = "";

    public static boolean popBackStackIfMultiple(HostActivity activity) {
        try {
            if (!hasMultipleFragments(activity)) return false;
            q manager = activity.getSupportFragmentManager();
            manager.A(manager.new p(null, -1, 0), false);
            return true;
        } catch (NetworkRuntimeException2 e) {
            return false;
        }
    }

    public static void addFragment(HostActivity activity, int id, Fragment fragment) {
        q fragmentManager = activity.getSupportFragmentManager();
        String empty = EMPTY_STRING;
        a transaction = Integer.parseInt(empty) != 0 ? null : new a(fragmentManager);
        if (Integer.parseInt(empty) == 0)
            transaction.m(id, fragment,EncodedStringDecoder.valueOf(empty, -33));
        transaction.f = 0;
        transaction.d();
    }

    public static String getFragmentTag() {
        return EncodedStringDecoder.valueOf(PRIVATE_EMPTY, 6);
    }

    public static boolean hasMultipleFragments(HostActivity activity) {
        try {
            return activity.getSupportFragmentManager().M() > 1;
        } catch (NetworkRuntimeException2 e) {
            return false;
        }
    }

    // Builds a description of each back stack entry; the text is not used further
    public static void logBackStack(q fm) {
        int count = fm.M();
        int i = 0;
        while (i < count) {
            q.j entry = fm.L(i);
            String empty = PRIVATE_EMPTY;
            String name = Integer.parseInt(empty) != 0 ? null : entry.getName();
            StringBuilder append =  Integer.parseInt(empty) != 0 ? null : new StringBuilder();
            String prefix = null;
            if (Integer.parseInt(empty) == 0) {
                prefix = EncodedStringDecoder.valueOf(empty, 41 * 5);
            }
            if (Integer.parseInt(empty) == 0) {
                append.append(prefix);
                append.append(name);
            }
            Objects.requireNonNull(append);
            i++;
        }
    }
}
