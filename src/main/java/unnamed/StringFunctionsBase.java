package unnamed;

/** The base of the string helpers; it holds nothing of its own. */
public abstract class StringFunctionsBase {
}
