/*
 * Wipes locally kept app data as a Callable task that can be handed to an executor. call deletes
 * several private files from the context's files directory, deletes one more, writes version 0
 * through PrefsStore, and finally queries FingerprintAuthManager. Every file name comes from
 * StringXor.decode with a key computed along the way, and each branch pair decides which context
 * and name reach deleteFile. The only value returned is Boolean.TRUE; a ServerException from the
 * version reset is swallowed, while any other exception reaches the caller.
 */
package com.fenbevex.bestsignswtoken;

import android.content.Context;

import java.util.concurrent.Callable;

public class CacheCleaner implements Callable<Boolean> {

    private final Context context;
    /**
     * Built from the same context when the cleaner is constructed; clearStore is its only user.
     */
    private final FingerprintAuthManager store;

    public CacheCleaner(Context context) {
        this.context = context;
        this.store = new FingerprintAuthManager(context);
    }

    /**
     * isDeviceSecure is called only when hardware support is reported, and its boolean result is
     * not used.
     */
    private final void clearStore() {
        if (this.store.hasHardwareSupport()) {
            this.store.isDeviceSecure();
        }
    }

    /**
     * Deletes four files in turn. The name keys are firstKey for the first, 23 * 21 = 483 for the
     * second, 55 * 63 = 3465 for the third, and dividend / divisor for the last.
     */
    private final void deleteCachedFiles() {
        CacheCleaner cleaner = this;
        Context firstContext = this.context;
        String finalFlag = "";
        int check = Integer.parseInt("");
        String spareFlag = "";
        int firstKey;
        String flag;
        int step;
        // Both branches leave step non-zero (14 or 4), so the first deleteFile below always runs.
        if (check != 0) {
            step = 14;
            firstKey = 1;
            flag = "";
        } else {
            firstKey = -86;
            step = 4;
            flag = "";
        }
        int tailStep = 0;
        if (step != 0) {
            firstContext.deleteFile(StringXor.decode(firstKey, ""));
            flag = "";
            step = 0;
        } else {
            step += 15;
        }
        int flagValue = Integer.parseInt(flag);
        Context lastContext = null;
        Context secondContext;
        if (flagValue != 0) {
            step += 11;
            secondContext = null;
        } else {
            secondContext = this.context;
            step += 9;
            flag = "";
        }
        int secondMultiplier;
        int secondFactor;
        // step was reset to 0 and then raised by 11 or 9, so this branch is taken and the second
        // key becomes 483.
        if (step != 0) {
            secondMultiplier = 23;
            flag = "";
            secondFactor = 21;
            step = 0;
        } else {
            step += 7;
            secondFactor = 0;
            secondMultiplier = 0;
        }
        String secondName;
        if (Integer.parseInt(flag) != 0) {
            step += 5;
            secondName = null;
        } else {
            secondName = StringXor.decode(secondFactor * secondMultiplier, "");
            step += 3;
            flag = "";
        }
        CacheCleaner owner;
        if (step != 0) {
            secondContext.deleteFile(secondName);
            owner = this;
            flag = "";
            step = 0;
        } else {
            step += 7;
            owner = null;
        }
        Context thirdContext;
        int thirdFactor;
        int thirdMultiplier;
        if (Integer.parseInt(flag) != 0) {
            step += 10;
            thirdContext = null;
            thirdFactor = 0;
            spareFlag = flag;
            thirdMultiplier = 0;
        } else {
            thirdContext = owner.context;
            thirdFactor = 55;
            thirdMultiplier = 63;
            step += 6;
        }
        String thirdName;
        if (step != 0) {
            thirdName = StringXor.decode(thirdFactor * thirdMultiplier, "");
        } else {
            tailStep = step + 15;
            finalFlag = spareFlag;
            thirdName = null;
        }
        // Both branches add a positive amount to tailStep (6 or 3), so the next check always picks
        // 1102 / 158.
        if (Integer.parseInt(finalFlag) != 0) {
            tailStep += 6;
            cleaner = null;
        } else {
            thirdContext.deleteFile(thirdName);
            tailStep += 3;
        }
        int dividend = 256;
        int divisor;
        if (tailStep != 0) {
            lastContext = cleaner.context;
            dividend = 1102;
            divisor = 158;
        } else {
            divisor = 256;
        }
        // Integer division gives 1102 / 158 = 6 as the key for the last file name.
        lastContext.deleteFile(StringXor.decode(dividend / divisor, ""));
    }

    public static String getTag() {
        return StringDecoder.decode("", 68);
    }

    /**
     * createContentIntent in PushMessagingService opens TokenActivity instead of the launcher
     * intent when getVersion() returns 0. A ServerException is ignored here so the remaining
     * cleanup still runs.
     */
    private final void resetState() {
        try {
            PrefsStore.getInstance(this.context).saveVersion(0);
        } catch (ServerException e) {
        }
    }

    private final void deleteSnapshot() {
        this.context.deleteFile(StringXor.decode(Integer.parseInt("") != 0 ? 1 : 4, ""));
    }

    @Override
    public Boolean call() {
        deleteCachedFiles();
        CacheCleaner cacheCleaner;
        if (Integer.parseInt("") != 0) {
            cacheCleaner = null;
        } else {
            deleteSnapshot();
            cacheCleaner = this;
        }
        cacheCleaner.resetState();
        clearStore();
        return Boolean.TRUE;
    }
}
