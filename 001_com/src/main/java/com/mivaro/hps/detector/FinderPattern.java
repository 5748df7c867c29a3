/*
 * Holds a candidate finder-pattern center as an image point, with a horizontal and a vertical
 * module-size estimate and a count of the sightings averaged into it. Repeated sightings are
 * merged through combineEstimate, which returns a new instance and leaves this one unchanged. The
 * two aboutEquals methods decide whether a new sighting, or another pattern, is close enough in
 * position and size to count as the same one.
 */
package com.mivaro.hps.detector;

import com.google.zxing.ResultPoint;

public final class FinderPattern extends ResultPoint {

    private final float estimatedModuleSize;
    private final float verticalModuleSize;
    /**
     * Number of sightings averaged into this point; the public constructor starts it at 1.
     */
    private final int count;
    private float difference;


    public FinderPattern(float x, float y, float estimatedModuleSize, float verticalModuleSize) {
        this(x, y, estimatedModuleSize, verticalModuleSize, 1);
    }

    private FinderPattern(float x, float y, float estimatedModuleSize, float verticalModuleSize, int count) {
        super(x, y);
        this.estimatedModuleSize = estimatedModuleSize;
        this.verticalModuleSize = verticalModuleSize;
        this.count = count;
    }

    /**
     * Returns a new pattern whose position and both module sizes are the count-weighted running
     * mean of this one and the new sighting. Note that y comes before x here. Example: count 2 at
     * x=10 plus a sighting at x=13 gives (2*10+13)/3 = 11, with count 3.
     */
    public FinderPattern combineEstimate(float y, float x, float newModuleSize, float newVerticalModuleSize) {
        int newCount = this.count + 1;
        float weightedX = (float) this.count * this.getX() + x;
        float divisor = (float) newCount;
        float combinedX = weightedX / divisor;
        float combinedY = ((float) this.count * this.getY() + y) / divisor;
        float combinedModuleSize = ((float) this.count * this.estimatedModuleSize + newModuleSize) / divisor;
        float combinedVerticalModuleSize = ((float) this.count * this.verticalModuleSize + newVerticalModuleSize) / divisor;
        return new FinderPattern(combinedX, combinedY, combinedModuleSize, combinedVerticalModuleSize, newCount);
    }

    public boolean aboutEquals(float moduleSize, float y, float x) {
        // A sighting matches only if it lies within the given module size on both axes, and that
        // size differs from this estimate by at most 1 pixel or by at most the estimate itself.
        if (Math.abs(y - this.getY()) <= moduleSize && Math.abs(x - this.getX()) <= moduleSize) {
            float moduleSizeDiff = Math.abs(moduleSize - this.estimatedModuleSize);
            return moduleSizeDiff <= 1.0F || moduleSizeDiff <= this.estimatedModuleSize;
        } else {
            return false;
        }
    }

    public int getCount() {
        return this.count;
    }

    public float getEstimatedModuleSize() {
        return this.estimatedModuleSize;
    }

    public float getVerticalModuleSize() {
        return this.verticalModuleSize;
    }

    // ResultPoint's equals and toString are final: these keep their own names
    public boolean aboutEquals(Object o) {
        if (o instanceof FinderPattern) {
            FinderPattern other = (FinderPattern) o;
            // Same test as the float overload, except that the position tolerance is this
            // pattern's own estimate rather than the other pattern's.
            return Math.abs(other.getY() - this.getY()) <= this.estimatedModuleSize && Math.abs(other.getX() - this.getX()) <= this.estimatedModuleSize && (Math.abs(other.getEstimatedModuleSize() - this.estimatedModuleSize) <= 1.0F || Math.abs(other.getEstimatedModuleSize() - this.estimatedModuleSize) <= this.estimatedModuleSize);
        } else {
            return false;
        }
    }

    public String describe() {
        return "FinderPattern{estimatedModuleSize=" + this.estimatedModuleSize + ", t2bModuleSize=" + this.verticalModuleSize + ", count=" + this.count + ", difference=" + this.difference + "center=" + super.getX() + " " + super.getY() + "}";
    }
}
