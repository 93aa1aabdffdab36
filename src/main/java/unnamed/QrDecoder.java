package unnamed;

import com.google.zxing.FormatException;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.decoder.Mode;
import com.google.zxing.qrcode.decoder.Version;

import com.google.zxing.common.reedsolomon.GenericGF;
import com.google.zxing.common.reedsolomon.ReedSolomonException;
import com.google.zxing.common.CharacterSetECI;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.BitSource;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.common.DecoderResult;
import com.google.zxing.common.reedsolomon.ReedSolomonDecoder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class QrDecoder {

  public final ReedSolomonDecoder reedSolomonDecoder;

  public QrDecoder() {
    reedSolomonDecoder = new ReedSolomonDecoder(GenericGF.QR_CODE_FIELD_256);
  }

  /**
   * Decodes the symbol as read and, if that fails, once more as a mirror image. If both attempts
   * fail, the error from the first attempt is thrown.
   */
  public DecoderResult decode(BitMatrix bits, Map<DecodeHintType, ?> hints) throws FormatException, ChecksumException {
    QrCodeReader parser = new QrCodeReader(bits);
    FormatException fe = null;
    ChecksumException ce = null;
    try {
      return decodeParsed(parser, hints);
    } catch (FormatException e) {
      fe = e;
    } catch (ChecksumException e) {
      ce = e;
    }
    try {
      // Retry with the mirrored symbol
      parser.removeDataMask();
      // Both are cleared so that the two reads below happen again with mirror set.
      parser.version = null;
      parser.formatInfo = null;
      parser.mirrored = true;
      parser.readVersion();
      parser.readFormatInformation();
      parser.mirror();

      DecoderResult result = decodeParsed(parser, hints);
      // Marks the result as coming from the mirrored reading.
      result.setOther(new MirroredMarker(true));
      return result;
    } catch (FormatException | ChecksumException e) {
      // Report the error of the first attempt
      if (fe != null) {
        throw fe;
      }
      if (ce != null) {
        throw ce;
      }
      throw e;
    }
  }

  /**
   * <p>Reads the codewords from the parsed matrix, corrects errors in them using Reed-Solomon
   * error correction and decodes the resulting data segments.</p>
   *
   * @param bitMatrixParser parser of the symbol's bit matrix
   * @param hints decoding hints
   * @return decoding of QR data
   * @throws FormatException   if the codewords or segments cannot be read
   * @throws ChecksumException if error correction fails
   */
  public final DecoderResult decodeParsed(QrCodeReader bitMatrixParser, Map<DecodeHintType, ?> hints)
      throws FormatException, ChecksumException {

    Version version = bitMatrixParser.readVersion();
    ErrorCorrectionLevel ecLevel = bitMatrixParser.readFormatInformation().errorCorrectionLevel;

    FormatInformation formatInfo = bitMatrixParser.readFormatInformation();
    Version version2 = bitMatrixParser.readVersion();
    int mask = formatInfo.dataMask;

    // Remove the data mask from the matrix
    if (mask < 0 || mask > 7) {
      throw new IllegalArgumentException();
    }
    // Unmasks the parser's own matrix in place, not a copy.
    DitherPattern.PATTERNS[mask].fillPattern(bitMatrixParser.bitMatrix, bitMatrixParser.bitMatrix.getHeight());

    // Build the function pattern that marks the non-data modules
    int dimension = version2.getDimensionForVersion();
    // Set modules belong to function patterns and hold no data bits. Version 1 gives dimension 21.
    BitMatrix functionPattern = new BitMatrix(dimension);
    // Finder patterns with separators and format information
    functionPattern.setRegion(0, 0, 9, 9);
    // With dimension 21 this covers columns 13 to 20 of the top rows.
    functionPattern.setRegion(dimension - 8, 0, 8, 9);
    functionPattern.setRegion(0, dimension - 8, 9, 8);
    int max = version2.getAlignmentPatternCenters().length;
    for (int x = 0; x < max; x++) {
      int i = version2.getAlignmentPatternCenters()[x] - 2;
      for (int y = 0; y < max; y++) {
        // The three corners used by finder patterns get no alignment pattern. The bottom-right
        // corner still gets one, so centres {6, 18} draw only the pattern at (18, 18), which
        // covers 16 to 20.
        if (x == 0 && (y == 0 || y == max - 1) || x == max - 1 && y == 0) {
          // Skip finder patterns
          continue;
        }
        functionPattern.setRegion(version2.getAlignmentPatternCenters()[y] - 2, i, 5, 5);
      }
    }

    // Skip horizontal and vertical timing lines
    functionPattern.setRegion(6, 9, 1, dimension - 17);
    // Timing lines run between the finder regions. With dimension 21 they are 4 modules long, from
    // 9 to 12.
    functionPattern.setRegion(9, 6, dimension - 17, 1);

    // Only version 7 and higher carry the two 3x6 version blocks.
    if (version2.getVersionNumber() > 6) {
      // Draw vertical and horizontal version info segments
      functionPattern.setRegion(dimension - 11, 0, 3, 6);
      functionPattern.setRegion(0, dimension - 11, 6, 3);
    }

    byte[] codewords = new byte[version2.getTotalCodewords()];
    int resultOffset = 0;
    int totalBytes = bitMatrixParser.bitMatrix.getHeight() - 1;
    int currentByte = 0;
    int numRead = 0;
    boolean readingUp = true;
    // Reads column pairs from right to left, starting at the last column. With dimension 21, i
    // takes the values 20, 18, …, 8, then 5, 3, 1 after the timing column is skipped.
    for (int i = totalBytes; i > 0; i -= 2) {
      if (i == 6) {
        // Skip whole column with vertical alignment pattern;
        // saves time and makes the other code proceed more cleanly
        i--;
      }
      for (int j = 0; j < bitMatrixParser.bitMatrix.getHeight(); j++) {
        // Directions alternate per column pair. An upward pass starts at the bottom row.
        int k = readingUp ? totalBytes - j : j;
        for (int q = 0; q < 2; q++) {
          // Ignore bits covered by the function pattern
          if (functionPattern.get(i - q, k)) {
            continue;
          }
          // Read a bit
          numRead++;
          // Bits are packed most significant first.
          currentByte <<= 1;
          if (bitMatrixParser.bitMatrix.get(i - q, k)) {
            currentByte |= 1;
          }
          // If we've made a whole byte, save it off
          if (numRead == 8) {
            codewords[resultOffset++] = (byte) currentByte;
            numRead = 0;
            currentByte = 0;
          }
        }
      }
      readingUp ^= true; // switch directions
    }
    // The number of codewords read must match the version exactly.
    if (resultOffset != version2.getTotalCodewords()) {
      throw FormatException.getFormatInstance();
    }

    // This IllegalArgumentException is also raised outside the try below.
    if (codewords.length != version.getTotalCodewords()) {
      throw new IllegalArgumentException();
    }
    // Separate into data blocks
    Version.ECBlocks ecBlocks = version.getECBlocksForLevel(ecLevel);
    // Count total number of data blocks
    int n = 0;
    for (Version.ECB ecBlock : ecBlocks.getECBlocks()) {
      n += ecBlock.getCount();
    }
    DataBlock[] dataBlocks = new DataBlock[n];
    int numResultBlocks = 0;
    for (Version.ECB ecBlock : ecBlocks.getECBlocks()) {
      for (int i = 0; i < ecBlock.getCount(); i++) {
        int numDataCodewords = ecBlock.getDataCodewords();
        int numBlockCodewords = ecBlocks.getECCodewordsPerBlock() + numDataCodewords;
        dataBlocks[numResultBlocks++] = new DataBlock(numDataCodewords, new byte[numBlockCodewords]);
      }
    }
    // All blocks have the same amount of data, except that the last n
    // (where n may be 0) have 1 more byte. Figure out where these start
    int shorterBlocksTotalCodewords = dataBlocks[0].codewords.length;
    int longerBlocksStartAt = dataBlocks.length - 1;
    while (longerBlocksStartAt >= 0) {
      int numCodewords = dataBlocks[longerBlocksStartAt].codewords.length;
      if (numCodewords == shorterBlocksTotalCodewords) {
        break;
      }
      longerBlocksStartAt--;
    }
    longerBlocksStartAt++;

    int shorterBlocksNumDataCodewords = shorterBlocksTotalCodewords - ecBlocks.getECCodewordsPerBlock();
    // The last elements of result may be 1 element longer;
    // first fill out as many elements as all of them have
    int allocatedBytes = 0;
    // Data codewords are interleaved, so byte j of every block comes before byte j+1 of any block.
    for (int j1 = 0; j1 < shorterBlocksNumDataCodewords; j1++) {
      for (int k = 0; k < numResultBlocks; k++) {
        dataBlocks[k].codewords[j1] = codewords[allocatedBytes++];
      }
    }
    // Next come the extra data bytes of the longer blocks.
    for (int rowIndex = longerBlocksStartAt; rowIndex < numResultBlocks; rowIndex++) {
      dataBlocks[rowIndex].codewords[shorterBlocksNumDataCodewords] = codewords[allocatedBytes++];
    }
    int blockLength = dataBlocks[0].codewords.length;
    // The error-correction codewords come last. In longer blocks they sit one position further on,
    // after the extra data byte.
    for (int j1 = shorterBlocksNumDataCodewords; j1 < blockLength; j1++) {
      for (int k = 0; k < numResultBlocks; k++) {
        int iOffset = k < longerBlocksStartAt ? j1 : j1 + 1;
        dataBlocks[k].codewords[iOffset] = codewords[allocatedBytes++];
      }
    }
    // Now add to total number of data codewords for all of these blocks combined
    int totalDataBytes = 0;
    for (int k = 0; k < n; k++) {
      totalDataBytes += dataBlocks[k].numDataCodewords;
    }
    byte[] resultBytes = new byte[totalDataBytes];
    int dataOffset = 0;

    for (int dataBlockIndex = 0; dataBlockIndex < n; dataBlockIndex++) {
      DataBlock dataBlock = dataBlocks[dataBlockIndex];
      byte[] codewordBytes = dataBlock.codewords;
      int numDataCodewords = dataBlock.numDataCodewords;
      int numCorrectedBytes = codewordBytes.length;
      // The Reed-Solomon decoder works on ints in 0..255.
      int[] correctedBytes = new int[numCorrectedBytes];
      for (int j = 0; j < numCorrectedBytes; j++) {
        // Mask off the byte value so it becomes 0..255
        correctedBytes[j] = codewordBytes[j] & 0xff;
      }
      // The number of error-correction codewords in this block.
      int numTokenBytes = codewordBytes.length - numDataCodewords;
      // Correct errors:
      try {
        // Corrects correctedBytes in place. Any failure is reported as a checksum error.
        reedSolomonDecoder.decode(correctedBytes, numTokenBytes);
      } catch (ReedSolomonException ignored) {
        throw ChecksumException.getChecksumInstance();
      }
      // Copy back into array of bytes -- only need to worry about the bytes that were data
      // We don't care about errors in the error-correction codewords
      for (int p = 0; p < numDataCodewords; p++) {
        codewordBytes[p] = (byte) correctedBytes[p];
      }
      // Copy these into appropriate position in byte array
      int i = 0;
      // The data bytes of each block are concatenated in block order.
      while (i < numDataCodewords) {
        resultBytes[dataOffset] = dataBlock.codewords[i];
        i++;
        dataOffset++;
      }
    }

    BitSource bits = new BitSource(resultBytes);
    StringBuilder result = new StringBuilder(50);
    List<byte[]> byteSegments = new ArrayList<>(1);
    // -1 means no structured append header was seen.
    int symbolSequence = -1;
    int parityData = -1;

    Mode mode;

    boolean fc1InEffect = false;
    CharacterSetECI currentECI = null;

    try {
      do {
        int bitsLeft = bits.available();
        // Fewer than 4 remaining bits cannot hold a mode indicator, so this ends the data like an
        // explicit terminator.
        if (bitsLeft < 4) {
          mode = Mode.TERMINATOR;
        } else {
          int modeBits = bits.readBits(4);
          // Indicators not listed here throw, and the catch below turns that into FormatException.
          switch (modeBits) {
            case 0:
              mode = Mode.TERMINATOR;
              break;
            case 1:
              mode = Mode.NUMERIC;
              break;
            case 2:
              mode = Mode.ALPHANUMERIC;
              break;
            case 3:
              mode = Mode.STRUCTURED_APPEND;
              break;
            case 4:
              mode = Mode.BYTE;
              break;
            case 5:
              mode = Mode.FNC1_FIRST_POSITION;
              break;
            case 7:
              mode = Mode.ECI;
              break;

            case 8:
              mode = Mode.KANJI;
              break;
            case 9:
              mode = Mode.FNC1_SECOND_POSITION;
              break;
            case 13:
              // Hanzi mode variant
              mode = Mode.HANZI;
              break;
            default:
              throw new IllegalArgumentException();
          }
        }
        if (mode != Mode.TERMINATOR) {
          if (mode == Mode.FNC1_FIRST_POSITION || mode == Mode.FNC1_SECOND_POSITION) {
            // FNC1 has no payload. It stays in effect for the rest of the symbol and changes how
            // alphanumeric segments are decoded.
            fc1InEffect = true;
          } else if (mode == Mode.STRUCTURED_APPEND) {
            // A later header overwrites the values from an earlier one.
            if (bits.available() < 16) {
              throw FormatException.getFormatInstance();
            }
            // sequence number and parity is added later to the result metadata
            // Read next 8 bits (symbol sequence #) and 8 bits (parity data), then continue
            symbolSequence = bits.readBits(8);
            parityData = bits.readBits(8);
          } else if (mode == Mode.ECI) {

            // The ECI designator is 1 to 3 bytes, chosen by leading bits 0, 10 or 110, giving 7,
            // 14 or 21 value bits. Bytes 0x81 0x23 give (0x01 << 8) | 0x23 = 291.
            int firstByte = bits.readBits(8);
            int value;
            if ((firstByte & 0x80) == 0) {

              value = firstByte & 0x7F;
            } else if ((firstByte & 0xC0) == 0x80) {

              int secondByte = bits.readBits(8);
              value = ((firstByte & 0x3F) << 8) | secondByte;
            } else if ((firstByte & 0xE0) == 0xC0) {

              int secondThirdBytes = bits.readBits(16);
              value = ((firstByte & 0x1F) << 16) | secondThirdBytes;
            } else {
              throw FormatException.getFormatInstance();
            }
            // An unknown value is a format error. A known one applies to the byte segments that
            // follow.
            currentECI = CharacterSetECI.getCharacterSetECIByValue(value);
            if (currentECI == null) {
              throw FormatException.getFormatInstance();
            }
          } else if (mode == Mode.HANZI) {
            // Chinese mode contains a sub set indicator right after mode indicator
            int subset = bits.readBits(4);
            // The width of the count field depends on the version.
            int countHanzi = bits.readBits(mode.getCharacterCountBits(version));
            if (subset == 1) {
              ArrayRanges.decodeHanzi(bits, result, countHanzi);
            }
          } else {
            int count = bits.readBits(mode.getCharacterCountBits(version));
            if (mode == Mode.NUMERIC) {
              ArrayRanges.decodeNumeric(bits, result, count);
            } else if (mode == Mode.ALPHANUMERIC) {
              ArrayRanges.decodeAlphanumeric(bits, result, count, fc1InEffect);
            } else if (mode == Mode.BYTE) {
              ArrayRanges.decodeByte(bits,
                      result,
                      count,
                      currentECI,
                      byteSegments,
                      hints);
            } else if (mode == Mode.KANJI) {
              ArrayRanges.decodeKanji(bits, result, count);
            } else {
              throw FormatException.getFormatInstance();
            }
          }
        }
      } while (mode != Mode.TERMINATOR);
    } catch (IllegalArgumentException iae) {
      // Thrown by readBits() or for an unknown mode
      throw FormatException.getFormatInstance();
    }

    // byteSegments is passed as null when no byte segment was read.
    return new DecoderResult(resultBytes,
        result.toString(),
        byteSegments.isEmpty() ? null : byteSegments,
        ecLevel.toString(),
        symbolSequence,
        parityData);
  }

}
