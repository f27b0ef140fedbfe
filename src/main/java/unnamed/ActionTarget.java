/*
 * A callback that takes no arguments and gives no result.
 */
package unnamed;

/** What a click of ActionClickListener kind 0 runs. */
public interface ActionTarget {
    void perform();
}
