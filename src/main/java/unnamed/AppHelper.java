/*
 * Static helpers for choosing an account icon drawable, keeping a persistent login counter and
 * opening a URL in a browser. Icon lookup goes from an account's icon name and third-party flag
 * through getIconCategory to IconCategory. IconCategory's keyword map is built once from every
 * constant's keywords. The login counter lives in the app's SharedPreferences under one key and
 * starts at 0 when it is absent.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.Toast;

import de.welnezo.finanzassistent.R;
import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.Konto;

import java.util.HashMap;
import java.util.Map;

public class AppHelper {

    /**
     * Returns icon resource id for specific account.
     * Inner settings of account are used in order to determine proper resource.
     */
    public static int getAccountIconRes(final Konto account) {
        return getIconRes(account.getIconName(), account.isThirdPartyAccount());
    }

    /**
     * Returns icon resource id for specific keyword.
     */
    public static int getIconRes(String keyword, boolean isThirdParty) {
        return getIconCategory(keyword, isThirdParty).iconRes;
    }

    /**
     * Returns category of icon, matching specific keyword and third party info.
     */
    public static IconCategory getIconCategory(String keyword, boolean isThirdParty) {
        // The third-party check comes first. For example, keyword "giro" with isThirdParty true
        // gives THIRDPARTY and with false gives GIRO, while null or an unlisted keyword gives
        // DEFAULT.
        if (isThirdParty) {
            return IconCategory.THIRDPARTY;
        }
        // This check is needed because findByKeyword returns null for keywords that are not in the
        // map.
        if (keyword == null || !IconCategory.isKnownIcon(keyword)) {
            return IconCategory.DEFAULT;
        }

        return IconCategory.findByKeyword(keyword);
    }

    /**
     * Returns number of logins.
     */
    public static int getLoginCounter() {
        final SharedPreferences prefs = App.get(SharedPreferences.class);
        return prefs.getInt("PREFS_GLOBAL_LOGIN_COUNTER", 0);
    }

    /**
     * Increases number of logins.
     */
    @SuppressLint("ApplySharedPref")
    public static void incrementLoginCounter() {
        final SharedPreferences prefs = App.get(SharedPreferences.class);
        int loginCount = prefs.getInt("PREFS_GLOBAL_LOGIN_COUNTER", 0);
        loginCount++;
        // commit writes synchronously and returns only after storing; the lint suppression above
        // covers that choice over apply.
        prefs.edit().putInt("PREFS_GLOBAL_LOGIN_COUNTER", loginCount).commit();
    }

    public static void openUrl(Activity activity, String urlText) {

        try {
            // A missing browser surfaces as ActivityNotFoundException. It is rewrapped as
            // AmountParseException and caught by the outer block, so the user only sees a short
            // toast and the method returns normally.
            try {
                Intent openBrowserIntent = new Intent(Intent.ACTION_VIEW);
                openBrowserIntent.setData(Uri.parse(urlText));
                activity.startActivity(openBrowserIntent);
            } catch (ActivityNotFoundException ex) {
                throw new AmountParseException(ex.getMessage());
            }
        } catch (AmountParseException exception) {
            Toast.makeText(activity, activity.getString(R.string.error_no_browser_found), Toast.LENGTH_SHORT).show();

        }

    }

    public static enum IconCategory {
        /**
         * Each constant pairs a drawable with one or more lookup keywords; TAGESGELD lists two, so
         * both strings map to it.
         */
        DEFAULT(de.welnezo.finanzassistent.R.drawable.ic_konto, "default"), GIRO(de.welnezo.finanzassistent.R.drawable.ic_giro, "giro"), SPAR(de.welnezo.finanzassistent.R.drawable.ic_spar, "spar"), ANLAGE(de.welnezo.finanzassistent.R.drawable.ic_anlage, "anlage"), TAGESGELD(de.welnezo.finanzassistent.R.drawable.ic_tagesgeld, "tagesgeld", "tagesgeId"), KREDITKARTE(de.welnezo.finanzassistent.R.drawable.ic_kreditkarte, "kreditkarte"), BAUFINANZIERUNG(de.welnezo.finanzassistent.R.drawable.ic_baufinanzierung, "baufinanzierung"), DEPOT(de.welnezo.finanzassistent.R.drawable.ic_depot, "depot"), PRIVATKREDIT(de.welnezo.finanzassistent.R.drawable.ic_kredit, "kredit"), THIRDPARTY(de.welnezo.finanzassistent.R.drawable.ic_thirdpartyaccount, "thirdparty");

        public final int iconRes;
        public final String[] keywords;
        private static final Map<String, IconCategory> ICON_MAP;

        static {
            // Runs in the enum's static block, after all constants exist, so values() is complete
            // here. If two constants shared a keyword, the later one in declaration order would
            // win.
            ICON_MAP = new HashMap<>();
            for (final IconCategory icon : values()) {
                for (final String keyword : icon.keywords) {
                    ICON_MAP.put(keyword, icon);
                }
            }
        }

        IconCategory(final int iconRes, final String... keywords) {
            this.iconRes = iconRes;
            this.keywords = keywords;
        }

        /**
         * Matching is an exact, case-sensitive HashMap key lookup.
         */
        public static boolean isKnownIcon(String keyword) {
            return ICON_MAP.containsKey(keyword);
        }

        public static IconCategory findByKeyword(String keyword) {
            return ICON_MAP.get(keyword);
        }
    }
}
