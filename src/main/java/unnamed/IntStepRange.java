/*
 * Normalizes the end of an upward progression once, at construction.
 */
package unnamed;

/**
 * The values from first up to last by step; last is the last value that the step reaches.
 */
public final class IntStepRange {
    public final int first;
    public final int last;
    public final int step;

    public IntStepRange(int first, int last, int step) {
        this.first = first;
        // With first 0, last 10 and step 3, floorMod(10, 3) = 1, so last becomes 9. A step of 0
        // throws ArithmeticException.
        this.last = first < last ? last - Math.floorMod(last - first, step) : last;
        this.step = step;
    }
}
