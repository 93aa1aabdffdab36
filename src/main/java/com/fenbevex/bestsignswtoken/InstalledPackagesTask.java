/*
 * Reports which of a set of package names are installed on the device, as a JSONArray. The call
 * method builds four base names with StringXor.equals. PackageFilter.collectCandidates combines
 * them with StringTables.ENTRIES_G into a set, and PackageFilter.retainInstalled keeps only the
 * installed names. An empty result becomes null rather than an empty array.
 */
package com.fenbevex.bestsignswtoken;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;

public class InstalledPackagesTask extends TimedTask<JSONArray> {
    // Private instance fields

    private final Context context;

    public InstalledPackagesTask(Context context) {
        this.context = context;
    }

    @Override
    public JSONArray call() {
        PackageManager packageManager = context.getPackageManager();

        String packages[] = new String[4];
        int i = 0;
        // i is incremented after each of the first three stores but not after the last, so the
        // four names land at indexes 0 to 3.
        packages[i++] = StringXor.equals(-56, "");
        packages[i++] = StringXor.equals(60, "");
        packages[i++] = StringXor.equals(3, "");
        packages[i] = StringXor.equals(3, "");

        List<String> packageList = Arrays.asList(packages);

        Set<String> installedPackages = PackageFilter.collectCandidates(packageManager, packageList, StringTables.ENTRIES_G);

        // Find packages that are installed
        installedPackages = PackageFilter.retainInstalled(packageManager, installedPackages);
        if (!installedPackages.isEmpty()) {
            return new JSONArray(installedPackages);
        } else {
            return null;
        }
    }

    @Override
    public String getName() {
        return StringDecoder.valueOf("", 98);
    }

    @Override
    public String getCategory() {
        return StringXor.equals(69, "");
    }

    @Override
    public long getTimeoutMillis() {
        // 4000 ms, which is four seconds.
        return 4000;
    }
}
