package unnamed;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.BestSign;
import de.welnezo.finanzassistent.model.Konto;
import de.welnezo.finanzassistent.model.ReferenceAccount;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

/**
 * The authorization devices (BestSign) of the stored accounts: which accounts can sign a transfer,
 * and the rules for the purpose text that a signed transfer carries (lines of a fixed length).
 */
public class AuthDeviceRepository {

    /** Characters dropped from a purpose text: non-breaking spaces. */
    public static final Pattern PURPOSE_CLEANUP_PATTERN = Pattern.compile("\u00A0");

    /** The BestSign devices registered for the account; empty for a null account. */
    public List<BestSign> getBestSigns(Konto konto) {
        if (konto == null || konto.getBestSigns() == null) {
            return Collections.emptyList();
        }
        return new ArrayList<>(konto.getBestSigns());
    }

    public boolean hasAuthDevice(Konto konto) {
        return !getBestSigns(konto).isEmpty();
    }

    /** The accounts with at least one BestSign device. */
    public List<Konto> getAccounts() {
        List<Konto> result = new ArrayList<>();
        for (Konto konto : App.get(AccountRepository.class).findAllAccounts()) {
            if (hasAuthDevice(konto)) {
                result.add(konto);
            }
        }
        return result;
    }

    public boolean hasDevice() {
        return !getAccounts().isEmpty();
    }

    /** A writable account that has a device itself or through one of its parent accounts. */
    public boolean canAuthorize(Konto konto) {
        if (konto == null || !ObjectUtils2.valueOrDefault(konto.getIsWritable(), false)) {
            return false;
        }
        if (hasAuthDevice(konto)) {
            return true;
        }
        List<Konto> parents = konto.getParentAccounts();
        if (parents != null) {
            for (Konto parent : parents) {
                if (hasAuthDevice(parent)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The accounts that can sign a transfer. */
    public List<Konto> getAuthorizedAccounts() {
        List<Konto> result = new ArrayList<>();
        for (Konto konto : App.get(AccountRepository.class).findAllAccounts()) {
            if (canAuthorize(konto)) {
                result.add(konto);
            }
        }
        return result;
    }

    /** True if a writable checking account exists, for which a device can be registered. */
    public boolean isAuthDeviceRegistered() {
        for (Konto konto : App.get(AccountRepository.class).findAllAccounts()) {
            if (ObjectUtils2.valueOrDefault(konto.getIsWritable(), false) && konto.isGirokonto()) {
                return true;
            }
        }
        return false;
    }

    public boolean hasRegisteredDevice() {
        return isAuthDeviceRegistered();
    }

    /** The reference (target) accounts stored for the account; empty for a null account. */
    public List<ReferenceAccount> getReferenceAccounts(Konto konto) {
        if (konto == null || konto.getReferenceAccounts() == null) {
            return Collections.emptyList();
        }
        return konto.getReferenceAccounts();
    }

    /**
     * Throws unless one of the given BestSign rows belongs to the account, so that a device cannot
     * sign for an account that it is not registered for.
     */
    public void verifyBestSigns(Long kontoId, List<?> bestSigns) {
        for (Object sign : bestSigns) {
            if (kontoId != null && kontoId.equals(((BestSign) sign).getKontoId())) {
                return;
            }
        }
        throw new IllegalStateException("Invalid authorization device used!");
    }

    /** Appends the part and a line break; a null or empty part is skipped. */
    public void appendLine(StringBuilder builder, CharSequence part) {
        if (part != null && part.length() > 0) {
            builder.append(part).append("\n");
        }
    }

    /** Cuts every line to lineLength characters and drops empty lines, e.g. "Rent\nMay\n" -> "Rent\nMay". */
    public String truncate(String text, int lineLength) {
        if (text == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (String line : text.split("\\r?\\n")) {
            if (line.isEmpty()) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append("\n");
            }
            builder.append(line.length() > lineLength ? line.substring(0, lineLength) : line);
        }
        return builder.toString();
    }

    /** Breaks every line into lines of at most lineLength characters, at a space where there is one. */
    public String wrapPurpose(String text, int lineLength) {
        if (text == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (String line : text.split("\\r?\\n", -1)) {
            while (line.length() > lineLength) {
                int cut = line.lastIndexOf(' ', lineLength);
                if (cut <= 0) {
                    cut = lineLength;
                }
                builder.append(line, 0, cut).append("\n");
                line = line.substring(cut).trim();
            }
            builder.append(line).append("\n");
        }
        return builder.substring(0, builder.length() - 1);
    }

    /** Drops the characters of {@link #PURPOSE_CLEANUP_PATTERN} and wraps the text into lines. */
    public String sanitizePurpose(String text, int lineLength) {
        if (text == null) {
            return null;
        }
        return wrapPurpose(PURPOSE_CLEANUP_PATTERN.matcher(text).replaceAll(""), lineLength);
    }
}
