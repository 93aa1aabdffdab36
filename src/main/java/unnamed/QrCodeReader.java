/*
 * Reads the header data of a QR symbol from a square BitMatrix of modules: it checks the size,
 * reads and caches the format information and the version, and can remove the data mask. The
 * mirrored flag makes every read swap x and y, and mirror transposes the matrix itself; both serve
 * reading a symbol whose rows and columns are swapped. removeDataMask does nothing until a format
 * has been cached, since it needs the mask index.
 */
package unnamed;

import com.google.zxing.FormatException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.Version;

public final class QrCodeReader {
    public final BitMatrix bitMatrix;
    /**
     * Cached by readFormatInformation; null until a read succeeds.
     */
    public FormatInformation formatInfo;
    public boolean mirrored;
    /**
     * Cached by readVersion only for versions above 6.
     */
    public Version version;

    public QrCodeReader(BitMatrix bitMatrix) throws FormatException {
        int dimension = bitMatrix.getWidth();
        // QR sides run 21, 25, 29 and so on, so the width must be at least 21 and leave 1 when
        // divided by 4: 25 passes, while 24 and 17 fail. Only the width is checked.
        if (dimension < 21 || (dimension & 3) != 1) {
            throw FormatException.getFormatInstance();
        }
        this.bitMatrix = bitMatrix;
    }

    public final int copyBit(int i, int j, int bit) {
        // Shifts the accumulated bits left and appends the module at (i, j), or at (j, i) when
        // mirrored: bits 0b101 with a dark module give 0b1011.
        return (this.mirrored ? this.bitMatrix.get(j, i) : this.bitMatrix.get(i, j)) ? (bit << 1) | 1 : bit << 1;
    }

    public void mirror() {
        // Transposes in place by visiting only cells above the diagonal and flipping both mirrored
        // cells when they differ, which swaps them; the loop bounds assume the matrix is square.
        int y = 0;
        while (y < this.bitMatrix.getHeight()) {
            int x = y + 1;
            for (int j = x; j < this.bitMatrix.getWidth(); j++) {
                if (this.bitMatrix.get(y, j) != this.bitMatrix.get(j, y)) {
                    this.bitMatrix.flip(j, y);
                    this.bitMatrix.flip(y, j);
                }
            }
            y = x;
        }
    }

    public FormatInformation readFormatInformation() throws FormatException {
        FormatInformation formatInformation = this.formatInfo;
        // A cached result is returned without rereading; a failed read caches null, so the next
        // call tries again.
        if (formatInformation != null) {
            return formatInformation;
        }
        int formatInfoBits1 = 0;
        // First copy, 15 bits: row 8 columns 0 to 5, then (7,8), (8,8) and (8,7), then column 8
        // rows 5 up to 0, stepping over the timing modules at index 6.
        for (int i = 0; i < 6; i++) {
            formatInfoBits1 = copyBit(i, 8, formatInfoBits1);
        }
        int partialBits = copyBit(8, 8, copyBit(7, 8, formatInfoBits1));
        int firstCopyBits = copyBit(8, 7, partialBits);
        for (int j = 5; j >= 0; j--) {
            firstCopyBits = copyBit(8, j, firstCopyBits);
        }
        int dimension = this.bitMatrix.getWidth();
        int formatInfoBits2 = 0;
        // Second copy, 15 bits: column 8 from the bottom row up through 7 rows, then row 8 across
        // the last 8 columns. For a 21-wide symbol that is rows 20 to 14 and columns 13 to 20.
        int jMin = dimension - 7;
        for (int j = dimension - 1; j >= jMin; j--) {
            formatInfoBits2 = copyBit(8, j, formatInfoBits2);
        }
        for (int i = dimension - 8; i < dimension; i++) {
            formatInfoBits2 = copyBit(i, 8, formatInfoBits2);
        }
        FormatInformation decoded = FormatInformation.decodeFormatInformation(firstCopyBits, formatInfoBits2);
        if (decoded == null) {
            // When neither word decodes, both are retried after XOR with 21522.
            decoded = FormatInformation.decodeFormatInformation(firstCopyBits ^ 21522, formatInfoBits2 ^ 21522);
        }
        this.formatInfo = decoded;
        if (decoded != null) {
            return decoded;
        }
        throw FormatException.getFormatInstance();
    }

