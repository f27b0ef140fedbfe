package unnamed;

// SKELETON: to be written for issue 7
public abstract class wj {
    public abstract void E(boolean light);
    public abstract void D(boolean light);
}
