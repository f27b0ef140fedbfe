/*
 * An immutable value: every field is final and set once by the constructor, in the order the class
 * comment lists.
 */
package unnamed;

/**
 * The system bar style of SystemChrome.setSystemUIOverlayStyle: status bar color, icon style
 * (0 unset, 1 light, 2 dark) and contrast, then navigation bar color, icon style, divider color
 * and contrast. Null leaves a setting as it is.
 */
public final class BarStyle {
    public final Integer statusBarColor;
    /**
     * The icon styles are plain ints, so unlike the boxed fields they can't be null. 0 is their
     * unset value, and IconStyles.index(0) gives -1.
     */
    public final int statusBarIconStyle;
    public final Boolean statusBarContrastEnforced;
    public final Integer navigationBarColor;
    public final int navigationBarIconStyle;
    public final Integer navigationBarDividerColor;
    public final Boolean navigationBarContrastEnforced;

    public BarStyle(Integer statusBarColor, int statusBarIconStyle, Boolean statusBarContrastEnforced,
                    Integer navigationBarColor, int navigationBarIconStyle, Integer navigationBarDividerColor,
                    Boolean navigationBarContrastEnforced) {
        this.statusBarColor = statusBarColor;
        this.statusBarIconStyle = statusBarIconStyle;
        this.statusBarContrastEnforced = statusBarContrastEnforced;
        this.navigationBarColor = navigationBarColor;
        this.navigationBarIconStyle = navigationBarIconStyle;
        this.navigationBarDividerColor = navigationBarDividerColor;
        this.navigationBarContrastEnforced = navigationBarContrastEnforced;
    }
}
