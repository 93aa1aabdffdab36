package com.fenbevex.bestsignswtoken;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** Picks package names out of the installed apps for the device-risk report. */
public final class PackageFilter {
    private PackageFilter() {
    }

    /** Installed packages whose name starts with one of the prefixes, and the listed names. */
    public static Set<String> collectCandidates(PackageManager pm, List<String> prefixes, List<String> names) {
        Set<String> result = new LinkedHashSet<>(names);
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            for (String prefix : prefixes) {
                if (!prefix.isEmpty() && info.packageName.startsWith(prefix)) {
                    result.add(info.packageName);
                }
            }
        }
        return result;
    }

    /** The names that are installed. */
    public static Set<String> retainInstalled(PackageManager pm, Collection<String> names) {
        Set<String> result = new LinkedHashSet<>();
        for (String name : names) {
            try {
                pm.getPackageInfo(name, 0);
                result.add(name);
            } catch (PackageManager.NameNotFoundException | IllegalArgumentException ignored) {
            }
        }
        return result;
    }

    /** Installed packages whose name matches one of the patterns, and the listed names. */
    public static Set<String> filter(PackageManager pm, List<String> patterns, List<String> names) {
        Set<String> result = new LinkedHashSet<>(names);
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            for (String pattern : patterns) {
                if (!pattern.isEmpty() && info.packageName.matches(pattern)) {
                    result.add(info.packageName);
                }
            }
        }
        return result;
    }

    /** The names that are installed and not part of the system image. */
    public static Set<String> filter(PackageManager pm, Set<String> names) {
        Set<String> result = new LinkedHashSet<>();
        for (String name : names) {
            try {
                if ((pm.getApplicationInfo(name, 0).flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    result.add(name);
                }
            } catch (PackageManager.NameNotFoundException | IllegalArgumentException ignored) {
            }
        }
        return result;
    }
}