    public Version readVersion() throws FormatException {
        Version version = this.version;
        if (version != null) {
            return version;
        }
        int dimension = this.bitMatrix.getWidth();
        // Version follows from size as (dimension - 17) / 4: width 21 gives 1, 41 gives 6 and 45
        // gives 7. Versions up to 6 carry no version block, so they are returned from size alone
        // and not cached.
        int provisionalVersion = (dimension - 17) / 4;
        if (provisionalVersion <= 6) {
            return Version.getVersionForNumber(provisionalVersion);
        }
        int ijMin = dimension - 11;
        int versionBits = 0;
        // First block, 18 bits: rows 5 up to 0, and in each row the three columns from dimension -
        // 9 down to dimension - 11, near the top-right corner.
        for (int j = 5; j >= 0; j--) {
            for (int i = dimension - 9; i >= ijMin; i--) {
                versionBits = copyBit(i, j, versionBits);
            }
        }
        Version parsedVersion = decodeVersionInformation(versionBits);
        // A decode counts only if its version's size matches the actual width.
        if (parsedVersion != null && parsedVersion.getDimensionForVersion() == dimension) {
            this.version = parsedVersion;
            return parsedVersion;
        }
        int versionBits2 = 0;
        // Second block with x and y swapped: columns 5 to 0 and rows dimension - 9 to dimension -
        // 11, near the bottom-left corner. If this block also fails, FormatException is thrown.
        for (int i = 5; i >= 0; i--) {
            for (int j = dimension - 9; j >= ijMin; j--) {
                versionBits2 = copyBit(i, j, versionBits2);
            }
        }
        Version transposedVersion = decodeVersionInformation(versionBits2);
        if (transposedVersion == null || transposedVersion.getDimensionForVersion() != dimension) {
            throw FormatException.getFormatInstance();
        }
        this.version = transposedVersion;
        return transposedVersion;
    }

    /**
     * Returns the version 7 to 40 whose 18-bit code (6 version bits and their BCH(18,6) remainder)
     * differs from the read bits in at most 3 places, else null.
     */
    static Version decodeVersionInformation(int versionBits) {
        int bestDifference = Integer.MAX_VALUE;
        int bestVersion = 0;
        for (int number = 7; number <= 40; number++) {
            int remainder = number << 12;
            // Long division of the 6 version bits, shifted up by 12, by 0x1F25, which leaves the
            // 12-bit remainder beside them.
            for (int bit = 17; bit >= 12; bit--) {
                if ((remainder >> bit & 1) != 0) {
                    remainder ^= 0x1F25 << (bit - 12);
                }
            }
            int difference = Integer.bitCount(((number << 12) | remainder) ^ versionBits);
            // The strict comparison keeps the lowest version among codes that are equally close.
            if (difference < bestDifference) {
                bestDifference = difference;
                bestVersion = number;
            }
        }
        return bestDifference <= 3 ? Version.getVersionForNumber(bestVersion) : null;
    }

    public void removeDataMask() {
        FormatInformation formatInformation = this.formatInfo;
        if (formatInformation == null) {
            return;
        }
        int maskIndex = formatInformation.dataMask;
        // Only mask indices 0 to 7 are accepted; anything else throws IllegalArgumentException.
        if (maskIndex < 0 || maskIndex > 7) {
            throw new IllegalArgumentException();
        }
        DitherPattern dataMask = DitherPattern.PATTERNS[maskIndex];
        BitMatrix bitMatrix = this.bitMatrix;
        // The chosen pattern is applied with the matrix's full width as its size.
        dataMask.fillPattern(bitMatrix, bitMatrix.getWidth());
    }
}
