package unnamed;

/** A submenu; no presenter here opens one. */
public final class SubMenuBuilder {
}
