package unnamed;

/** Maps an icon style (1 light, 2 dark) to its index (0, 1). */
public abstract class ou {
    public static int l(int v) {
        return v - 1;
    }
}
