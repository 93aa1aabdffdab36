/*
 * Gathers shared string and int values in static fields. Most string values come from
 * StringXor.equals during class initialization: first in the static block, then in the static
 * final initializers below it, which Java runs in textual order. The plain literals further down
 * are compile-time constants copied into callers when they compile. getDefaultLabel is the only
 * member that produces its value on each call instead of once.
 */
package com.fenbevex.bestsignswtoken.utils;

import com.fenbevex.bestsignswtoken.SignatureException2;
import com.fenbevex.bestsignswtoken.StringXor;

public class Constants {
    public static final String baseLabel = "";
    /**
     * Not final, so each field is assigned in the static block below and can still be reassigned
     * by any class afterwards.
     */
    public static String jValue;
    public static String hValue;
    public static String zValue;
    public static String bValue;
    public static String aValue;
    public static String pValue;
    public static String CONNECTION_STATE_CHANGED;
    public static String CONNECTION_STATE;
    public static String iValue;
    public static String oValue;
    public static String kValue;
    public static String cValue;
    public static String FENBEVEX_DELETED;
    public static int tFlag;
    public static int nFlag;


    public static String knValue;
    public static String BROADCAST_ACTION_TX_ACTIVITY_WILL_OPEN;
    public static String BROADCAST_ACTION_TX_ACTIVITY_WILL_CLOSE;
    public static String BROADCAST_ACTION_SETTINGS_ACTIVITY_WILL_OPEN;
    public static String BROADCAST_ACTION_SETTINGS_ACTIVITY_WILL_CLOSE;

    static {
        // a failed decode leaves the remaining fields unset
        try {
            jValue = StringXor.equals(507, "");
            hValue = StringXor.equals(129, "");
            zValue = StringXor.equals(-85, "");
            bValue = StringXor.equals(4, "");
            aValue = StringXor.equals(3, "");
            pValue = StringXor.equals(71, "");
            CONNECTION_STATE_CHANGED = StringXor.equals(68, "");
            CONNECTION_STATE = StringXor.equals(6, "");
            iValue = StringXor.equals(57, "");
            oValue = StringXor.equals(5, "");
            kValue = StringXor.equals(2867, "");
            cValue = StringXor.equals(83, "");
            FENBEVEX_DELETED = StringXor.equals(-41, "");
            // These are set inside the try after several StringXor calls. If one of those earlier
            // calls throws, tFlag and nFlag keep the int default 0 instead of 1 and 2.
            tFlag = 1;
            nFlag = 2;
            knValue = StringXor.equals(6, "");
            BROADCAST_ACTION_TX_ACTIVITY_WILL_OPEN = StringXor.equals(60, "");
            BROADCAST_ACTION_TX_ACTIVITY_WILL_CLOSE = StringXor.equals(4, "");
            BROADCAST_ACTION_SETTINGS_ACTIVITY_WILL_OPEN = StringXor.equals(4, "");
            BROADCAST_ACTION_SETTINGS_ACTIVITY_WILL_CLOSE = StringXor.equals(38, "");
        } catch (SignatureException2 e) {}
    }

    /**
     * These run after the static block, in declaration order. identity hands back its argument as
     * is, so each field holds exactly what StringXor.equals returned. Because the value comes from
     * method calls, none of these fields is a compile-time constant.
     */
    public static final String ebValue = identity(StringXor.equals(6, ""));
    public static final String umValue = identity(StringXor.equals(8, ""));
    public static final String ivValue = identity(StringXor.equals(14, ""));
    public static final String p0Value = identity(StringXor.equals(6, ""));
    public static final String pcValue = identity(StringXor.equals(5, ""));
    /**
     * Compile-time constants, so callers receive the literal value when they are compiled. A
     * change here reaches only the classes that are recompiled.
     */
    public static final int gCode = 4;
    public static final int sCode = 50;
    public static final int uCode = 100;

    public static final String irValue = identity(StringXor.equals(2379, ""));
    public static final int codeTwo = 2;
    public static final int codeOne = 1;

    public static final int codeSeven = 7;
    public static final int codeFour = 4;
    public static final int codeSix = 6;
    public static final int codeThree = 3;
    public static final int codeFive = 5;

    public static final String dLabel = "";
    public static final String eLabel = "";
    public static final String yLabel = "";
    public static final String waLabel = "";
    public static final String fLabel = "";
    public static final String qLabel = "";
    public static final String lLabel = "";
    public static final String mLabel = "";
    public static final String auxLabel = "";
    public static final String vLabel = "";
    public static final String altLabel = "";
    public static final String xpLabel = "";
    public static final String xLabel = "";
    public static final String RSA_ALGORITHM = "RSA";
    /**
     * Literal string keys and status values, inlined into callers in the same way as the int codes
     * above.
     */
    public static final String EXTRA_MESSAGE_LINES = "extra_message_lines";
    public static final String EXTRA_SERVER_DATA = "extra_server_data";
    public static final String EXTRA_TRANSACTION_ID = "extra_transaction_id";
    public static final String EXTRA_PAYLOAD = "extra_payload";
    public static final String EXTRA_USE_FINGERPRINT = "extra_use_fingerprint";
    public static final String EXTRA_PIN = "extra_pin";
    public static final String EXTRA_BAD_AUTH = "extra_bad_auth";
    public static final String KEY_DIALOG_CONTENT = "key_dialog_content";
    public static final String PREF_LAST_SYNC = "pref_last_sync";
    public static final String TIMESTAMP_KEY = "fcm_token_uploaded";
    public static final String STATUS_NOT_ENROLLING = "not_enrolling";
    public static final String STATUS_CANCELLED = "cancelled";
    public static final String STATUS_MESSAGE = "message";
    public static final String STATUS_PARSE_ERROR = "parse_error";
    public static final String STATUS_BUSY = "busy";

    public static final long wTimeout = 800;

    /**
     * Calls StringXor.equals again on every call rather than storing the result in a field, so
     * repeated calls repeat the work.
     */
    public static String getDefaultLabel() {
        return StringXor.equals(945, "");
    }
    /**
     * Returns its argument unchanged, including null. Being private, it is used only by the final
     * field initializers above.
     */
    private static String identity(String s){
        return s;
    }
}
