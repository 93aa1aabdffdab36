package unnamed;

/**
 * One Reed-Solomon block of a QR code: its data codewords come first, then its error-correction
 * codewords.
 */
public final class DataBlock {
    public final int numDataCodewords;
    public final byte[] codewords;

    public DataBlock(int numDataCodewords, byte[] codewords) {
        this.numDataCodewords = numDataCodewords;
        this.codewords = codewords;
    }
}
