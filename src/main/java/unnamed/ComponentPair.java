/*
 * Holds a ComponentHandle and a RuntimeSupport in two final fields set by the constructor.
 */
package unnamed;

public final class ComponentPair {
    public final ComponentHandle primary;
    public final RuntimeSupport secondary;

    public ComponentPair(ComponentHandle primary, RuntimeSupport secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }
}
