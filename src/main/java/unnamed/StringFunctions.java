/*
 * String helpers: an index search with optional case folding, a blank test, and a split after a
 * delimiter.
 */
package unnamed;

public abstract class StringFunctions extends StringFunctionsBase {
    public static final int indexOf(String str, String string, int startIndex, boolean ignoreCase) {
        // Case-sensitive searches go straight to String.indexOf; only ignoreCase searches use the
        // loop below.
        if (!ignoreCase) {
            return str.indexOf(string, startIndex);
        }

        int length = str.length();
        // A negative start becomes 0. Each start up to range.last is tried, and the first one
        // where the whole pattern matches ignoring case is returned. For example, ("abcABC", "bc",
        // 2, true) fails at 2 and 3 and returns 4; no match gives -1.
        if (startIndex < 0) {
            startIndex = 0;
        }
        IntStepRange range = new IntStepRange(startIndex, length > str.length() ? str.length() : length, 1);
        int last = range.last;
        if (startIndex <= last) {
            while (true) {
                boolean matches;
                if (!ignoreCase) {
                    matches = string.regionMatches(0, str, startIndex, string.length());
                } else {
                    matches = string.regionMatches(ignoreCase, 0, str, startIndex, string.length());
                }
                if (matches) {
                    return startIndex;
                }
                if (startIndex == last) {
                    break;
                }
                startIndex++;
            }
        }

        return -1;
    }

    public static boolean isBlank(CharSequence text) {
        // An empty sequence counts as blank. A character is blank if isWhitespace or isSpaceChar
        // accepts it, so a no-break space counts as blank too.
        for (int index = 0; index < text.length(); ++index) {
            char ch = text.charAt(index);

            if (!Character.isWhitespace(ch) && !Character.isSpaceChar(ch)) {
                return false;
            }
        }

        return true;
    }

    public static String substringAfter(String str, String delimiter) {
        int index = indexOf(str, delimiter, 0, false);
        // Without the delimiter, str comes back unchanged; otherwise the text after its first
        // occurrence is returned, e.g. ("a=b=c", "=") gives "b=c".
        if (index == -1) {
            return str;
        }

        return str.substring(index + delimiter.length(), str.length());
    }

}
