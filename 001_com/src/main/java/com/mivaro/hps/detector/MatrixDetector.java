/*
 * Turns a binary image into one or more sampled code grids. detect runs FinderDetector to get
 * three finder centers. generateDetectorResults then measures module sizes between those centers,
 * derives candidate dimensions and versions, locates or estimates the bottom-right alignment
 * point, and samples each candidate grid through a perspective transform. Module size is measured
 * in two ways, from pixel runs along the lines joining the centers and from the finders' own
 * estimates, and both feed the candidate list. The callback taken from the hints in detect lives
 * in a static field that every later method and every instance reads, so detect should run first,
 * as it does in detectMulti.
 */
package com.mivaro.hps.detector;

import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.mivaro.hps.ResultCallback;
import com.mivaro.hps.ResultErrorInfo;
import com.google.zxing.ResultPoint;
import com.mivaro.hps.adaptive.ParserController;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DetectorResult;
import com.google.zxing.common.GridSampler;
import com.google.zxing.common.PerspectiveTransform;
import com.mivaro.hps.common.detector.SizeEstimator;
import com.google.zxing.qrcode.decoder.Version;
import com.mivaro.hps.util.HpsLog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class MatrixDetector {
    private final BitMatrix image;
    /**
     * Set by every call to detect and shared across all instances; while it is null, no point or
     * search-area notifications are sent.
     */
    private static ResultCallback resultCallback;

    public MatrixDetector(BitMatrix image) {
        this.image = image;
    }

    private static final float max(float a, float b, float c, float d) {
        return Math.max(Math.max(Math.max(a, b), c), d);
    }

    /**
     * Walks a Bresenham line from the start toward the end point. It returns SizeEstimator's
     * estimate for the stretch from the start to where the scan stops, or NaN if the scan never
     * reaches its second transition. The axis with the larger change is stepped once per
     * iteration, so for lines that are not steep the loop variable tracks image x rather than y.
     */
    private float sizeOfBlackWhiteBlackRun(int fromX, int fromY, int toX, int toY) {
        boolean steep = Math.abs((double)(toY - fromY)) > Math.abs((double)(toX - fromX));
        // fromY1/toY1 hold the stepped axis, fromX1/toX1 the other axis
        int fromY1;
        int fromX1;
        int toY1;
        int toX1;
        if (steep) {
            fromY1 = fromY;
            fromX1 = fromX;
            toY1 = toY;
            toX1 = toX;
        } else {
            fromY1 = fromX;
            fromX1 = fromY;
            toY1 = toX;
            toX1 = toY;
        }

        int distance = Math.abs(toY1 - fromY1);
        int difference = Math.abs(toX1 - fromX1);
        // Bresenham error term: the minor axis moves one pixel each time the accumulated
        // minor-axis change passes half the major-axis length.
        int error = -distance / 2;
        int xstep = fromY1 < toY1 ? 1 : -1;
        int ystep = fromX1 < toX1 ? 1 : -1;
        // 0: in first white run, 1: in black run, 2: in second white run
        int state = 0;
        int xLimit = toY1 + xstep;
        int y = fromX1;

        for(int x = fromY1; x != xLimit; x += xstep) {
            int realX = steep ? y : x;
            int realY = steep ? x : y;
            // The state advances on the first white pixel and then on the next black pixel; the
            // following white pixel, met in state 2, ends the scan.
            if ((state == 1) == image.get(realX, realY)) {
                if (state == 2) {
                    return SizeEstimator.estimate(x, y, fromY1, fromX1);
                }
                state++;
            }

            error += difference;
            if (error > 0) {
                // Stops once the minor axis has reached its target, so the walk never steps past
                // the end point.
                if (y == toX1) {
                    break;
                }

                y += ystep;
                error -= distance;
            }
        }

        // Reaching the end while still in state 2 treats the run as ending at the end point;
        // stopping in state 0 or 1 gives NaN.
        if (state == 2) {
            return SizeEstimator.estimate(xLimit, toX1, fromY1, fromX1);
        } else {
            return Float.NaN;
        }
    }

    /**
     * Averages the black-white-black widths measured both ways from each center toward the other.
     * Each width spans a whole finder of seven modules, hence the divisions by 7 and by 14. If one
     * side is NaN the other is used alone; if both are NaN the result is NaN, which then fails the
     * at-least-1.0 check in generateDetectorResults.
     */
    private float estimateModuleSize(ResultPoint first, ResultPoint second) {
        int x0 = (int)first.getX();
        int y0 = (int)first.getY();
        int x1 = (int)second.getX();
        int y1 = (int)second.getY();
        float size = this.sizeOfBlackWhiteBlackRunBothWays(x0, y0, x1, y1);
        float size2 = this.sizeOfBlackWhiteBlackRunBothWays(x1, y1, x0, y0);
        if (Float.isNaN(size)) {
            return size2/ 7.0F;
        } else if (Float.isNaN(size2)) {
            return size / 7.0F;
        } else {
            return (size + size2) / 14.0F;
        }
    }

    /**
     * Samples a dimensionX by dimensionY grid through the shared GridSampler instance; a sampling
     * failure surfaces as NotFoundException.
     */
    private static BitMatrix sampleGrid(BitMatrix image, PerspectiveTransform transform, int dimensionX, int dimensionY) throws NotFoundException {
        GridSampler sampler = GridSampler.getInstance();
        return sampler.sampleGrid(image, dimensionX, dimensionY, transform);
    }

    /**
     * Builds one sampled grid for a single provisional version. It settles the module size on each
     * axis, estimates and checks the alignment point when the version has one, then samples
     * dimension by dimension modules. Returns null when sampling fails, so the caller can move on
     * to the next candidate.
     */
    private DetectorResult processFinderPatternInfo(FinderPattern topLeft, FinderPattern topRight, FinderPattern bottomLeft, Version provisionalVersion, DimensionInfo[] dimensionInfo) {
        // Side length in modules: version 2 gives 17 + 8 = 25.
        int dimension = 17 + provisionalVersion.getVersionNumber() * 4;

        DimensionInfo modulesBetweenFPCenters1 = dimensionInfo[0];
        float leftToRightModuleSize = modulesBetweenFPCenters1.getModuleSize();
        // When the candidate's dimension disagrees with the version being tried, the module size
        // is recomputed from the center distance, which spans dimension - 7 modules. For 25
        // modules over 180 pixels that is 180 / 18 = 10.
        if(DimensionInfo.getDimension(modulesBetweenFPCenters1) != dimension) {
            int dimCorrected = dimension - 7;
            float distance = DimensionInfo.getDistance(modulesBetweenFPCenters1);
            leftToRightModuleSize = distance / (float)dimCorrected;
        }

        DimensionInfo modulesBetweenFPCenters2 = dimensionInfo[1];
        float topToBottomModuleSize = modulesBetweenFPCenters2.getModuleSize();
        if(DimensionInfo.getDimension(modulesBetweenFPCenters2) != dimension) {
            int dimCorrected = dimension - 7;
            float distance = DimensionInfo.getDistance(modulesBetweenFPCenters2);
            topToBottomModuleSize = distance / (float)dimCorrected;
        }

        HpsLog.logDebug("provisionalVersion:" + provisionalVersion.getVersionNumber());
        int modulesBetweenFPCenters = provisionalVersion.getDimensionForVersion() - 7;
        HpsLog.logDebug("modulesBetweenFPCenters:" + modulesBetweenFPCenters);

        // 估计置二维码的右下角
        AlignmentPattern alignmentPattern = null;
        // Versions with no alignment centers skip straight to sampling with alignmentPattern still
        // null.
        if (provisionalVersion.getAlignmentPatternCenters().length > 0) {

            // The fourth corner is completed as a parallelogram: topRight - topLeft + bottomLeft
            // on each axis.
            float bottomRightX = topRight.getX() - topLeft.getX() + bottomLeft.getX();
            HpsLog.logDebug("bottomRightX:" + bottomRightX);

            float bottomRightY = topRight.getY() - topLeft.getY() + bottomLeft.getY();
            HpsLog.logDebug("bottomRightY:" + bottomRightY);

            ResultPoint point = new ResultPoint(bottomRightX, bottomRightY, 2);
            if (resultCallback != null) {
                resultCallback.onResultPoint(point);
            }

            // The alignment center sits three modules in from the bottom-right finder-center
            // position, so the estimate moves this fraction of the diagonal away from topLeft.
            // With 18 modules between centers the factor is 1 - 3/18 = 0.833.
            float correctionToTopLeft = 1.0F - 3.0F / (float) modulesBetweenFPCenters;
            HpsLog.logDebug("correctionToTopLeft:" + correctionToTopLeft);

            float estAlignmentX = topLeft.getX() + correctionToTopLeft * (bottomRightX - topLeft.getX());
            HpsLog.logDebug("estAlignmentX:" + estAlignmentX);

            float estAlignmentY = topLeft.getY() + correctionToTopLeft * (bottomRightY - topLeft.getY());
            HpsLog.logDebug("estAlignmentY:" + estAlignmentY);

            ResultPoint point2 = new ResultPoint(estAlignmentX, estAlignmentY, 2);
            if (resultCallback != null) {
                resultCallback.onResultPoint(point2);
            }

            // 判断图片的旋转角度
            double angle = Math.abs(Math.toDegrees(Math.atan((double) ((topLeft.getX() - topRight.getX()) / (topLeft.getY() - topRight.getY())))));

            double inter = angle % 90;

            // angle is the top edge's tilt from the vertical, from 0 to 90 degrees; a level top
            // edge divides by zero and yields 90, and coincident points give NaN. ratio peaks at
            // 1.0 at 45 degrees and falls linearly to 0 at 0 or 90: 30 degrees gives 1 - 15/45 =
            // 0.667. A NaN angle fails the > 0 test and leaves ratio at 0.
            double ratio = 0;
            if (angle % 90 > 0) {
                ratio = new BigDecimal(1 - Math.abs((angle % 90 - 45) / 45)).setScale(3, BigDecimal.ROUND_HALF_UP).doubleValue();
            }
            HpsLog.logDebug("图片旋转比例:" + ratio + " 角度:" + angle + " inter:" + inter);

            // 寻找备选的定位点
            if (ParserController.getInstance().isCoarse()) {
                // In coarse mode, every alignment pattern inside the corners' bounding box is also
                // searched for. The box is grown by four module sizes only to the right and
                // downward. Matches go to the debug log, and a NotFoundException is logged and
                // ignored.
                try {
                    float leftX = min(topLeft.getX(), topRight.getX(), bottomLeft.getX(), bottomRightX);
                    float offsetX = leftToRightModuleSize * 4f;

                    float topY = min(topLeft.getY(), topRight.getY(), bottomLeft.getY(), bottomRightY);
                    float offsetY = topToBottomModuleSize * 4f;

                    float rightX = max(topLeft.getX(), topRight.getX(), bottomLeft.getX(), bottomRightX);
                    rightX += offsetX;

                    float bottomY = max(topLeft.getY(), topRight.getY(), bottomLeft.getY(), bottomRightY);
                    bottomY += offsetY;

                    List<AlignmentPattern> alignmentPatterns = findAlignmentInBounds(
                            ratio,
                            leftToRightModuleSize,
                            topToBottomModuleSize,
                            (int) leftX,
                            (int) topY,
                            (int) rightX,
                            (int) bottomY,
                            provisionalVersion.getVersionNumber());
                    if (alignmentPatterns != null && !alignmentPatterns.isEmpty()) {
                        HpsLog.logDebug("alignmentPattern:" + alignmentPatterns);
                    }

                } catch (NotFoundException e) {
                    HpsLog.logDebugException("error", e);
                }

            }


            int allowanceFactor;
            // 首选的备选定位点
            AlignmentPattern alignmentPattern2 = null;
            // Tries windows of 4, 8 and 16 module sizes around the estimate and stops at the first
            // hit; if all three fail, alignmentPattern2 stays null.
            for (allowanceFactor = 4; allowanceFactor <= 16; allowanceFactor <<= 1) {
                try {
                    alignmentPattern2 = findAlignmentInRegion(
                            ratio,
                            leftToRightModuleSize,
                            topToBottomModuleSize,
                            Math.round(estAlignmentX),
                            Math.round(estAlignmentY),
                            (float) allowanceFactor,
                            provisionalVersion.getVersionNumber());

                    HpsLog.logDebug("alignmentPattern:" + alignmentPattern2);

                    ResultPoint point3 = new ResultPoint(alignmentPattern2.getX(), alignmentPattern2.getY(), 4);
                    if (resultCallback != null) {
                        resultCallback.onResultPoint(point3);
                    }
                    break;
                } catch (NotFoundException e) {
                    HpsLog.logDebugException("error", e);
                }
            }

            // 选择一个合适的定位点
            alignmentPattern = selectAlignmentPattern(topLeft, topRight, bottomLeft, new ResultPoint(estAlignmentX, estAlignmentY), alignmentPattern2);


        }

        try {

            PerspectiveTransform transform = createTransform(topLeft, topRight, bottomLeft, alignmentPattern, dimension, dimension);

            BitMatrix image1 = sampleGrid(this.image, transform, dimension, dimension);

            HpsLog.logDebug("BitMatrix:" + image1);

            ResultPoint[] points;
            // selectAlignmentPattern never returns null, so this branch is reached only for
            // versions without alignment centers. It reports three points and records
            // NOT_FOUND_ALIGNMENT_PATTERN.
            if (alignmentPattern == null) {
                points = new ResultPoint[]{bottomLeft, topLeft, topRight};
                reportError(ResultErrorInfo.ParserError.NOT_FOUND_ALIGNMENT_PATTERN);
            } else {
                points = new ResultPoint[]{bottomLeft, topLeft, topRight, alignmentPattern};
            }

            return new DetectorResult(image1, points);
        } catch (NotFoundException e) {
            // A failed sample yields null, and generateDetectorResults then skips this candidate.
            return null;
        }

    }

    /**
     * Maps module coordinates to image coordinates. Finder centers sit 3.5 modules in from the
     * edges, so for 25 modules they map from 3.5 and 21.5. A found alignment point maps from
     * dimension - 6.5 (18.5) on both axes; otherwise the parallelogram corner maps from (21.5,
     * 21.5).
     */
    private static PerspectiveTransform createTransform(ResultPoint topLeft, ResultPoint topRight, ResultPoint bottomLeft, ResultPoint alignmentPattern, int dimensionX, int dimensionY) {

        float dimMinusThree = (float) dimensionX - 3.5F;
        float dimMinusThreeY = (float) dimensionY - 3.5F;
        float bottomRightX;
        float bottomRightY;
        float sourceBottomRightX;
        float sourceBottomRightY;
        if (alignmentPattern != null) {
            bottomRightX = alignmentPattern.getX();
            bottomRightY = alignmentPattern.getY();
            sourceBottomRightX = dimMinusThree - 3.0F;
            sourceBottomRightY = sourceBottomRightX;
        } else {
            bottomRightX = topRight.getX() - topLeft.getX() + bottomLeft.getX();
            bottomRightY = topRight.getY() - topLeft.getY() + bottomLeft.getY();
            sourceBottomRightX = dimMinusThree;
            sourceBottomRightY = dimMinusThreeY;
        }

        return PerspectiveTransform.quadToQuad(3.5F, 3.5F, dimMinusThree, 3.5F, sourceBottomRightX, sourceBottomRightY, 3.5F, dimMinusThreeY, topLeft.getX(), topLeft.getY(), topRight.getX(), topRight.getY(), bottomRightX, bottomRightY, bottomLeft.getX(), bottomLeft.getY());
    }

    /**
     * Checks the found alignment point against the geometry of the three finders.
     * pieceDeviationValue is the hypotenuse that Pythagoras gives from the two sides minus the
     * measured topRight-bottomLeft diagonal, with every distance truncated to whole pixels. Sides
     * of 300 and 400 with a diagonal of 495 give 5, so the found point is kept only if it lies
     * within 12 pixels of the estimate; a deviation of 0 never keeps it. Otherwise a point is
     * built from the estimate, shifted along x by minus the signed deviation, with module size 0.
     */
    private AlignmentPattern selectAlignmentPattern(ResultPoint topLeft, ResultPoint topRight, ResultPoint bottomLeft, ResultPoint additionPoint, AlignmentPattern alignmentPattern) {

        double lt2rt = distance(topLeft, topRight);

        double lt2lb = distance(topLeft, bottomLeft);

        double lb2rt = distance(bottomLeft, topRight);

        double pieceDeviationValue = Math.sqrt(Math.pow(lt2rt, 2) + Math.pow(lt2lb, 2)) - lb2rt;

        if (alignmentPattern != null) {

            double additionPointDeviationValue = distance(additionPoint, alignmentPattern);

            HpsLog.logDebug("lt2rt:" + Math.pow(lt2rt, 2) + "  " + lt2rt + " lt2lb:" + lt2lb + " lb2rt:" + lb2rt + "斜边差值：" + pieceDeviationValue + " 辅助点差值：" + additionPointDeviationValue);

            if (additionPointDeviationValue < Math.abs(pieceDeviationValue) * 2.4f) {
                return alignmentPattern;
            }
        }

        return new AlignmentPattern(additionPoint.getX() - (float) pieceDeviationValue, additionPoint.getY(), 0.0f);
    }

    /**
     * Snaps a measured dimension to a side length one more than a multiple of 4: remainder 0 goes
     * up by one, remainder 2 goes down by one, remainder 1 stays, and remainder 3 returns null.
     * Example: 26 becomes 25, and over a 180-pixel distance the module size is 180 / 18 = 10.
     */
    private static DimensionInfo createDimensionInfo(int dim, float distance) {
        switch (dim & 3) {
            case 0:
                dim++;
                break;
            case 1:
            default:
                break;
            case 2:
                --dim;
                break;
            case 3:
                dim = -1;
        }

        return dim > 0 ? new DimensionInfo(dim, distance / (float) (dim - 7), distance) : null;
    }

    /**
     * Orders the candidate pairs to try. If both pairs exist and agree on both dimensions, only
     * the first is kept. Otherwise the second comes before the first, any null pair is dropped,
     * and an empty list results when both are null.
     */
    public static List<DimensionInfo[]> chooseDimensionCandidates(DimensionInfo[] dimensionInfo, DimensionInfo[] dimensionInfo2) {
        List<DimensionInfo[]> candidates = new ArrayList<>();
        if (dimensionInfo != null && dimensionInfo2 != null && DimensionInfo.getDimension(dimensionInfo[0]) == DimensionInfo.getDimension(dimensionInfo2[0]) && DimensionInfo.getDimension(dimensionInfo[1]) == DimensionInfo.getDimension(dimensionInfo2[1])) {
            candidates.add(dimensionInfo);
            return candidates;
        }
        if(dimensionInfo2 != null) {
            candidates.add(dimensionInfo2);
        }
        if(dimensionInfo != null) {
            candidates.add(dimensionInfo);
        }
        return candidates;
    }

    private void reportError(ResultErrorInfo.ParserError parserError) {
        ParserController.getInstance().recordError(parserError);
    }

    /**
     * Turns the two center distances into dimensions as distance / moduleSize + 7, because finder
     * centers sit 3.5 modules in from each edge: 180 pixels at 10 per module gives 25. Returns
     * null if the two axes are more than 4 apart. A side that snaps to null is replaced by the
     * other, so a non-null result never holds a null entry.
     */
    private static DimensionInfo[] computeDimensions(ResultPoint leftTopPattern, ResultPoint rightTopPattern, ResultPoint leftBottomPattern, float[] moduleSize) {

        float dimensionDistance0 = ResultPoint.distance(leftTopPattern, rightTopPattern);

        int dimension0 = Math.round(dimensionDistance0 / moduleSize[0]) + 7;

        HpsLog.logDebug("left 2 right 距离:" + dimensionDistance0);

        float distance1 = ResultPoint.distance(leftTopPattern, leftBottomPattern);
        int routh = Math.round(distance1 / moduleSize[1]) + 7;

        HpsLog.logDebug("top 2 bottom 距离:" + distance1);

        if (Math.abs(dimension0 - routh) > 4) {
            return null;
        } else {

            DimensionInfo dimensionInfo1 = createDimensionInfo(dimension0, dimensionDistance0);
            DimensionInfo dimensionInfo2 = createDimensionInfo(routh, distance1);

            if (dimensionInfo1 == null && dimensionInfo2 == null) {
                return null;
            } else {
                return new DimensionInfo[]{dimensionInfo1 == null ? dimensionInfo2 : dimensionInfo1, dimensionInfo2 != null ? dimensionInfo2 : dimensionInfo1};
            }
        }
    }

    private static final float min(float a, float b, float c, float d) {
        return Math.min(Math.min(Math.min(a, b), c), d);
    }

    /**
     * Measures the run toward the target, then again in the mirrored direction through the start
     * point, clipped to the image edge by scaling. It sums both runs minus one pixel for the
     * shared start. From (100,100) toward (300,100), the mirrored end (-100,100) is clipped to
     * (0,100).
     */
    private float sizeOfBlackWhiteBlackRunBothWays(int fromX, int fromY, int toX, int toY) {
        float result = this.sizeOfBlackWhiteBlackRun(fromX, fromY, toX, toY);
        float scale = 1.0F;

        int otherToX;
        int otherToY;
        int realToX;
        float end = 1.0F;
        otherToX = fromX - (toX - fromX);
        if (otherToX < 0) {
            end = (float) fromX / (float) (fromX - otherToX);
            realToX = 0;
        } else if (otherToX >= this.image.getWidth()) {
            end = (float) (this.image.getWidth() - 1 - fromX) / (float) (otherToX - fromX);
            realToX = this.image.getWidth() - 1;
        } else {
            realToX = otherToX;
        }

        otherToY = (int) ((float) fromY - (float) (toY - fromY) * end);
        if (otherToY < 0) {
            end = (float) fromY / (float) (fromY - otherToY);
            otherToY = 0;
        } else if (otherToY >= this.image.getHeight()) {
            end = (float) (this.image.getHeight() - 1 - fromY) / (float) (otherToY - fromY);
            otherToY = this.image.getHeight() - 1;
        } else {
            end = 1.0F;
        }

        realToX = (int) ((float) fromX + (float) (realToX - fromX) * end);
        result = result + this.sizeOfBlackWhiteBlackRun(fromX, fromY, realToX, otherToY) - scale;
        return result;
    }

    /**
     * Euclidean distance truncated to whole pixels, so selectAlignmentPattern works with integer
     * sides.
     */
    private static int distance(ResultPoint a, ResultPoint b) {
        double xDiff = (double) (a.getX() - b.getX());
        double yDiff = (double) (a.getY() - b.getY());
        return (int) Math.sqrt(xDiff * xDiff + yDiff * yDiff);
    }

    /**
     * Searches a window of allowanceFactor module sizes on each side of the estimate, clamped to
     * the image. A window narrower than three modules on either axis records INVALID_PATTERN and
     * throws. For module size 10, factor 4 and x = 200, the window runs from 160 to 240. The
     * clamped origin and size are passed to AlignmentSearcher together with the shared callback.
     */
    public final AlignmentPattern findAlignmentInRegion(double rationRatio, float l2rModuleSize, float t2bModuleSize, int estAlignmentX, int estAlignmentY, float allowanceFactor, int versionNumber) throws NotFoundException {
        HpsLog.logDebug("findAlignmentInRegion. l2rModuleSize：" + l2rModuleSize + "  t2bModuleSize:" + t2bModuleSize + " estAlignmentX:" + estAlignmentX + " estAlignmentY" + estAlignmentY + " allowanceFactor:" + allowanceFactor);

        int l2rAllowance = (int) (allowanceFactor * l2rModuleSize);
        int alignmentAreaLeftX = Math.max(0, estAlignmentX - l2rAllowance);
        int alignmentAreaRightX = Math.min(this.image.getWidth() - 1, estAlignmentX + l2rAllowance);

        HpsLog.logDebug("findAlignmentInRegion. alignmentAreaLeftX:" + alignmentAreaLeftX + "  alignmentAreaRightX:" + alignmentAreaRightX + " l2rAllowance:" + l2rAllowance);

        if ((float) (alignmentAreaRightX - alignmentAreaLeftX) < l2rModuleSize * 3.0F) {
            reportError(ResultErrorInfo.ParserError.INVALID_PATTERN);
            throw NotFoundException.getNotFoundInstance();
        } else {
            int t2bAllowance = (int) (allowanceFactor * t2bModuleSize);
            int alignmentAreaTopY = Math.max(0, estAlignmentY - t2bAllowance);
            int alignmentAreaBottomY = Math.min(this.image.getHeight() - 1, estAlignmentY + t2bAllowance);
            HpsLog.logDebug("findAlignmentInRegion. alignmentAreaTopY:" + alignmentAreaTopY + "  alignmentAreaBottomY:" + alignmentAreaBottomY + " t2bAllowance:" + t2bAllowance);
            if ((float) (alignmentAreaBottomY - alignmentAreaTopY) < t2bModuleSize * 3.0F) {
                reportError(ResultErrorInfo.ParserError.INVALID_PATTERN);
                throw NotFoundException.getNotFoundInstance();
            } else {

                AlignmentSearcher alignmentSearcher = new AlignmentSearcher(this.image,rationRatio, alignmentAreaLeftX, alignmentAreaTopY, alignmentAreaRightX - alignmentAreaLeftX, alignmentAreaBottomY - alignmentAreaTopY, l2rModuleSize, t2bModuleSize, versionNumber, resultCallback);

                AlignmentPattern result = alignmentSearcher.find();
                return result;

            }
        }
    }

    /**
     * Like findAlignmentInRegion, but over an explicit box, and it asks AlignmentSearcher for
     * every match. The unclamped box is reported to the callback first, and a box under three
     * modules throws without recording an error.
     */
    public final List<AlignmentPattern> findAlignmentInBounds(double rationRatio, float l2rModuleSize, float t2bModuleSize, int startX, int startY, int endX, int endY, int versionNumber) throws NotFoundException {
        if (resultCallback != null) {
            resultCallback.onSearchArea(startX, startY, endX, endY);
        }
        int width = Math.abs(endX - startX);
        int height = Math.abs(endY - startY);
        HpsLog.logDebug("findAlignmentInRegion. l2rModuleSize：" + l2rModuleSize + "  t2bModuleSize:" + t2bModuleSize + " startX:" + startX + " startY" + startY + " width:" + width + " height:" + height);

        int alignmentAreaLeftX = Math.max(0, startX);
        int alignmentAreaRightX = Math.min(this.image.getWidth() - 1, startX + width);

        HpsLog.logDebug("findAlignmentInRegion. alignmentAreaLeftX:" + alignmentAreaLeftX + "  alignmentAreaRightX:" + alignmentAreaRightX);

        if ((float) (alignmentAreaRightX - alignmentAreaLeftX) < l2rModuleSize * 3.0F) {
            throw NotFoundException.getNotFoundInstance();
        } else {
            int alignmentAreaTopY = Math.max(0, startY);
            int alignmentAreaBottomY = Math.min(this.image.getHeight() - 1, startY + height);
            HpsLog.logDebug("findAlignmentInRegion. alignmentAreaTopY:" + alignmentAreaTopY + "  alignmentAreaBottomY:" + alignmentAreaBottomY);
            if ((float) (alignmentAreaBottomY - alignmentAreaTopY) < t2bModuleSize * 3.0F) {
                throw NotFoundException.getNotFoundInstance();
            } else {

                AlignmentSearcher alignmentSearcher = new AlignmentSearcher(this.image,rationRatio, alignmentAreaLeftX, alignmentAreaTopY, alignmentAreaRightX - alignmentAreaLeftX, alignmentAreaBottomY - alignmentAreaTopY, l2rModuleSize, t2bModuleSize, versionNumber, resultCallback);

                List<AlignmentPattern> result = alignmentSearcher.findAll();
                return result;

            }
        }
    }

    /**
     * Both size measurements must be at least 1 pixel on each axis; otherwise it records
     * VERSION_ERROR and throws NotFoundException. Each candidate pair yields one grid when both
     * axes give the same provisional version, and two grids, one per version, when they differ. An
     * exception on one candidate is logged and the next is tried. Throws FormatException if no
     * grid was produced.
     */
    public final List<DetectorResult> generateDetectorResults(DetectionResult detectionResult) throws FormatException, NotFoundException {

        List<DetectorResult> detectorResults = new ArrayList<>();

        FinderPattern topLeft = detectionResult.getTopLeft();
        FinderPattern topRight = detectionResult.getTopRight();
        FinderPattern bottomLeft = detectionResult.getBottomLeft();

        float[] moduleSize = this.computeModuleSizes(topLeft, topRight, bottomLeft);
        if (moduleSize[0] >= 1.0F && moduleSize[1] >= 1.0F) {

            float[] moduleSize2 = new float[2];
            // Second estimate: the mean of the finders' own horizontal sizes for x and of their
            // vertical sizes for y.
            moduleSize2[0] = (topLeft.getEstimatedModuleSize() + topRight.getEstimatedModuleSize()) / 2f;
            moduleSize2[1] = (topLeft.getVerticalModuleSize() + bottomLeft.getVerticalModuleSize()) / 2f;
            if (moduleSize2[0] >= 1.0F && moduleSize2[1] >= 1.0F) {

                HpsLog.logDebug("moduleSize:" + Arrays.toString(moduleSize) + " moduleSize2:" + Arrays.toString(moduleSize2));

                DimensionInfo[] dimension = computeDimensions(topLeft, topRight, bottomLeft, moduleSize);

                DimensionInfo[] dimension2 = computeDimensions(topLeft, topRight, bottomLeft, moduleSize2);

                List<DimensionInfo[]> dimension3List = chooseDimensionCandidates(dimension, dimension2);

                HpsLog.logDebug("dimension:" + Arrays.toString(dimension) + " dimension2:" + Arrays.toString(dimension2) + " dimension3:" + Arrays.toString(dimension3List.toArray()));

                for (DimensionInfo[] dimensionInfo : dimension3List) {
                    try {
                        if (dimensionInfo != null && dimensionInfo[0] != null && dimensionInfo[1] != null) {
                            Version provisionalVersion = Version.getProvisionalVersionForDimension(DimensionInfo.getDimension(dimensionInfo[0]));
                            Version provisionalVersion2 = Version.getProvisionalVersionForDimension(DimensionInfo.getDimension(dimensionInfo[1]));
                            if (provisionalVersion.getVersionNumber() == provisionalVersion2.getVersionNumber()) {
                                DetectorResult detectorResult = processFinderPatternInfo(topLeft, topRight, bottomLeft, provisionalVersion, dimensionInfo);
                                if (detectorResult != null) {
                                    detectorResults.add(detectorResult);
                                }
                            } else {
                                // Both attempts get the same dimension pair;
                                // processFinderPatternInfo recomputes the module size for
                                // whichever axis disagrees with the version being tried.
                                DetectorResult detectorResult1 = processFinderPatternInfo(topLeft, topRight, bottomLeft, provisionalVersion, new DimensionInfo[]{dimensionInfo[0], dimensionInfo[1]});
                                if (detectorResult1 != null) {
                                    detectorResults.add(detectorResult1);
                                }


                                DetectorResult detectorResult2 = processFinderPatternInfo(topLeft, topRight, bottomLeft, provisionalVersion2, new DimensionInfo[]{dimensionInfo[0], dimensionInfo[1]});
                                if (detectorResult2 != null) {
                                    detectorResults.add(detectorResult2);
                                }

                            }
                        }
                    } catch (Exception e) {
                        HpsLog.logException(e);
                    }
                }
                if (detectorResults.isEmpty()) {
                    throw FormatException.getFormatInstance();
                } else {
                    return detectorResults;
                }
            } else {
                this.reportError(ResultErrorInfo.ParserError.VERSION_ERROR);
                throw NotFoundException.getNotFoundInstance();
            }
        } else {
            this.reportError(ResultErrorInfo.ParserError.VERSION_ERROR);
            throw NotFoundException.getNotFoundInstance();
        }
    }

    public final List<DetectorResult> detectMulti(Map<DecodeHintType, ?> hints) throws FormatException, NotFoundException {
        DetectionResult detectionResult = this.detect(hints);
        return this.generateDetectorResults(detectionResult);
    }

    /**
     * Index 0 is measured along topLeft-topRight and index 1 along topLeft-bottomLeft; either
     * value may be NaN.
     */
    public final float[] computeModuleSizes(ResultPoint topLeft, ResultPoint topRight, ResultPoint bottomLeft) {
        float moduleSize0 = this.estimateModuleSize(topLeft, topRight);
        float moduleSize1 = this.estimateModuleSize(topLeft, bottomLeft);

        float[] moduleSize = new float[]{moduleSize0, moduleSize1};

        return moduleSize;
    }

    /**
     * Replaces the shared static callback with the one in the hints, clearing it when hints are
     * null, then finds the finders and passes the result to the callback if one is set.
     */
    public DetectionResult detect(Map<DecodeHintType, ?> hints) throws NotFoundException {

        resultCallback = hints == null ? null : (ResultCallback) hints.get(DecodeHintType.NEED_RESULT_POINT_CALLBACK);

        FinderDetector finder = new FinderDetector(this.image, resultCallback);
        DetectionResult result = finder.find(hints);

        if (resultCallback != null) {
            resultCallback.onDetectionResult(result);
        }

        return result;
    }

    /**
     * Pairs a snapped dimension with the pixel distance between finder centers and the module size
     * derived from it; equality and hashing ignore distance.
     */
    public static class DimensionInfo {
        private int dimension;
        private float moduleSize;
        private float distance;

        public DimensionInfo(int dimension, float moduleSize, float distance) {
            this.dimension = dimension;
            this.moduleSize = moduleSize;
            this.distance = distance;
        }

        public static int getDimension(DimensionInfo dimensionInfo) {
            return dimensionInfo.dimension;
        }


        public static float getDistance(DimensionInfo dimensionInfo) {
            return dimensionInfo.distance;
        }

        public float getModuleSize() {
            return this.moduleSize;
        }

        public boolean equals(Object o) {
            if (this == o) {
                return true;
            } else if (o != null && DimensionInfo.class == o.getClass()) {
                DimensionInfo that = (DimensionInfo) o;
                return this.dimension == that.dimension && Float.compare(that.moduleSize, this.moduleSize) == 0;
            } else {
                return false;
            }
        }

        public int hashCode() {
            return Objects.hash(this.dimension, this.moduleSize);
        }

        public String toString() {
            return "DimensionInfo{dimension=" + this.dimension + ", moduleSize=" + this.moduleSize + ", distance=" + this.distance + '}';
        }
    }
}
