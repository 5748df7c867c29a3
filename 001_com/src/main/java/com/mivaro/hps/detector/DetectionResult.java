package com.mivaro.hps.detector;

/**
 * The finder patterns of a QR code found in an image.
 */
public class DetectionResult {
    private final FinderPattern first;
    private final FinderPattern second;
    private final FinderPattern third;

    /** The top, left and right finder patterns; any may be missing (null). */
    public DetectionResult(FinderPattern first, FinderPattern second, FinderPattern third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public FinderPattern getFirst() {
        return first;
    }

    public FinderPattern getSecond() {
        return second;
    }

    public FinderPattern getThird() {
        return third;
    }
}
