package unnamed;

// SKELETON: to be written for issue 8
public interface g8 {
    void onActionViewExpanded();
    void onActionViewCollapsed();
}
