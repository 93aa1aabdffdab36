/*
 * Decodes a QR code from a binary bitmap in one of two ways and returns a ScanResult2 with
 * metadata. With the PURE_BARCODE hint, the code is assumed to fill an unrotated square: the grid
 * is measured from the outermost black pixels and sampled directly. Otherwise the image is scanned
 * row by row for finder-pattern runs, and the candidates are pruned to three and ordered. Those
 * three corners, plus an alignment point if one is found, define a perspective mapping through
 * which every module centre is sampled. Both paths pass the module grid to the shared QrDecoder,
 * then flip point order if the decoder asks and copy byte segments, error correction level and
 * structured-append data into the result.
 */
package unnamed;

import com.google.zxing.qrcode.detector.FinderPatternInfo;
import com.google.zxing.common.PerspectiveTransform;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.common.GridSampler;
import com.google.zxing.qrcode.detector.FinderPatternFinder;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.DecodeHintType;
import com.google.zxing.common.DecoderResult;
import com.google.zxing.ResultPoint;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class QrCodeReader2 {
    /**
     * Returned as the points of a pure-barcode decode, which locates no finder patterns.
     */
    public static final ResultPoint[] EMPTY_POINTS = new ResultPoint[0];
    public final QrDecoder decoder = new QrDecoder();

    public final ScanResult2 decode(BinaryBitmap binaryBitmap, Map<DecodeHintType, ?> hints) throws IdleDispatcher, EmptyState2, DefaultSettings {
        BitMatrix matrix;
        ResultPoint[] pr;
        boolean found;
        int rng;
        int moduleX;
        DecoderResult decoderResult;
        if (hints != null && hints.containsKey(DecodeHintType.PURE_BARCODE)) {
            matrix = binaryBitmap.a();
            int[] leftTopBlack;
            int[] rightBottomBlack;

            // Find top-left point
            int rowOffset = 0;
            // Skips leading all-zero words. The first non-zero word holds the top-left black
            // pixel.
            while (rowOffset < matrix.d.length && matrix.d[rowOffset] == 0) {
                rowOffset++;
            }
            if (rowOffset == matrix.d.length) {
                leftTopBlack = null;
            } else {
                int rowSize = matrix.c;
                int row = rowOffset / rowSize;
                int col = (rowOffset % rowSize) * 32;
                // Example: rowSize 2 and rowOffset 5 give row 2 and col 32. Four trailing zero
                // bits then give x = 36.
                int bitsFromRight = Integer.numberOfTrailingZeros(matrix.d[rowOffset]);
                leftTopBlack = new int[]{col + bitsFromRight, row};
            }

            // Find bottom-right point
            rowOffset = matrix.d.length - 1;
            // The same search from the end. 31 minus the leading zeros is the highest set bit in
            // the word, i.e. the right-most black pixel of that row.
            while (rowOffset >= 0 && matrix.d[rowOffset] == 0) {
                rowOffset--;
            }
            if (rowOffset < 0) {
                rightBottomBlack = null;
            } else {
                int rowSize = matrix.c;
                int row = rowOffset / rowSize;
                int col = (rowOffset % rowSize) * 32;
                int bitsFromLeft = Integer.numberOfLeadingZeros(matrix.d[rowOffset]);
                rightBottomBlack = new int[]{col + (31 - bitsFromLeft), row};
            }

            if (leftTopBlack == null || rightBottomBlack == null) {
                throw IdleDispatcher.INSTANCE;
            }
            int height = matrix.b;
            int width = matrix.a;
            int x = leftTopBlack[0];
            int y = leftTopBlack[1];
            // Walks diagonally from the top-left black pixel and stops at the fifth colour change.
            // In a QR code that is the far side of the seven-module-wide finder pattern.
            int transitions = 0;
            boolean isSet = true;

            while (x < width && y < height) {
                if (isSet != matrix.b(x, y)) {
                    transitions++;
                    if (transitions == 5) {
                        break;
                    }
                    isSet = !isSet;
                }
                x++;
                y++;
            }
            // Reaching the bitmap edge before the fifth change means no finder pattern lies on the
            // diagonal.
            if (x == width || y == height) {
                throw IdleDispatcher.INSTANCE;
            }
            // Example: a walk of 21 pixels gives a module size of 3.
            float moduleSize = (float) (x - leftTopBlack[0]) / 7.0F;
            int leftTopY = leftTopBlack[1];
            int bottomRightY = rightBottomBlack[1];
            int leftTopX = leftTopBlack[0];
            int bottomRightX = rightBottomBlack[0];
            if (leftTopX < bottomRightX && leftTopY < bottomRightY) {
                int matrixWidth = bottomRightY - leftTopY;
                // The symbol is treated as square: the width is forced to equal the height.
                if (matrixWidth != bottomRightX - leftTopX) {
                    bottomRightX = leftTopX + matrixWidth;
                }

                // Example: 63 pixels across at module size 3 give 21 modules. Rounded width and
                // height must agree.
                int matrixDimension = Math.round((float) (bottomRightX - leftTopX + 1) / moduleSize);
                int matrixHeight = Math.round((float) (matrixWidth + 1) / moduleSize);
                if (matrixDimension > 0 && matrixHeight > 0) {
                    if (matrixHeight != matrixDimension) {
                        throw IdleDispatcher.INSTANCE;
                    }

                    // Adjust for half module size
                    int sampleY = leftTopY + (int) (moduleSize / 2.0F);
                    int sampleX = leftTopX + (int) (moduleSize / 2.0F);
                    // rng is how far the last sample column lands past bottomRightX - 1. Example:
                    // module 3, 21 modules, sampleX 11 gives 60 + 11 - 71 = 0, so no shift. An
                    // overshoot up to half a module moves the grid back; a larger one rejects the
                    // image.
                    rng = (int) (moduleSize * (float) (matrixDimension - 1)) + sampleX - (bottomRightX - 1);
                    if (rng > 0) {
                        if (rng > (int) (moduleSize / 2.0F)) {
                            throw IdleDispatcher.INSTANCE;
                        }
                        sampleX -= rng;
                    }

                    int max = (int) (moduleSize * (float) (matrixHeight - 1)) + sampleY - (bottomRightY - 1);
                    if (max > 0) {
                        if (max > (int) (moduleSize / 2.0F)) {
                            throw IdleDispatcher.INSTANCE;
                        }
                        sampleY -= max;
                    }
                    BitMatrix bits = new BitMatrix(matrixDimension, matrixHeight);

                    // Samples one point per module, each half a module inside its cell, into a
                    // grid of matrixDimension by matrixHeight.
                    for (rng = 0; rng < matrixHeight; rng++) {
                        int iOffset = sampleY + (int) ((float) rng * moduleSize);
                        for (moduleX = 0; moduleX < matrixDimension; moduleX++) {
                            if (matrix.b(sampleX + (int) ((float) moduleX * moduleSize), iOffset)) {
                                bits.c(moduleX, rng);
                            }
                        }
                    }

                    decoderResult = decoder.decode(bits, hints);
                    pr = EMPTY_POINTS;
                } else {
                    throw IdleDispatcher.INSTANCE;
                }
            } else {
                throw IdleDispatcher.INSTANCE;
            }

        } else {
            // Normal detection of QR matrix using finder patterns
            BitMatrix image = binaryBitmap.a();
            // The detector wraps the image, and its callback receives candidate points as they are
            // found.
            ValueDispatchTask detector = new ValueDispatchTask(image);
            ResultPointCallback resultPointCallback =
                    hints == null ? null : (ResultPointCallback) hints.get(DecodeHintType.NEED_RESULT_POINT_CALLBACK);
            detector.b = resultPointCallback;

            FinderPatternFinder finder = new FinderPatternFinder(detector.owner, resultPointCallback);
            boolean tryHarder = hints != null && hints.containsKey(DecodeHintType.TRY_HARDER);
            boolean pureBarcode = hints != null && hints.containsKey(DecodeHintType.PURE_BARCODE);

            BitMatrix matrix2 = finder.a;
            int maxI = matrix2.b;
            int maxJ = matrix2.a;
            // Rows are skipped in steps that grow with the image height (760 rows give 10), but
            // never below 3. TRY_HARDER forces 3.
            int iSkip = (maxI * 3) / 228;
            if (iSkip < 3 || tryHarder) {
                iSkip = 3;
            }

            boolean done = false;
            int[] pattern = new int[5];

            for (int i = iSkip - 1; i < maxI && !done; i += iSkip) {
                // Reset pattern for each row
                pattern[0] = 0;
                pattern[1] = 0;
                pattern[2] = 0;
                pattern[3] = 0;
                pattern[4] = 0;
                // currentState indexes the five run counts in pattern. Even states count black
                // runs, odd states count white runs.
                int currentState = 0;
                int j = 0;
                while (j < maxJ) {
                    if (matrix2.b(j, i)) {
                        // A black pixel after a white run advances to the next black run.
                        if ((currentState & 1) == 1) {
                            currentState++;
                        }
                        pattern[currentState]++;
                    } else {
                        if ((currentState & 1) == 0) {
                            if (currentState == 4) {
                                // Once the fifth black run ends, the five counts are tested, then
                                // passed to finder.d together with the row and the end column.
                                if (FinderPatternFinder.b(pattern)) {
                                    boolean confirmed = finder.d(pattern, i, j, pureBarcode);
                                    if (confirmed) {
                                        // After a confirmed centre, rows are stepped two at a
                                        // time.
                                        iSkip = 2;
                                        if (finder.c) {
                                            done = finder.e();
                                        } else {
                                            int rowSkip = 0;
                                            // Once two entries have count of at least 2, finder.c
                                            // is set. rowSkip is half of the horizontal spread
                                            // between them minus their vertical spread.
                                            if (finder.b.size() > 1) {
                                                ResultPoint firstConfirmedCenter = null;
                                                for (WeightedPoint center : finder.b) {
                                                    if (center.count >= 2) {
                                                        if (firstConfirmedCenter == null) {
                                                            firstConfirmedCenter = center;
                                                        } else {
                                                            finder.c = true;
                                                            rowSkip = (int) (Math.abs(firstConfirmedCenter.a - center.a)
                                                                    - Math.abs(firstConfirmedCenter.b - center.b)) / 2;
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                            // The jump moves i ahead by rowSkip less the middle
                                            // run and the step the loop adds. Setting j to the
                                            // last column finishes this row at once.
                                            if (rowSkip > pattern[2]) {
                                                i += rowSkip - pattern[2] - iSkip;
                                                j = maxJ - 1;
                                            }
                                        }
                                        pattern[0] = 0;
                                        pattern[1] = 0;
                                        pattern[2] = 0;
                                        pattern[3] = 0;
                                        pattern[4] = 0;
                                        currentState = 0;
                                    } else {
                                        // A failed match shifts the window by two runs: the last
                                        // black-white-black runs become the first three, and
                                        // counting resumes in a new white run.
                                        pattern[0] = pattern[2];
                                        pattern[1] = pattern[3];
                                        pattern[2] = pattern[4];
                                        pattern[3] = 1;
                                        pattern[4] = 0;
                                        currentState = 3;
                                    }
                                } else {
                                    pattern[0] = pattern[2];
                                    pattern[1] = pattern[3];
                                    pattern[2] = pattern[4];
                                    pattern[3] = 1;
                                    pattern[4] = 0;
                                    currentState = 3;
                                }
                            } else {
                                // A white pixel after a black run starts the next white run.
                                currentState++;
                                pattern[currentState]++;
                            }
                        } else {
                            pattern[currentState]++;
                        }
                    }
                    j++;
                }
                // A pattern that runs up to the right edge is tested with maxJ as its end column.
                // A confirmed hit sets the step to its first run length.
                if (FinderPatternFinder.b(pattern)) {
                    boolean confirmed = finder.d(pattern, i, maxJ, pureBarcode);
                    if (confirmed) {
                        iSkip = pattern[0];
                        if (finder.c) {
                            done = finder.e();
                        }
                    }
                }
            }

            int finderCount = finder.b.size();
            // Fewer than three candidates cannot span a QR symbol.
            if (finderCount < 3) {
                throw IdleDispatcher.INSTANCE;
            }

            if (finderCount > 3) {
                float totalModuleSize = 0.0F;
                float squareSum = 0.0F;
                for (WeightedPoint center : finder.b) {
                    float size = center.size;
                    totalModuleSize += size;
                    squareSum += size * size;
                }
                float average = totalModuleSize / (float) finderCount;
                // Standard deviation as the square root of mean square minus squared mean.
                // Example: sizes 4, 4, 4, 8 give average 5, deviation about 1.73 and limit 1.73.
                // The size-8 entry is dropped, being 3 away.
                float stdDev = (float) Math.sqrt((double) ((squareSum / finderCount) - (average * average)));
                Collections.sort(finder.b, new FinderPatternFinder.c(average, null));
                float limit = Math.max(0.2F * average, stdDev);

                // Removal stops once three remain. The index steps back after each removal so that
                // no element is skipped.
                for (int i = 0; i < finder.b.size() && finder.b.size() > 3; i++) {
                    WeightedPoint center = finder.b.get(i);
                    if (Math.abs(center.size - average) > limit) {
                        finder.b.remove(i);
                        i--;
                    }
                }
            }

            // Any surplus left after pruning is cut by sorting with the second comparator and
            // keeping the first three.
            if (finder.b.size() > 3) {
                float totalModuleSize = 0.0F;
                for (WeightedPoint possibleCenter : finder.b) {
                    totalModuleSize += possibleCenter.size;
                }
                float average = totalModuleSize / (float) finder.b.size();
                Collections.sort(finder.b, new FinderPatternFinder.b(average, null));
                finder.b.subList(3, finder.b.size()).clear();
            }

            // pointB is the pattern opposite the longest of the three distances, i.e. the corner
            // between the other two.
            WeightedPoint[] patterns = new WeightedPoint[]{finder.b.get(0), finder.b.get(1), finder.b.get(2)};
            float dist01 = ResultPoint.a(patterns[0], patterns[1]);
            float dist12 = ResultPoint.a(patterns[1], patterns[2]);
            float dist02 = ResultPoint.a(patterns[0], patterns[2]);

            WeightedPoint pointA, pointB, pointC;
            if (dist12 >= dist01 && dist12 >= dist02) {
                pointB = patterns[0];
                pointA = patterns[1];
                pointC = patterns[2];
            } else if (dist02 >= dist12 && dist02 >= dist01) {
                pointB = patterns[1];
                pointA = patterns[0];
                pointC = patterns[2];
            } else {
                pointB = patterns[2];
                pointA = patterns[0];
                pointC = patterns[1];
            }

            // The sign of the cross product tells which way A and C turn about B. A negative sign
            // swaps them, so the order does not depend on mirroring.
            float crossProduct = (pointA.b - pointB.b) * (pointC.a - pointB.a) - (pointA.a - pointB.a) * (pointC.b - pointB.b);
            if (crossProduct < 0.0F) {
                WeightedPoint temp = pointC;
                pointC = pointA;
                pointA = temp;
            }

            patterns[0] = pointA;
            patterns[1] = pointB;
            patterns[2] = pointC;
            FinderPatternInfo pointQRCodeFinderInfo = new FinderPatternInfo(patterns);
            ResultPoint topLeft = pointQRCodeFinderInfo.b;
            ResultPoint topRight = pointQRCodeFinderInfo.c;
            ResultPoint bottomLeft = pointQRCodeFinderInfo.a;
            // Averages two estimates, one toward each neighbouring corner. Below one pixel the
            // image is rejected.
            float moduleSize = detector.a(topLeft, topRight);
            moduleSize = (moduleSize + detector.a(topLeft, bottomLeft)) / 2.0F;
            if (moduleSize < 1.0F) {
                throw IdleDispatcher.INSTANCE;
            }

            // Distances in modules, rounded half away from zero.
            float distTopRight = ResultPoint.a(topLeft, topRight) / moduleSize;
            int modulesX = (int) (distTopRight + (distTopRight < 0.0F ? -0.5F : 0.5F));
            float distTopLeft = ResultPoint.a(topLeft, bottomLeft) / moduleSize;
            int modulesY = (int) (distTopLeft + (distTopLeft < 0.0F ? -0.5F : 0.5F));
            // Despite its name, version holds the symbol's side length in modules: centre spacing
            // plus 7. Example: 18 and 18 give 25.
            int version = (modulesX + modulesY) / 2 + 7;
            // The dimension must be 1 mod 4
            int modCount = version & 3;
            // Example: 24 becomes 25 and 26 becomes 25, while 27 is rejected.
            if (modCount == 0) {
                version++;
            } else if (modCount == 2) {
                version--;
            } else if (modCount == 3) {
                throw IdleDispatcher.INSTANCE;
            }
            int[] VERSION_DECODE_INFO = Version.e;
            if (version % 4 != 1) {
                throw DefaultSettings.INSTANCE;
            }
            Version provisionalVersion;
            try {
                // A side length of 17 + 4v gives v: 25 gives 2. An index the Version lookup
                // refuses ends the decode.
                provisionalVersion = Version.d((version - 17) / 4);
            } catch (IllegalArgumentException e) {
                throw DefaultSettings.INSTANCE;
            }
            int modulesBetweenFPCenters = provisionalVersion.c() - 7;
            ResultPoint estimatedAlignmentPoint = null;
            if (provisionalVersion.b.length > 0) {
                // Completing the parallelogram of the three corners estimates the bottom-right
                // corner.
                float bottomRightX = topRight.a - topLeft.a + bottomLeft.a;
                float bottomRightY = topRight.b - topLeft.b + bottomLeft.b;
                float alignmentSearchRadius = 1.0F - 3.0F / (float) modulesBetweenFPCenters;
                int bottomRightXInt = (int) VoucherStateKt.lerp(bottomRightX, topLeft.a, alignmentSearchRadius, topLeft.a);
                int bottomRightYInt = (int) VoucherStateKt.lerp(bottomRightY, topLeft.b, alignmentSearchRadius, topLeft.b);
                int searchPatternSize = 4;
                // Tries search sizes 4, 8 and 16. If every try throws, no alignment point is used.
                while (searchPatternSize <= 16) {
                    try {
                        estimatedAlignmentPoint = detector.b(moduleSize, bottomRightXInt, bottomRightYInt, (float) searchPatternSize);
                        break;
                    } catch (IdleDispatcher e) {
                        searchPatternSize <<= 1;
                    }
                }
            }
            // Finder centres sit 3.5 modules in from the edge. With side 25, far centres are at
            // 21.5, and the alignment centre 3 modules further in, at 18.5.
            float dimension = (float) version - 3.5F;
            float bottomRightCoord;
            float sourceBottomRightX;
            float sourceBottomRightY;
            if (estimatedAlignmentPoint != null) {
                sourceBottomRightX = estimatedAlignmentPoint.a;
                sourceBottomRightY = estimatedAlignmentPoint.b;
                bottomRightCoord = dimension - 3.0F;
            } else {
                sourceBottomRightX = topRight.a - topLeft.a + bottomLeft.a;
                sourceBottomRightY = topRight.b - topLeft.b + bottomLeft.b;
                bottomRightCoord = dimension;
            }
            float sourceTopLeftX = topLeft.a;
            float sourceTopLeftY = topLeft.b;
            float sourceTopRightX = topRight.a;
            float sourceTopRightY = topRight.b;
            float sourceBottomLeftX = bottomLeft.a;
            float sourceBottomLeftY = bottomLeft.b;
            PerspectiveTransform transform = PerspectiveTransform.a(3.5F,3.5F,
                    dimension,3.5F,
                    bottomRightCoord,bottomRightCoord,
                    3.5F,dimension);
            // Adjoint of the square-to-quad transform
            float adj11 = transform.e * transform.i - transform.f * transform.h;
            float adj12 = transform.f * transform.g - transform.d * transform.i;
            float adj13 = transform.d * transform.h - transform.e * transform.g;
            float adj21 = transform.c * transform.h - transform.b * transform.i;
            float adj22 = transform.a * transform.i - transform.c * transform.g;
            float adj23 = transform.b * transform.g - transform.a * transform.h;
            float adj31 = transform.b * transform.f - transform.c * transform.e;
            float adj32 = transform.c * transform.d - transform.a * transform.f;
            float adj33 = transform.a * transform.e - transform.b * transform.d;
            // The adjoint stands in for the inverse because a perspective map ignores overall
            // scale: x and y are divided by w. Multiplying the image quad by it maps grid
            // coordinates straight to image pixels.
            PerspectiveTransform qToS = PerspectiveTransform.a(sourceTopLeftX, sourceTopLeftY,
                    sourceTopRightX, sourceTopRightY,
                    sourceBottomRightX, sourceBottomRightY,
                    sourceBottomLeftX, sourceBottomLeftY);
            float m11 = qToS.a * adj11 + qToS.d * adj21 + qToS.g * adj31;
            float m12 = qToS.a * adj12 + qToS.d * adj22 + qToS.g * adj32;
            float m13 = qToS.a * adj13 + qToS.d * adj23 + qToS.g * adj33;
            float m21 = qToS.b * adj11 + qToS.e * adj21 + qToS.h * adj31;
            float m22 = qToS.b * adj12 + qToS.e * adj22 + qToS.h * adj32;
            float m23 = qToS.b * adj13 + qToS.e * adj23 + qToS.h * adj33;
            float m31 = qToS.c * adj11 + qToS.f * adj21 + qToS.i * adj31;
            float m32 = qToS.c * adj12 + qToS.f * adj22 + qToS.i * adj32;
            float m33 = qToS.c * adj13 + qToS.f * adj23 + qToS.i * adj33;
            BitMatrix image3 = detector.owner;
            Objects.requireNonNull((GridSampler) GridSamplerProvider.gridSampler);
            if (version > 0 && version > 0) {
                BitMatrix bits = new BitMatrix(version, version);
                float[] points = new float[version * 2];

                // For each row, every module centre (x + 0.5, y + 0.5) is mapped to image space,
                // and the pixel there sets the module.
                for (int y = 0; y < version; y++) {
                    int max = points.length;
                    float iValue = (float) y + 0.5F;

                    int x;
                    for (x = 0; x < max; x += 2) {
                        points[x] = (float) (x / 2) + 0.5F;
                        points[x + 1] = iValue;
                    }

                    // Transform points to source space
                    for (x = 0; x < max; x += 2) {
                        float px = points[x];
                        float py = points[x + 1];
                        float w = m31 * px + m32 * py + m33;
                        points[x] = (m11 * px + m12 * py + m13) / w;
                        points[x + 1] = (m21 * px + m22 * py + m23) / w;
                    }

                    // Validate points
                    int maxSource = image3.a;
                    int maxy = image3.b;
                    boolean allInBounds = true;

                    // Walks from the first point only while points keep needing a nudge. Points
                    // one step outside are clamped to the edge; anything further out rejects the
                    // image.
                    for (x = 0; x < max && allInBounds; x += 2) {
                        int px = (int) points[x];
                        int py = (int) points[x + 1];
                        if (px < -1 || px > maxSource || py < -1 || py > maxy) {
                            throw IdleDispatcher.INSTANCE;
                        }

                        if (px == -1) {
                            points[x] = 0.0F;
                            allInBounds = true;
                        } else if (px == maxSource) {
                            points[x] = (float) (maxSource - 1);
                            allInBounds = true;
                        } else {
                            allInBounds = false;
                        }

                        if (py == -1) {
                            points[x + 1] = 0.0F;
                            allInBounds = true;
                        } else if (py == maxy) {
                            points[x + 1] = (float) (maxy - 1);
                            allInBounds = true;
                        }
                    }

                    allInBounds = true;

                    // The same nudging from the last point backward.
                    for (x = max - 2; x >= 0 && allInBounds; x -= 2) {
                        int px = (int) points[x];
                        int py = (int) points[x + 1];
                        if (px < -1 || px > maxSource || py < -1 || py > maxy) {
                            throw IdleDispatcher.INSTANCE;
                        }

                        if (px == -1) {
                            points[x] = 0.0F;
                            allInBounds = true;
                        } else if (px == maxSource) {
                            points[x] = (float) (maxSource - 1);
                            allInBounds = true;
                        } else {
                            allInBounds = false;
                        }

                        if (py == -1) {
                            points[x + 1] = 0.0F;
                            allInBounds = true;
                        } else if (py == maxy) {
                            points[x + 1] = (float) (maxy - 1);
                            allInBounds = true;
                        }
                    }

                    // An index still out of range after nudging turns into the same not-found
                    // exception.
                    try {
                        for (x = 0; x < max; x += 2) {
                            if (image3.b((int) points[x], (int) points[x + 1])) {
                                bits.c(x / 2, y);
                            }
                        }
                    } catch (ArrayIndexOutOfBoundsException e) {
                        throw IdleDispatcher.INSTANCE;
                    }
                }

                // Point order is bottomLeft, topLeft, topRight, with the alignment point last when
                // one was found.
                if (estimatedAlignmentPoint == null) {
                    pr = new ResultPoint[]{bottomLeft, topLeft, topRight};
                } else {
                    pr = new ResultPoint[]{bottomLeft, topLeft, topRight, estimatedAlignmentPoint};
                }

                ComponentHolder componentHolder = new ComponentHolder(bits, pr);
                decoderResult = decoder.decode(componentHolder.owner, hints);
                pr = componentHolder.items;
            } else {
                throw IdleDispatcher.INSTANCE;
            }

        }
        Object metadata = decoderResult.cache;
        // When the decoder returns an enabled FlagHolder2, the first and third points are swapped.
        if (metadata instanceof FlagHolder2 && ((FlagHolder2) metadata).enabled && pr != null && pr.length >= 3) {
            ResultPoint swapped = pr[0];
            pr[0] = pr[2];
            pr[2] = swapped;
        }
        ScanResult2 result = new ScanResult2(decoderResult.name, decoderResult.bytes, pr, BarcodeFormat.QR_CODE);
        List<byte[]> byteSegments = decoderResult.pages;
        if (byteSegments != null) {
            result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
        }

        String ecLevel = decoderResult.contentType;
        if (ecLevel != null) {
            result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
        }

        // Structured-append data is recorded only when both values are non-negative. maxHeight is
        // stored as the sequence and maxWidth as the parity.
        found = decoderResult.maxWidth >= 0 && decoderResult.maxHeight >= 0;
        if (found) {
            result.putMetadata(ResultMetadataType.STRUCTURED_APPEND_SEQUENCE, decoderResult.maxHeight);
            result.putMetadata(ResultMetadataType.STRUCTURED_APPEND_PARITY, decoderResult.maxWidth);
        }

        return result;

    }
}
