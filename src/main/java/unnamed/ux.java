package unnamed;

/** The unit value, returned where there is nothing to return. */
public final class ux {
    public static final ux a = new ux();
}
