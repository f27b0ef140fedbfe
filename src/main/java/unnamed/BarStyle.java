package unnamed;

/**
 * The system bar style of SystemChrome.setSystemUIOverlayStyle: status bar color, icon style
 * (0 unset, 1 light, 2 dark) and contrast, then navigation bar color, icon style, divider color
 * and contrast. Null leaves a setting as it is.
 */
public final class BarStyle {
    public final Integer a;
    public final int b;
    public final Boolean c;
    public final Integer d;
    public final int e;
    public final Integer f;
    public final Boolean g;

    public BarStyle(Integer a, int b, Boolean c, Integer d, int e, Integer f, Boolean g) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
    }
}
