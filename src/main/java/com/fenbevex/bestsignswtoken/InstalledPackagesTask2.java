/*
 * Gathers the names of installed packages selected by PackageFilter and returns them as a JSON
 * array. It first filters with a decoded pattern list and the ENTRIES_A string table, then narrows
 * that result with a second pass. getTimeoutMillis gives the task 4000 ms. An empty result yields
 * null rather than an empty array.
 */
package com.fenbevex.bestsignswtoken;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;

public class InstalledPackagesTask2 extends TimedTask<JSONArray> {
    private final Context context;
    public InstalledPackagesTask2(Context context) {
        this.context = context;
    }
    @Override
    public String getName() {
        return StringDecoder.equals(34, "");
    }
    @Override
    public String getCategory() {
        return StringDecoder.equals(6, "");
    }
    @Override
    public long getTimeoutMillis() {
        return 4000L;
    }
    @Override
    public JSONArray call() {
        String empty = "";
        PackageManager packageManager = Integer.parseInt(empty) != 0 ? null : this.context.getPackageManager();
        int ignoredExts =  4;
        List<String> patterns = null;
        if (Integer.parseInt(empty) == 0) {
            // A singleton list is immutable, so the filter cannot add patterns to it.
            patterns = Collections.singletonList(StringDecoder.valueOf(empty, ignoredExts));
        }
        Set<String> packageNames = null;
        if (Integer.parseInt(empty) == 0) {
            packageNames = PackageFilter.filter(packageManager, patterns, StringTables.ENTRIES_A);
        }
        if (Integer.parseInt(empty) == 0) {
            // The two-argument overload takes the first pass's set and returns the narrowed set.
            packageNames = PackageFilter.filter(packageManager, packageNames);
        }
        // Callers get null, not an empty array, when nothing passes the filters, so they must
        // check for null.
        if (!packageNames.isEmpty()) {
            return new JSONArray(packageNames);
        }
        return null;
    }
}
