package unnamed;

// SKELETON: to be written for issue 5
public abstract class FrameSignatures {
    public static double distance(int from, int to, int[] a, int[] b) {
        return 1;
    }
}
