package unnamed;

/** A function object that knows how many arguments it takes. */
public abstract class dl {
    public final int arity;

    public dl(int arity) {
        this.arity = arity;
    }
}
