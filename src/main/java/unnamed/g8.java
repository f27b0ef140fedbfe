package unnamed;

/** An action view told when it is expanded in or collapsed from the toolbar. */
public interface g8 {
    void onActionViewExpanded();
    void onActionViewCollapsed();
}
