package unnamed;

// SKELETON: to be written for issue 8
public interface ActionTarget {
    void perform();
}
