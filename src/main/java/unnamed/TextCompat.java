/*
 * Static pass-throughs to Android text APIs: ICU digit strings, a TextView's metrics params and
 * first-baseline height. toCharSequence returns the PrecomputedText itself, since it is already a
 * CharSequence.
 */
package unnamed;

import android.icu.text.DecimalFormatSymbols;
import android.text.PrecomputedText;
import android.widget.TextView;

public abstract class TextCompat {
    public static String[] digitStrings(DecimalFormatSymbols decimalformatsymbols) {
        return decimalformatsymbols.getDigitStrings();
    }

    public static PrecomputedText.Params getMetricsParams(TextView textView) {
        return textView.getTextMetricsParams();
    }

    public static void setFirstBaselineHeight(TextView textView, int i) {
        textView.setFirstBaselineToTopHeight(i);
    }

    public static CharSequence toCharSequence(PrecomputedText precomputedtext) {
        return precomputedtext;
    }
}
