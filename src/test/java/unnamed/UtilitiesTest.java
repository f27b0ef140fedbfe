/*
 * Plain unit tests, without Robolectric, for small helpers. They cover sun rise and set times with
 * a day or polar-night status, case-optional string search and blank and substring helpers, an
 * immutable map entry, and a completion callback that passes on only its first value.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.AbstractMap;
import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.junit.Test;

public class UtilitiesTest {

    @Test
    public void sunTimes() {
        SunTimes sun = new SunTimes();
        // 2024-06-21 12:00 UTC in London: the sun rises before it sets, and it is day.
        sun.calculate(1718971200000L, 51.5, -0.1);
        // The rise must also be positive, so a -1 no-event value cannot pass this check.
        assertTrue(sun.riseTime > 0 && sun.riseTime < 1718971200000L && 1718971200000L < sun.setTime);
        assertEquals(0, sun.status);
        // 2024-12-21 at 80° north: polar night, no rise or set.
        sun.calculate(1734782400000L, 80, 15);
        // -1 is the value for a missing rise or set, distinct from the positive times above.
        assertEquals(-1L, sun.riseTime);
        assertEquals(-1L, sun.setTime);
        assertEquals(1, sun.status);
    }

    @Test
    public void stringFunctions() {
        // The last argument turns on case-insensitive matching, so LL finds ll at index 2 of
        // Hello. The same search with false fails.
        assertEquals(2, StringFunctions.indexOf("Hello", "LL", 0, true));
        // Starting at 4 skips the lowercase match at 3, so the case-insensitive search lands on
        // ABC at 6.
        assertEquals(6, StringFunctions.indexOf("abcabcABC", "abc", 4, true));
        assertEquals(-1, StringFunctions.indexOf("Hello", "LL", 0, false));
        // A needle that would run past the end of the text gives -1, not a partial match.
        assertEquals(-1, StringFunctions.indexOf("Hello", "lo!", 0, true));
        // A no-break space counts as blank along with space and tab.
        assertTrue(StringFunctions.isBlank(" \u00a0\t"));
        assertFalse(StringFunctions.isBlank(" a "));
        // Only the first = splits the string; without any = the whole input comes back.
        assertEquals("b=c", StringFunctions.substringAfter("a=b=c", "="));
        assertEquals("abc", StringFunctions.substringAfter("abc", "="));
    }

    @Test
    public void hashEntry() {
        HashEntry entry = new HashEntry("k", "v");
        assertEquals(new HashEntry("k", "v"), entry);
        assertEquals(new HashEntry("k", "v").hashCode(), entry.hashCode());
        assertNotEquals(new HashEntry("k", "w"), entry);
        // Equality holds only against another HashEntry: a SimpleEntry with the same key and value
        // is not equal.
        assertFalse(entry.equals(new AbstractMap.SimpleEntry<Object, Object>("k", "v")));
        assertThrows(UnsupportedOperationException.class, () -> entry.setValue("w"));
    }

    @Test
    public void onceCompletionForwardsOnlyTheFirst() {
        final ArrayList<Object> seen = new ArrayList<>();
        OnceCompletion once = new OnceCompletion(new Function1() {
            @Override
            public Object invoke(Object value) {
                seen.add(value);
                return Unit.INSTANCE;
            }
        });
        IllegalStateException first = new IllegalStateException();
        assertEquals(Unit.INSTANCE, once.invoke((Object) first));
        // Later values, including another exception and even null, are dropped once the first has
        // been forwarded.
        once.invoke(new IllegalArgumentException());
        once.invoke((Object) null);
        assertEquals(1, seen.size());
        assertEquals(first, seen.get(0));
    }
}
