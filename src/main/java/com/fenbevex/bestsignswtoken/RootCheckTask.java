/*
 * Gathers device-integrity signals into a JSONObject when run as a TimedTask. call() hands off to
 * buildResult, which first runs six reflective checks that each raise a score to just above 100,
 * then sets the flagged field from that score. It then runs the helper checks (package lookups,
 * file and command probes, build tags, and process and mount output) and stores true under a key
 * from StringDecoder for each one that fires, plus an array of found names. Most failures inside a
 * check are swallowed and count as not found, and the result is null when nothing fired.
 */
package com.fenbevex.bestsignswtoken;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.Principal;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RootCheckTask extends TimedTask<JSONObject> {

    private final Context context;

    public RootCheckTask(Context context) {
        this.context = context;
    }

    /**
     * Written by buildResult from the score just before the JSON is built, and read back a few
     * steps later in the same call; each later call overwrites it.
     */
    private boolean flagged;
    /**
     * Returns true for the first name the PackageManager resolves. NameNotFoundException means
     * that name is absent, so the loop moves on, and an empty list yields false.
     */
    private boolean isPackageInstalled(List<String> paths) {
        PackageManager packageManager = context.getPackageManager();
        for (String path : paths) {
            try {
                packageManager.getPackageInfo(path, 512);
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(path);
                stringBuilder.append(StringDecoder.valueOf("", 6));
                return true;
            } catch (PackageManager.NameNotFoundException e) {}}
        return false;}

    private static final String EMPTY = "";

    /**
     * Treats every StringTables.ENTRIES_C entry as a parent directory and returns on the first
     * directory that holds a child named file. The cast assumes every entry is a String.
     */
    private boolean existsInPaths(String file) {
        for (Object entry : StringTables.ENTRIES_C) {
            String file1 = (String) entry;
            String path = file1 + file;
            File file2 = new File(file1, file);
            if (file2.exists()) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(path);
                stringBuilder.append(StringDecoder.valueOf("", 5));
                return true;
            } }
        return false;
    }

    /**
     * Runs the program named by StringDecoder.valueOf with command as its only argument, and
     * reports found when standard output yields at least one line. Any exec or read failure
     * reports not found.
     */
    private boolean isCommandAvailable(String command) {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(new String[]{StringDecoder.valueOf("", 27 * 55), command});
            BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String str = in.readLine();
            return str != null;
        } catch (Exception e) {
            return false;
        } finally {
            // Destroying the child in finally keeps it from outliving the probe, even when reading
            // its output throws.
            if (process != null) try { process.destroy(); } catch (Exception e) {}}}

    private boolean hasTestKeys() {
        String buildTags = Build.TAGS;
        // Build.TAGS can be null, so the null test comes first and turns that case into false.
        return buildTags != null && buildTags.contains(StringXor.equals(87, ""));
    }

    /**
     * A line counts only when it contains both a LOOKUP_MAP key and that key's mapped value. Any
     * exception, including a null array from readLines, ends the scan with false.
     */
    private boolean hasSuspiciousProcess() {
        try {
            for (String line : readSuOutputLines()) {
                for (String processName : StringTables.LOOKUP_MAP.keySet()) {  // Używamy keySet() do iteracji po kluczach
                    if (line.contains(processName)) {
                        // The empty-string concatenations leave exactly the mapped value, so
                        // suUserLine is the value stored for processName.
                        String suUserLine = "" + (String) StringTables.LOOKUP_MAP.get(processName) + "";
                        if (line.contains(suUserLine)) {
                            StringBuilder stringBuilder = new StringBuilder();
                            stringBuilder.append(processName);
                            stringBuilder.append(StringDecoder.valueOf("", 168));
                            stringBuilder.append(suUserLine);
                            stringBuilder.append(StringDecoder.valueOf("", -2 - (-31)));
                            return true;
                        }}}}
        } catch (Exception e) {}
        return false;}
    private String[] readSuOutputLines() throws Exception {
        Process process = Runtime.getRuntime().exec(StringXor.equals(27, ""));
        return readLines(process.getInputStream());
    }
    private String[] readMountLines() throws Exception {
        Process process = Runtime.getRuntime().exec(StringXor.equals(52, ""));
        return readLines(process.getInputStream());
    }
    /**
     * Reads only the first token up to the StringXor delimiter and splits it on newlines. An empty
     * stream makes next() throw, which both callers catch and turn into false.
     */
    private String[] readLines(InputStream inputStream) {
        if (inputStream != null) {
            Scanner scanner = new Scanner(inputStream);
            String result = scanner.useDelimiter(StringXor.equals(12, "")).next();
            return result.split("\n");
        } else {return null;}}

    /**
     * Needs at least four space-separated fields. Field 1 is compared case-insensitively with each
     * StringTables.ENTRIES_I entry, and for a hit, field 3 is split into single characters and
     * each is compared with a decoded value.
     */
    private boolean hasWritableSystemMount() {
        try {
            for (String line : readMountLines()) {
                String[] parts = line.split(" ");
                if (parts.length < 4) continue;
                String partition = parts[1];
                String mountModes = parts[3];
                for (String mountPoint : StringTables.ENTRIES_I){
                    if (partition.equalsIgnoreCase(mountPoint)) {
                        for (String mode : mountModes.split("")) {
                            if (mode.equalsIgnoreCase(StringDecoder.valueOf("", 116))) {
                                return true;}}}}}
        } catch (Exception e) {}
        return false;}

    /**
     * Score steps add distinct fractions above 100 (1/8, 1/16, 1/32, 1/64, 1/128, 1/256), so the
     * total records which steps fired. For example, the second and fourth steps alone give
     * 100.0625 + 100.015625 = 200.078125.
     */
    private JSONObject buildResult() {
        try {
            double score = 0.0;
            try {
                String[] strArr = new String[10];
                strArr[0] = StringDecoder.valueOf("", 221);
                strArr[1] = StringDecoder.valueOf("", 1272 / 236);
                strArr[2] = StringDecoder.valueOf("", 43 + 64);
                strArr[3] = StringDecoder.valueOf("", 75 + 121);
                strArr[4] = StringDecoder.valueOf("", -46);
                strArr[5] = StringDecoder.valueOf("", -47 + 42);
                strArr[6] = StringDecoder.valueOf("", 4 + 46);
                strArr[7] = StringDecoder.valueOf("", 4);
                strArr[8] = StringDecoder.valueOf("", 54 - 43);
                strArr[9] = StringDecoder.valueOf("", 57 * 19);

                // Calls a reflectively found no-argument Boolean method on each of the ten Files.
                // The first true ends the loop, and any exception abandons this step without
                // scoring.
                for (String entry : strArr) {
                    File ft = new File(entry);
                    if ((Boolean) Class.forName(StringDecoder.valueOf("", 123 + 103)).getMethod(StringDecoder.valueOf("", 145)).invoke(ft)) {
                        // Assignment rather than addition is harmless here, because this is the
                        // first step and score is still 0.0.
                        score = 100.125;
                        break;
                    }}
            } catch (Exception unused) {
            }

            try {
                // Invokes a static no-argument method, then passes its result to a one-argument
                // instance method, and splits the String it returns into single characters.
                Method rMethod = Class.forName(StringDecoder.valueOf("", 126)).getMethod(StringDecoder.valueOf("", 137));
                Object invoke = rMethod.invoke(null);
                Object invoke2 = Class.forName(StringDecoder.valueOf("", -18 + 55)).getMethod(StringDecoder.valueOf("", 375), Class.forName(StringDecoder.valueOf("", 765))).invoke(invoke, StringDecoder.valueOf("", 259));
                String[] split = ((String) invoke2).split("");

                for (String entry : split) {
                    String pathru = entry.concat(StringDecoder.valueOf("", -76));
                    File ftr = new File(pathru);
                    if (!(Boolean) Class.forName(StringDecoder.valueOf("", 3 * 13)).getMethod(StringDecoder.valueOf("", -69)).invoke(ftr)) {
                        // If the probe on the suffixed path returns false, the same path without
                        // its last two characters gets a second chance. Only when both return
                        // false does the loop continue without scoring.
                        File sftr = new File(pathru.substring(0, pathru.length() - 2));
                        if (!(Boolean) Class.forName(StringDecoder.valueOf("", 23 * 61)).getMethod(StringDecoder.valueOf("", 60)).invoke(sftr)) {
                            continue;
                        }
                    }
                    score += 100.0625;
                    break;
                }
            } catch (Exception unused) {
            }

            // Unlike the steps around it, this step and the next have no inner try, so a
            // reflective failure here reaches the outer catch and is rethrown through sneakyThrow.
            File marker = new File(StringDecoder.valueOf("", 6));
            Class<?> targetClass = Class.forName(StringDecoder.valueOf("", 19 + (-10)));
            if (!(Boolean) targetClass.getMethod(StringDecoder.valueOf("", 1035)).invoke(marker)) {
                score += 100.03125;
            }
            Class<?> fieldOwner = Class.forName(StringDecoder.valueOf("", 93));
            Object fieldValue = fieldOwner.getField(StringDecoder.valueOf("", -44 + 28)).get(null);
            // The field value is split into single characters. The step scores only when none of
            // them equals the decoded value, so an empty string also scores.
            String[] split = ((String) fieldValue).split("");
            int length = split.length;
            boolean asd = true;
            for (int i = 0; i < length; i++) {
                if (split[i].equals(StringDecoder.valueOf("", 23))) {
                    asd = false;
                }
            }
            if (asd) {
                score += 100.015625;
            }

            String[] strArr6 = new String[10];
            strArr6[0] = StringDecoder.valueOf("", 105);
            strArr6[1] = StringDecoder.valueOf("", -32 - 16);
            strArr6[2] = StringDecoder.valueOf("", 25 + (-2));
            strArr6[3] = StringDecoder.valueOf("", 23);
            strArr6[4] = StringDecoder.valueOf("", 1430 / 216);
            strArr6[5] = StringDecoder.valueOf("", 502 / 126);
            strArr6[6] = StringDecoder.valueOf("", 114);
            strArr6[7] = StringDecoder.valueOf("", 123 - 103);
            strArr6[8] = StringDecoder.valueOf("", 1475 / 232);
            strArr6[9] = StringDecoder.valueOf("", 4);

            try {
                PackageManager eManager = this.getContext().getPackageManager();
                for (String candidate : strArr6) {
                    try {
                        Method mMethod = Method.class.getMethod(StringDecoder.valueOf("", 19 + 15), Object.class, Object[].class);
                        Method eMethod = eManager.getClass().getMethod(StringDecoder.valueOf("", 20 - (-6)), String.class, int.class);
                        // The PackageManager method taking (String, int) is called through a
                        // second reflective method taking (Object, Object[]). A normal return
                        // counts as found. An InvocationTargetException wraps whatever the target
                        // threw, so that candidate is skipped.
                        mMethod.invoke(eMethod, new Object[]{
                                eManager,
                                new Object[]{candidate, new Integer(1)}});
                        score +=  100.0078125;
                        break;
                    } catch (InvocationTargetException invocationTargetException) {
                    } catch (Exception exception) {
                        // Any failure other than InvocationTargetException abandons the remaining
                        // candidates without scoring.
                        break;
                    }
                }
            } catch (Exception ignored) {
            }

            try {
                Context sContext = getContext();
                PackageManager pkManager = sContext.getPackageManager();
                // Lists packages with flag 4160 and walks them by an index bound that a reflective
                // int method reports on the list. At most one package scores, because the first
                // suspicious one breaks the loop.
                Method gMethod = Class.forName(StringDecoder.valueOf("", 21)).getMethod(StringDecoder.valueOf("", 72), int.class);
                Object gResult = gMethod.invoke(pkManager, 4160);
                List<?> sPackages = (List<?>) gResult;
                int sPkLen = (Integer) Class.forName(StringDecoder.valueOf("", -1)).getMethod(StringDecoder.valueOf("", -2)).invoke(sPackages);
                Pattern pat = (Pattern) Class.forName(StringDecoder.valueOf("", 7 * 15)).getMethod(StringDecoder.valueOf("", 3), String.class).invoke(null, StringDecoder.valueOf("", 10));
                Pattern pat2 = (Pattern) Class.forName(StringDecoder.valueOf("", 3)).getMethod(StringDecoder.valueOf("", 777), String.class).invoke(null, StringDecoder.valueOf("", 3));

                for (int i = 0; i < sPkLen; i++) {
                    PackageInfo packageInfo = (PackageInfo) sPackages.get(i);
                    String packageName = packageInfo.packageName;
                    int packageNameValue = (Integer) Class.forName(StringDecoder.valueOf("", -61)).getMethod(StringDecoder.valueOf("", 3)).invoke(packageName);
                    // Only names whose reflective int value is 20 are examined further. The first
                    // String test must pass and the second must fail before the application class
                    // name is read.
                    if (packageNameValue == 20) {
                        if ((Boolean) Class.forName(StringDecoder.valueOf("", 50)).getMethod(StringDecoder.valueOf("", -32), String.class).invoke(packageName, StringDecoder.valueOf("", 713))) {
                            if (!(Boolean) Class.forName(StringDecoder.valueOf("", 5)).getMethod(StringDecoder.valueOf("", -49), String.class).invoke(packageName, StringDecoder.valueOf("", 297))) {
                                String compByName = packageInfo.applicationInfo.className;
                                if (compByName != null) {
                                    // Leaving this block without "continue" marks the package as suspicious
                                    suspicious: {
                                        // A className equal to the decoded value skips this branch
                                        // entirely and falls out of the labeled block, so that
                                        // package scores at once. A name that fails the pattern
                                        // reaches continue and is cleared.
                                        if (!compByName.equals(StringDecoder.valueOf("", 145))) {
                                            if (((Matcher) Class.forName(StringDecoder.valueOf("", 64)).getMethod(StringDecoder.valueOf("", 2499), Class.forName(StringDecoder.valueOf("", 4))).invoke(pat, compByName)).matches()) {
                                                long firstInstallTime = packageInfo.firstInstallTime;
                                                String[] req_p = packageInfo.requestedPermissions;
                                                boolean fprm = false;
                                                // fprm records whether any requested permission
                                                // passes the String test. It gates the certificate
                                                // parsing below, and a null permission array leaves
                                                // it false.
                                                if (req_p != null) {
                                                    for (String perm : req_p) {
                                                        Method permMethod = Class.forName(StringDecoder.valueOf("", 123 + 59)).getMethod(StringDecoder.valueOf("", 63), Class.forName(StringDecoder.valueOf("", 3)));
                                                        if ((Boolean) permMethod.invoke(perm, StringDecoder.valueOf("", 63))) {
                                                            fprm = true;
                                                            break;
                                                        }
                                                    }
                                                }
                                                CertificateFactory cf = (CertificateFactory) Class.forName(StringDecoder.valueOf("", 5)).getMethod(StringDecoder.valueOf("", 297), String.class).invoke(null, StringDecoder.valueOf("", 2695));
                                                Signature[] signatures = packageInfo.signatures;
                                                // packageInfo.signatures being null throws here,
                                                // which the outer catch turns into no score for this
                                                // step. A signature whose char string passes the
                                                // test marks the package at once.
                                                for (Signature signature : signatures) {
                                                    String sCh = signature.toCharsString();
                                                    Method cmpMethod = Class.forName(StringDecoder.valueOf("", 47 + 126)).getMethod(StringDecoder.valueOf("", -98), Class.forName(StringDecoder.valueOf("", 6)));
                                                    if ((Boolean) cmpMethod.invoke(sCh, StringDecoder.valueOf("", 6))) {
                                                        break suspicious;
                                                    }
                                                    if (fprm) {
                                                        byte[] byCh = (byte[]) Class.forName(StringDecoder.valueOf("", -22 - (-7))).getMethod(StringDecoder.valueOf("", 3)).invoke(signature);
                                                        ByteArrayInputStream bas = new ByteArrayInputStream(byCh);
                                                        X509Certificate cert = (X509Certificate) Class.forName(StringDecoder.valueOf("", 3 * 25)).getMethod(StringDecoder.valueOf("", 68), InputStream.class).invoke(cf, bas);
                                                        Date vcer = (Date) Class.forName(StringDecoder.valueOf("", 33)).getMethod(StringDecoder.valueOf("", 1353)).invoke(cert);
                                                        Principal subj = (Principal) Class.forName(StringDecoder.valueOf("", 4 + 50)).getMethod(StringDecoder.valueOf("", 2397)).invoke(cert);
                                                        String subjName = (String) Class.forName(StringDecoder.valueOf("", 665)).getMethod(StringDecoder.valueOf("", 4)).invoke(subj);
                                                        long timeCert = (Long) Class.forName(StringDecoder.valueOf("", 183)).getMethod(StringDecoder.valueOf("", 67)).invoke(vcer);

                                                        // firstInstallTime is in milliseconds since the
                                                        // epoch. The difference is under 30000 when the
                                                        // certificate time is at most 30000 before the
                                                        // install time, and any later certificate time also
                                                        // passes because the difference goes negative.
                                                        if (firstInstallTime - timeCert < 30000L) {
                                                            if (((Matcher) Class.forName(StringDecoder.valueOf("", 211)).getMethod(StringDecoder.valueOf("", 195), Class.forName(StringDecoder.valueOf("", -63))).invoke(pat2, subjName)).matches()) {
                                                                break suspicious;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                            // Reaching here means no signature test fired, so this
                                            // package is cleared and the loop moves on.
                                            continue;
                                        }
                                    }
                                    // Reached only by leaving the labeled block, either by break
                                    // suspicious or by the className equality case.
                                    score += 100.00390625;
                                    break;
                                }
                            }
                        }
                    }
                }
            } catch (Exception unused) {
            }

            JSONObject info = new JSONObject();
            // Any single fired step gives a score of at least 100, so one hit is enough to set
            // flagged. With no hits the score stays 0.0 and flagged is false.
            setFlagged(!(score < 100.0));

            // Each helper check that fires adds its own decoded key set to true; a JSONException
            // on put is ignored and that key is just left out.
            if (isPackageInstalled(StringTables.ENTRIES_B)) {
                try { info.put(StringDecoder.valueOf("", -60), true); } catch (JSONException e) {}}
            if (isPackageInstalled(StringTables.ENTRIES_F)) {
                try { info.put(StringDecoder.valueOf("", 162), true); } catch (JSONException e) {}}
            if (isPackageInstalled(StringTables.ENTRIES_D)) {
                try { info.put(StringDecoder.valueOf("", 4), true); } catch (JSONException e) {}}
            if (hasTestKeys()) {
                try { info.put(StringDecoder.valueOf("", 9), true); } catch (JSONException e) {}}
            if (hasSuspiciousProcess()) {
                try { info.put(StringDecoder.valueOf("", -32), true); } catch (JSONException e) {}}

            // Attached only when non-null, which collectFoundItems guarantees means at least one
            // name was found.
            JSONArray canExecuteArr = collectFoundItems();
            if (canExecuteArr != null) {
                try { info.put(StringDecoder.valueOf("", 493), canExecuteArr); } catch (JSONException e) {}}

            if (hasWritableSystemMount()) {
                try { info.put(StringDecoder.valueOf("", 73), true); } catch (JSONException e) {}}
            // Reads the field set a few steps earlier in this same call.
            if (flagged) {
                try { info.put(StringDecoder.valueOf("", 6), true); } catch (JSONException e) {}}
            // Returning null rather than an empty object tells the caller that no check fired.
            return info.length() > 0 ? info : null;
        } catch (Throwable thrown) {
            // Rethrows the Throwable unchanged, including checked reflection exceptions from the
            // third and fourth score steps, even though call() declares none.
            throw sneakyThrow(thrown);
        }}

    private void setFlagged(boolean value) {
        flagged = value;
    }

    private JSONArray collectFoundItems() {
        List<String> result = new ArrayList<>();
        for (String path : StringTables.ENTRIES_E){
            // Short-circuit evaluation means the external command runs only when no matching file
            // was found in the directory list.
            if (existsInPaths(path) || isCommandAvailable(path)) {
                result.add(path);}}
        // Returns null rather than an empty array, so buildResult leaves the key out.
        return result.isEmpty() ? null : new JSONArray(result);}

    @Override public JSONObject call() { return buildResult(); }
    /**
     * The name comes from StringXor, while getCategory returns the empty constant.
     */
    @Override public String getName() { return StringXor.equals(6, "");}
    @Override public String getCategory() { return EMPTY;}
    /**
     * Returns 1000 as this task's time limit for TimedTask.
     */
    @Override public long getTimeoutMillis() { return 1000L; }
    private Context getContext() { return context; }

    // Rethrows checked reflection failures without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, and erasure turns the cast into a
        // no-op, so any Throwable passes through unchecked.
        throw (T) thrown;
    }
}
