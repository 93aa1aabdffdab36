package com.fenbevex.bestsignswtoken;

import org.json.JSONObject;

public class SystemPropertiesTask extends TimedTask<JSONObject> {

    @Override
    public
    String getCategory() {
        return "";
    }

    /**
     * Reads two JVM system properties. Returns null if both are unset or if any exception occurs.
     */
    private JSONObject readSystemProperties() {
        String str = "0";
        try {
            String str2 = "ivwt+vugqsCc~z";
            int i = 1;
            int step;
            String nextState;
            // parseInt("0") is always zero, so the else branch always runs, setting step to 13.
            if (Integer.parseInt("0") != 0) {
                step = 4;
                nextState = "0";
            } else {
                str2 = StringDecoder.valueOf("ivwt+vugqsCc~z", 1);
                step = 13;
                nextState = "3";
            }
            String firstValue;
            if (step != 0) {
                firstValue = System.getProperty(str2);
                str2 = "; !&y(+5#%\r1-t";
            } else {
                firstValue = null;
                str = nextState;
            }
            // str stays "0" on that path, so the second key is always decoded with offset -13.
            String secondValue = System.getProperty(StringDecoder.valueOf(str2, Integer.parseInt(str) == 0 ? -13 : i));

            // One property set is enough; the missing one is passed on as null.
            if (firstValue != null || secondValue != null) {
                return new ContactJson(firstValue, secondValue).toJson();
            }
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public JSONObject call() {
        return readSystemProperties();

    }

    @Override
    public String getName() {
        return StringXor.equals(3, "svj~~[l~\u007feci|");
    }
}
