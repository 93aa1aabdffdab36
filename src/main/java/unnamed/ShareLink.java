package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A saving target's reference, shared with contributors: a code of '#', the six-character token
 * (the target id, or a place's city) and one letter for the way it was shared. A payment whose
 * booking text carries the code is matched to the target on import.
 */
public class ShareLink {

    public enum ShareLinkType {
        DEFAULT('D', "DEFAULT", "LINK"),
        SELF('S', "SELF", "LINK"),
        FACEBOOK_LINK('F', "FACEBOOK", "LINK"),
        FACEBOOK_QR_CODE('f', "FACEBOOK", "QR_CODE"),
        MAIL_LINK('M', "MAIL", "LINK"),
        MAIL_QR_CODE('m', "MAIL", "QR_CODE"),
        MESSAGE_LINK('N', "MESSAGE", "LINK"),
        OTHER_LINK('O', "OTHER", "LINK"),
        OTHER_QR_CODE('o', "OTHER", "QR_CODE");

        public final char letter;
        public final String channel;
        public final String method;

        ShareLinkType(char letter, String channel, String method) {
            this.letter = letter;
            this.channel = channel;
            this.method = method;
        }

        static ShareLinkType of(char letter) {
            for (ShareLinkType type : values()) {
                if (type.letter == letter) {
                    return type;
                }
            }
            return DEFAULT;
        }
    }

    static final Pattern CODE = Pattern.compile("#([A-Za-z0-9]{6})([DSFfMmNOo])");
    /** The transfer form's purpose drops the '#': a text without a marked code is read for seven-character words. */
    static final Pattern WORD = Pattern.compile("(?<![A-Za-z0-9])([A-Za-z0-9]{6})([DSFfMmNOo])(?![A-Za-z0-9])");

    public final ShareLinkType type;
    public final String token;
    public final String code;
    /** The text handed to the contributor; it is the code itself. */
    public final String link;

    public ShareLink(ShareLinkType type, String token) {
        this.type = type;
        this.token = token;
        this.code = "#" + token + type.letter;
        this.link = code;
    }

    /** Every code in a booking text, in order. */
    public static List<ShareLink> parseAll(String details) {
        List<ShareLink> links = new ArrayList<>();
        if (details != null) {
            Matcher m = CODE.matcher(details).find() ? CODE.matcher(details) : WORD.matcher(details);
            while (m.find()) {
                links.add(new ShareLink(ShareLinkType.of(m.group(2).charAt(0)), m.group(1)));
            }
        }
        return links;
    }

    /** The target's own links, one per id in a comma- or blank-separated list. */
    public static Set<ShareLink> parseShareLinks(String targetIds) {
        HashSet<ShareLink> links = new HashSet<>();
        if (targetIds != null) {
            for (String id : targetIds.split("[,\\s]+")) {
                if (!id.isEmpty()) {
                    links.add(new ShareLink(ShareLinkType.SELF, id));
                }
            }
        }
        return links;
    }

    public static boolean matchesAny(Set<ShareLink> links, String details) {
        if (details == null) {
            return false;
        }
        for (ShareLink link : links) {
            if (details.contains(link.token)) {
                return true;
            }
        }
        return false;
    }

    /** The channel of the first code in the text, or null without one. */
    public static String channelOf(String details) {
        List<ShareLink> links = parseAll(details);
        return links.isEmpty() ? null : links.get(0).type.channel;
    }

    /** A new target's token: six random letters and digits. */
    public static String newToken() {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder token = new StringBuilder();
        java.security.SecureRandom random = new java.security.SecureRandom();
        for (int i = 0; i < 6; i++) {
            token.append(chars.charAt(random.nextInt(chars.length())));
        }
        return token.toString();
    }

    /** Link or QR code, for the first code in the text, or null without one. */
    public static String methodOf(String details) {
        List<ShareLink> links = parseAll(details);
        return links.isEmpty() ? null : links.get(0).type.method;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ShareLink && ((ShareLink) o).code.equals(code);
    }

    @Override
    public int hashCode() {
        return code.hashCode();
    }
}
