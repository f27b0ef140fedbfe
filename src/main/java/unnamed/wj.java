package unnamed;

/** Sets a window's bar appearance: light status bars (dark icons) and light navigation bars. */
public abstract class wj {
    public abstract void E(boolean light);

    public abstract void D(boolean light);
}
