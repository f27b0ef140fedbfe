package unnamed;

/** A handle to a component, paired in a ComponentPair. */
public interface ComponentHandle {
}
