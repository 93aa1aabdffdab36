package unnamed;

import com.fenbevex.bestsignswtoken.Constants2;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import de.greenrobot.dao.custom.query.QueryBuilder;
import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.Bankkontakt;
import de.welnezo.finanzassistent.model.BankkontaktDao;
import de.welnezo.finanzassistent.model.Kategorie;
import de.welnezo.finanzassistent.model.Konto;
import de.welnezo.finanzassistent.model.KontoDao;
import de.welnezo.finanzassistent.model.Umsatz;

import java.nio.CharBuffer;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DateFormatter {

    /**
     * One or more leading zeros followed only by digits; group 1 keeps the rest. "0815" gives
     * "815", "000" gives "", and "0A1" does not match, so it is returned unchanged.
     */
    public static Pattern pattern = Pattern.compile("^0+(\\d*)$");

    /**
     * Entfernt 0-Prefixe.
     * <p/>
     * z.B. 0815 -> 815
     *
     * @param string Wert
     * @return string ohne 0-Prefixe
     */
    public static String stripLeadingZeros(String string) {
        // Null passes through as null rather than "".
        if (string == null) return null;
        final Matcher matcher = pattern.matcher(string);
        return matcher.matches() ? matcher.group(1) : string;
    }

    public static BankRepository createBankRepository() {
        return new CachedBankRepository(new RepositoryFactory(SwitchCallback.INSTANCE).create(ApiConfig.DEFAULT), Schedulers.mainThread());
    }

    /**
     * Ersetzt deutsche Umlaute durch ihre ASCII-Darstellung
     *
     * @param string Ausgansstring
     * @return string, z.B. Grüße -> Gruesse
     */
    public static String replaceUmlauts(final String string) {
        if (string == null) {
            return null;
        }

        final int len = string.length();
        // Each umlaut or ß grows by one character, so 16 spare slots avoid most reallocations.
        final StringBuilder result = new StringBuilder(len + 16);
        for (int i = 0; i < len; i++) {
            final char ch = string.charAt(i);
            switch (ch) {
                case 'ä':
                    result.append("ae");
                    break;
                case 'ö':
                    result.append("oe");
                    break;
                case 'ü':
                    result.append("ue");
                    break;
                case 'Ä':
                    result.append("Ae");
                    break;
                case 'Ö':
                    result.append("Oe");
                    break;
                case 'Ü':
                    result.append("Ue");
                    break;
                case 'ß':
                    result.append("ss");
                    break;
                default:
                    result.append(ch);
            }
        }
        return result.toString();
    }

    /**
     * Returns 0 for an empty list. AVERAGE_VALUE gives the mean amount, e.g. 10, 20, 30 gives 20.
     * Any other type takes the amount of the last element after sorting with
     * reverseDateComparator. That sort reorders the caller's list in place.
     */
    public static double calculatePrognosis(int forecastType, List<Umsatz> umsaetze) {
        if (umsaetze.isEmpty()) {
            return 0;
        }
        double total = 0;
        if (forecastType == RecurringTxRuleEditor.PrognosisType.AVERAGE_VALUE.code) {
            for (final Umsatz umsatz : umsaetze) {
                total += umsatz.getBetrag();
            }
            total /= umsaetze.size();
        } else if (umsaetze.size() > 0) {
            Collections.sort(umsaetze, TransactionActions.reverseDateComparator);
            total = umsaetze.get(umsaetze.size() - 1).getBetrag();
        }
        int debugLevel = Constants2.DEBUG_LEVEL;
        return total;
    }

    /**
     * Matches on all seven fields at once. A null field is matched with IS NULL, because an
     * equality test against NULL never matches in SQL.
     */
    public static Bankkontakt findBankkontakt(Bankkontakt bankkontakt) {
        QueryBuilder<Bankkontakt> builder = App.get(BankkontaktDao.class).queryBuilder();

        if (bankkontakt.getKontonummer() == null) {
            builder.where(BankkontaktDao.Properties.Kontonummer.isNull());
        } else {
            builder.where(BankkontaktDao.Properties.Kontonummer.eq(bankkontakt.getKontonummer()));
        }

        if (bankkontakt.getBlz() == null) {
            builder.where(BankkontaktDao.Properties.Blz.isNull());
        } else {
            builder.where(BankkontaktDao.Properties.Blz.eq(bankkontakt.getBlz()));
        }

        if (bankkontakt.getBankname() == null) {
            builder.where(BankkontaktDao.Properties.Bankname.isNull());
        } else {
            builder.where(BankkontaktDao.Properties.Bankname.eq(bankkontakt.getBankname()));
        }

        if (bankkontakt.getVorlagenname() == null) {
            builder.where(BankkontaktDao.Properties.Vorlagenname.isNull());
        } else {
            builder.where(BankkontaktDao.Properties.Vorlagenname.eq(bankkontakt.getVorlagenname()));
        }

        if (bankkontakt.getIban() == null) {
            builder.where(BankkontaktDao.Properties.Iban.isNull());
        } else {
            builder.where(BankkontaktDao.Properties.Iban.eq(bankkontakt.getIban()));
        }

        if (bankkontakt.getBic() == null) {
            builder.where(BankkontaktDao.Properties.Bic.isNull());
        } else {
            builder.where(BankkontaktDao.Properties.Bic.eq(bankkontakt.getBic()));
        }

        if (bankkontakt.getName() == null) {
            builder.where(BankkontaktDao.Properties.Name.isNull());
        } else {
            builder.where(BankkontaktDao.Properties.Name.eq(bankkontakt.getName()));
        }

        // Expects at most one contact with exactly this combination of fields.
        return builder.unique();
    }


    /**
     * Format a charsequence.
     * <p/>
     * Spaces are removed, only digits and letters are kept and
     * a space is inserted after the 4th, 6th and 8th of them.
     * Letters are converted to uppercase.
     *
     * @param s unformatted
     * @return the formatted value
     */
    public static CharSequence formatIban(CharSequence s) {
        if (s == null) return "";

        // Spaces are removed first so that they do not count toward the group positions.
        s = s.toString().replaceAll(" ","");

        final int length = s.length();
        final StringBuilder buf = new StringBuilder(length * 2);
        int count = 0;
        for (int i = 0; i < length; i++) {
            char c = s.charAt(i);
            if (Character.isDigit(c)) {
                buf.append(c);
                count += 1;
            } else if (Character.isLetter(c)) {
                buf.append(String.valueOf(c).toUpperCase());
                count += 1;
            } else {
                continue;
            }
            // Example: "de89370400" gives "DE89 37 04 00". Characters other than letters and
            // digits are dropped.
            if (count == 4) buf.append(' ');
            if (count == 6) buf.append(' ');
            if (count == 8) buf.append(' ');
        }
        // trim drops the trailing space that is left when the input has exactly 4, 6 or 8
        // characters.
        return buf.toString().trim();
    }

    /**
     * Format a charsequence which should contain an IBAN.
     * <p/>
     * This splits the IBAN in groups of four characters,
     * each followed by a space. Letters are
     * converted to uppercase.
     *
     * @param s unformatted
     * @return a formatted IBAN
     */
    public static CharSequence formatWithSpaces(CharSequence s) {
        // Spaces and other non-alphanumerics are dropped. Example: "de12 ab34 5" gives "DE12 AB34
        // 5". The result is not trimmed, so a length that is a multiple of four leaves a trailing
        // space. The builder itself is returned.
        if (s == null) return "";
        StringBuilder buf = new StringBuilder(s.length() * 2);
        int count = 0;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (Character.isDigit(c)) {
                buf.append(c);
                count += 1;
            } else if (Character.isLetter(c)) {
                buf.append(String.valueOf(c).toUpperCase());
                count += 1;
            }
            // Resetting count starts the next group of four.
            if (count == 4) {
                buf.append(' ');
                count = 0;
            }
        }
        return buf;
    }


    /**
     * Zero is gray, positive is blue, everything else is red, including NaN, since NaN fails both
     * comparisons.
     */
    public static int amountColor(double d) {
        final int blue = App.instance.getResources().getColor(R.color.blue);
        final int red = App.instance.getResources().getColor(R.color.red);
        final int mediumGray = App.instance.getResources().getColor(R.color.medium_gray);
        if (d == 0) {
            return mediumGray;
        } else if (d > 0) {
            return blue;
        } else {
            return red;
        }
    }

    public static DateRange currentPeriod() {
        final int dayOfMonth = getStoredDayOfMonth();
        // An unset day is stored as 0, which createPeriod treats as the 1st.
        return createPeriod(dayOfMonth, null, 0);
    }

    /**
     * Generates one period beginning at dayOfMonth, relative to the month of the
     * reference date plus monthOffset.
     * <p/>
     * If the selected day of month does not exist in a month, the last day of
     * that month is used instead.
     *
     * @param dayOfMonth  Day of the month
     * @param nDayOfMonth Reference date, or null for today
     * @param monthOffset Offset in months added to the reference date
     * @return A range (begin inclusive, end inclusive) for one month, beginning
     * with the selected day of month.
     */
    public static DateRange createPeriod(
            int dayOfMonth, Calendar nDayOfMonth, int monthOffset) {

        Calendar now;
        if (nDayOfMonth == null) {
            now = DateUtils2.currentCalendar();
        } else {
            now = DateUtils2.copy(nDayOfMonth);
        }
        final TimeZone tz = DateUtils2.calendarZone;
        DateUtils2.applyTimeZone(now, tz);
        // Both bounds start at midnight in calendarZone, so the range covers whole days.
        DateUtils2.truncateToDay(now, tz);

        // The offset is applied before choosing the day, so it shifts the whole period by months.
        now.add(Calendar.MONTH, monthOffset);

        // selected day of month is not set?
        if (dayOfMonth <= 0) {
            // in this case use 1, i.e. beginning of month
            dayOfMonth = 1;
        }

        final int dayOfTheMonth = now.get(Calendar.DAY_OF_MONTH);
        final Calendar begin = now;
        // begin is the same object as now, so end must be copied before begin is moved.
        final Calendar end = DateUtils2.copy(begin);

        // selected day of month is already reached in this month
        if (dayOfMonth <= dayOfTheMonth) {
            // new range begins with the selected day of this month
            // e.g. today = 20th day of month, selected = 15th
            //      -> period is e.g. 15th of December till 14th of January
            begin.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            // end date should be for the same date of the next month
            end.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            // Example: on 20 Jan with day 15, the range is 15 Jan to 14 Feb.
            end.add(Calendar.MONTH, 1);
        } else {
            // Day not reached yet, so the period started last month. Example: on 10 Mar with day
            // 15, the range is 15 Feb to 14 Mar.
            begin.add(Calendar.MONTH, -1);
            final int maxDayOfCurrentMonth = begin.getActualMaximum(Calendar.DAY_OF_MONTH);
            // then select the day of month (e.g. 31) or
            // the max value for that month (e.g. February)
            begin.set(Calendar.DAY_OF_MONTH, Math.min(dayOfMonth, maxDayOfCurrentMonth));
        }

        // limit day of month to last day in month
        final int dayOfLastMonth = end.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Clamped to the month's length before going back one day. With day 31 and an end month of
        // April, this gives 30, then 29 April.
        end.set(Calendar.DAY_OF_MONTH, Math.min(dayOfMonth, dayOfLastMonth));
        end.add(Calendar.DATE, -1);

        return DateRange.create(begin, end);
    }

    @SuppressWarnings("deprecation")
    @Deprecated
    public static int getStoredDayOfMonth() {
        final Integer dayOfMonth = App.get(DayOfMonthStore.class).getDayOfMonth();
        // Returns 0 when no day is stored.
        return ObjectUtils2.intOrDefault(dayOfMonth, 0);
    }

    public static Konto findUsernameKonto() {
        final KontoDao kontoDao = App.get(KontoDao.class);
        final QueryBuilder<Konto> qb = kontoDao.queryBuilder();
        // Selects the account flagged as the username account.
        qb.where(KontoDao.Properties.IsUsername.eq(Boolean.TRUE));
        return qb.unique();
    }

    @SuppressWarnings("deprecation")
    @Deprecated
    public static String getLastUserId() {
        final AccountImportState ais = App.get(AccountImportState.class);
        final UserId userId = ais.getLastUser();
        // Returns null when no last user has been recorded.
        return userId != null ? userId.userId : null;
    }

    public static boolean validateEncrypted(EncryptedString es) {
        char[] charvalue = null;
        char[] prefix = null;
        try {
            // Only the first five decrypted characters are checked. They must all be letters or
            // digits.
            charvalue = CryptoUtils.bytesToChars(es.cipher.engine.decrypt(es.pair.ivBytes));
            if (charvalue.length < 5) {
                // Fewer than five characters never passes.
                return false;
            }
            prefix = Arrays.copyOf(charvalue, 5);
            return Pattern.compile("^[0-9a-zA-Z]{5}$").matcher(CharBuffer.wrap(prefix)).matches();
        } catch (AppException e) {
            // A failed decryption counts as invalid instead of propagating.
            return false;
        } finally {
            // wipe the decrypted characters from memory
            CryptoUtils.wipe(charvalue);
            // The finally block runs on every exit, including the early return, so both buffers
            // are wiped.
            CryptoUtils.wipe(prefix);
        }
    }

    @SuppressWarnings("deprecation")
    @Deprecated
    public static boolean hasDayOfMonth() {
        return App.get(DayOfMonthStore.class).getDayOfMonth() != null;
    }

    public static void saveCurrentTimeAsLastLogin() {
        saveLastLogin(DateUtils2.currentDate().getTime());
    }

    /**
     * @param userId user id
     */
    @SuppressWarnings("deprecation")
    @Deprecated
    public static void saveUser(UserId userId) {
        // set this user id as the last imported user id
        final AccountImportState ais = App.get(AccountImportState.class);
        ais.setLastUser(userId);

        final PreferenceStore preferenceStore = App.get(PreferenceStore.class);
        // State is cleared when the id type says so or when the user is not known yet. The last
        // user is recorded before this check.
        if (userId.type.isThirdParty || !preferenceStore.isKnownUser(userId.userId)) {
            // clear user related state
            preferenceStore.clearUserState();
        }

        // save always the actual time as last login
        saveCurrentTimeAsLastLogin();
    }

    public static String toUpperNoSpaces(CharSequence s) {
        // Only space characters are removed, not tabs or other whitespace. Null gives "".
        return s == null ? "" : s.toString().toUpperCase().replaceAll(" +", "");
    }

    /**
     * Normalisiert eine Kontonummer, i.e. bringt sie in eine "Standardform".
     * Für die betrachteten Kontoattribute:
     * <ul>
     * <li>Entferne alle Leerzeichen</li>
     * <li>Entferne führende 0 als Padding</li>
     * </ul>
     * führt dies zu einer Gleichheit von unterschiedlich beschriebenen Attributwerten.
     */
    public static String normalizeAccountNumber(CharSequence s) {
        // Spaces go first so that zeros behind a space still count as leading. Example: "00 8150
        // 1" gives "81501". Null gives "".
        return s != null ? stripLeadingZeros(s.toString().replaceAll(" +", "")) : "";
    }

    public static boolean containsAll(String haystack, char[] needles) {
        for (final char needle : needles) {
            // Every needle must occur at least once. An empty needles array gives true. haystack
            // must not be null.
            if (!haystack.contains(String.valueOf(needle))) return false;
        }
        return true;
    }

    /**
     * Binde einen Umsatz an seine Kategorie.
     * <p/>
     * Setze die Kategoriebeschriftung und das Icon.
     *
     * @param umsatz           Umsatz
     * @param categoryTextView Textbeschriftung
     * @param iconView         Kategorie-Icon
     */
    public static void bindCategory(Umsatz umsatz, TextView categoryTextView, ImageView iconView) {
        if (umsatz == null) return;
        Kategorie kategorie = null;
        // -1 marks "no category", the same as null.
        if (umsatz.getKategorieId() != null && umsatz.getKategorieId() != -1L) {
            kategorie = umsatz.getKategorie();
        }
        if (kategorie == null || kategorie.getId() == -1L) {
            categoryTextView.setText(null);
            iconView.setImageResource(R.drawable.ic_unbekannt);
        } else {
            categoryTextView.setText(kategorie.getName());
            // A top-level category (no parent, or parent -1) shows its own icon. A subcategory
            // shows its parent's icon.
            if (ObjectUtils2.longOrDefault(kategorie.getOberKategorieId(), -1L) == -1L) {
                iconView.setImageResource(CategoryIcon.fromCode(kategorie.getIcon()).iconResId);
            } else {
                iconView.setImageResource(
                        CategoryIcon.fromCode(kategorie.getOberkategorie().getIcon()).iconResId);
            }
        }
    }

    /** Shows a booking's amount and the icon of its category (of the parent for a subcategory). */
    public static void setAmountAndIcon(Umsatz umsatz, TextView amountText, ImageView iconView) {
        amountText.setText(AmountFormatter.formatEuro(umsatz.getBetrag()));
        Kategorie kategorie = umsatz.getKategorieId() == null || umsatz.getKategorieId() == -1L ? null : umsatz.getKategorie();
        if (kategorie != null && ObjectUtils2.longOrDefault(kategorie.getOberKategorieId(), -1L) != -1L) {
            kategorie = kategorie.getOberkategorie();
        }
        iconView.setImageResource(kategorie == null || kategorie.getId() == -1L
                ? R.drawable.ic_unbekannt : CategoryIcon.fromCode(kategorie.getIcon()).iconResId);
    }

    public static void setFieldBackgrounds(Context ctx, EditText ... editTextList) {
        // ctx is checked but not used otherwise.
        if (ctx == null) return;

        for (EditText editText : editTextList) {
            ViewUtils.setBackgroundRes(editText, R.drawable.edittext_background);
        }
    }

    public static void saveLastLogin(long time) {
        // apply() writes asynchronously and does not report failure.
        App.get(SharedPreferences.class).edit()
                .putLong("PREFS_LAST_BIG_LOGIN", time).apply();
    }

    /**
     * Pruefe, ob eine gegebene Zeichenkette eine gueltige BIC ist.
     *
     * @param cs Zeichenkette
     * @return true, wenn Zeichenkette ein "recht guter" Match fuer die BIC ist. False sonst.
     */
    public static boolean isValidBic(CharSequence cs) {
        if (cs == null) return false;
        // 6 letters, 2 alphanumerics, optionally 3 more, so 8 or 11 characters after removing
        // spaces, e.g. "ABCDEF12" or "ABCDEF12XYZ".
        return cs.toString().toLowerCase().replaceAll(" ", "").trim()
                .matches("^[A-Za-z]{6}[A-Za-z0-9]{2}([A-Za-z0-9]{3})?$");
    }

    /**
     * Pruefe, ob eine gegebene Zeichenkette eine gueltige deutsche IBAN ist.
     *
     * @param cs Zeichenkette
     * @return true, wenn Zeichenkette ein "recht guter" Match fuer eine deutsche IBAN ist. False sonst.
     */
    public static boolean isValidDeIban(final CharSequence cs) {
        if (!isValidIban(cs)) return false;
        final String rep = toUpperNoSpaces(cs);
        // German IBANs are exactly 22 characters starting with DE.
        return rep.length() == 22 && rep.charAt(0) == 'D' && rep.charAt(1) == 'E';
    }

    /**
     * Prueft das Format einer IBAN fuer die aufgefuehrten Laender.
     *
     * @param cs Kandidat einer IBAN
     * @return IBAN gueltig
     */
    public static boolean isValidIban(final CharSequence cs) {
        if (cs == null) return false;
        final String rep = toUpperNoSpaces(cs).toString();
        // this is a format matcher, not a real checker
        return rep.matches(
                "^(BE|BG|DK|DE|EE|FO|FI|FR|GI|GR|GL|GB|IE|IS|IT|HR|LV|LI|LT|LU|MT|MC|NL|NO|AT|PL|PT|PM|RO|SM|SE|CH|SK|SI|ES|CZ|HU|CY)"
                        + "\\d{2}[0-9A-Za-z]{11,27}$"
        );
    }
}
