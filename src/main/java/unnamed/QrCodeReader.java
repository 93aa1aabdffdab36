package unnamed;

import com.google.zxing.FormatException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.Version;

public final class QrCodeReader {
    public final BitMatrix bitMatrix;
    public FormatInformation formatInfo;
    public boolean mirrored;
    public Version version;

    /**
     * Width must be at least 21 and leave remainder 1 when divided by 4 (21, 25, 29, ...). Other
     * sizes are rejected before anything is read.
     */
    public QrCodeReader(BitMatrix bitMatrix) throws FormatException {
        int i = bitMatrix.getWidth();
        if (i < 21 || (i & 3) != 1) {
            throw FormatException.getFormatInstance();
        }
        this.bitMatrix = bitMatrix;
    }

    /**
     * Shifts the accumulator left and appends the module at (i, j) as the low bit. When mirrored,
     * the coordinates are swapped.
     */
    public final int copyBit(int i, int j, int bit) {
        return (this.mirrored ? this.bitMatrix.get(j, i) : this.bitMatrix.get(i, j)) ? (bit << 1) | 1 : bit << 1;
    }

    /**
     * Transposes the matrix in place. Each pair across the diagonal is swapped by flipping both
     * cells, and only when they differ.
     */
    public void mirror() {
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

    /**
     * Both 15-bit copies are read. Only a successful decode short-circuits later calls; a failed
     * one is read again next time.
     */
    public FormatInformation readFormatInformation() throws FormatException {
        FormatInformation formatInformation = this.formatInfo;
        if (formatInformation != null) {
            return formatInformation;
        }
        int i = 0;
        for (int i2 = 0; i2 < 6; i2++) {
            i = copyBit(i2, 8, i);
        }
        int copyBit = copyBit(8, 8, copyBit(7, 8, i));
        int copyBit2 = copyBit(8, 7, copyBit);
        for (int i3 = 5; i3 >= 0; i3--) {
            copyBit2 = copyBit(8, i3, copyBit2);
        }
        int i4 = this.bitMatrix.getWidth();
        int i5 = 0;
        int i6 = i4 - 7;
        for (int i7 = i4 - 1; i7 >= i6; i7--) {
            i5 = copyBit(8, i7, i5);
        }
        for (int i8 = i4 - 8; i8 < i4; i8++) {
            i5 = copyBit(i8, 8, i5);
        }
        FormatInformation decodeFormatInformation = FormatInformation.decodeFormatInformation(copyBit2, i5);
        // If the raw words don't decode, both are XORed with the same constant and tried once more
        // before throwing.
        if (decodeFormatInformation == null) {
            decodeFormatInformation = FormatInformation.decodeFormatInformation(copyBit2 ^ 21522, i5 ^ 21522);
        }
        this.formatInfo = decodeFormatInformation;
        if (decodeFormatInformation != null) {
            return decodeFormatInformation;
        }
        throw FormatException.getFormatInstance();
    }

    public Version readVersion() throws FormatException {
        Version version = this.version;
        if (version != null) {
            return version;
        }
        int i = this.bitMatrix.getWidth();
        // For 6 or less, the version follows from size alone: width 41 gives (41-17)/4 = 6. Larger
        // symbols read the encoded block. If the first copy fails or mismatches the width, the
        // transposed copy is tried.
        int i2 = (i - 17) / 4;
        if (i2 <= 6) {
            return Version.getVersionForNumber(i2);
        }
        int i3 = i - 11;
        int i4 = 0;
        for (int i5 = 5; i5 >= 0; i5--) {
            for (int i6 = i - 9; i6 >= i3; i6--) {
                i4 = copyBit(i6, i5, i4);
            }
        }
        Version decodeVersionInformation = decodeVersionInformation(i4);
        if (decodeVersionInformation != null && decodeVersionInformation.getDimensionForVersion() == i) {
            this.version = decodeVersionInformation;
            return decodeVersionInformation;
        }
        int i7 = 0;
        for (int i8 = 5; i8 >= 0; i8--) {
            for (int i9 = i - 9; i9 >= i3; i9--) {
                i7 = copyBit(i8, i9, i7);
            }
        }
        Version decodeVersionInformation2 = decodeVersionInformation(i7);
        if (decodeVersionInformation2 == null || decodeVersionInformation2.getDimensionForVersion() != i) {
            throw FormatException.getFormatInstance();
        }
        this.version = decodeVersionInformation2;
        return decodeVersionInformation2;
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
            for (int bit = 17; bit >= 12; bit--) {
                if ((remainder >> bit & 1) != 0) {
                    remainder ^= 0x1F25 << (bit - 12);
                }
            }
            int difference = Integer.bitCount(((number << 12) | remainder) ^ versionBits);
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
        int i = formatInformation.dataMask;
        // Does nothing until format information has been read. The mask index must be 0 to 7.
        if (i < 0 || i > 7) {
            throw new IllegalArgumentException();
        }
        DitherPattern dataMask = DitherPattern.PATTERNS[i];
        BitMatrix bitMatrix = this.bitMatrix;
        dataMask.fillPattern(bitMatrix, bitMatrix.getWidth());
    }
}
