/*
 * The unset style 0 maps to -1, so callers must check for it first.
 */
package unnamed;

/** Maps an icon style (1 light, 2 dark) to its index (0, 1). */
public abstract class IconStyles {
    public static int index(int style) {
        return style - 1;
    }
}
