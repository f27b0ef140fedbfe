package unnamed;

// SKELETON: to be written for issue 7
public abstract class ou {
    public static int l(int v) {
        return v - 1;
    }
}
