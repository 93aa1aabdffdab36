/*
 * Timed task that lists the packages whose services answer either of two intents and returns them
 * as a JSON array. Each intent is resolved through the PackageManager, and packages in
 * StringTables.ENTRIES_H are dropped. The two sets are merged, and PackageFilter narrows the union
 * further. The result is null when nothing survives, so callers must handle a missing array rather
 * than an empty one.
 */
package com.fenbevex.bestsignswtoken;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;

public class PackageScanTask extends TimedTask<JSONArray> {
    private final Context context;

    public PackageScanTask(Context context) {
        this.context = context;
    }

    @Override public String getCategory() {
        return StringXor.equals(3, "");
    }

    @Override public String getName() {
        return StringXor.equals(57, "");
    }

    /**
     * The scan is given a five-second budget.
     */
    @Override public long getTimeoutMillis() {
        return 5000;
    }

    /**
     * The result is non-null only when at least one package remains after both exclusion steps.
     */
    @Override public JSONArray call() {
        final PackageManager pm = context.getPackageManager();

        final Intent i1 = new Intent(
                StringDecoder.valueOf("", 6));

        final Intent i2 = new Intent(
                StringDecoder.valueOf("", 107));

        final Set<String> packages = collectPackages(pm, i1);

        // Merging into a Set removes duplicates, so a package that serves both intents appears
        // once.
        packages.addAll(collectPackages(pm, i2));

        final Set<String> filtered = PackageFilter.filter(pm, packages);

        if (!filtered.isEmpty()) {
            return new JSONArray(filtered);
        }

        return null;
    }

    private Set<String> collectPackages(PackageManager pm, Intent intent) {
        final Set<String> packages = new HashSet<>();
        // GET_RESOLVED_FILTER asks the PackageManager to include the matching intent filter in
        // each ResolveInfo. Only the owning package name is kept.
        for (final ResolveInfo info : pm.queryIntentServices(intent, PackageManager.GET_RESOLVED_FILTER)) {
            if (!StringTables.ENTRIES_H.contains(info.serviceInfo.packageName)) {
                packages.add(info.serviceInfo.packageName);
            }
        }
        return packages;
    }
}
