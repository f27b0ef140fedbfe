package unnamed;

// SKELETON: to be written for issue 7
public final class BarStyle {
    public Integer a;
    public int b;
    public Boolean c;
    public Integer d;
    public int e;
    public Integer f;
    public Boolean g;
}
