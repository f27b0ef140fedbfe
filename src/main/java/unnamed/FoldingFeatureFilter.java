/*
 * One-argument Kotlin function, shared through the single instance, that accepts only sidecar
 * display features whose bounds are not empty.
 */
package unnamed;

import androidx.window.sidecar.SidecarDisplayFeature;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class FoldingFeatureFilter extends Lambda implements Function1 {
   public static final FoldingFeatureFilter instance = new FoldingFeatureFilter(1);

   public FoldingFeatureFilter(int arity) {
      super(arity);
   }

   @Override
   public final Object invoke(Object object) {
      // The argument is cast, so anything other than a SidecarDisplayFeature throws
      // ClassCastException.
      return hasNonZeroSize((SidecarDisplayFeature) object);
   }

   public final Boolean hasNonZeroSize(SidecarDisplayFeature sidecarDisplayFeature) {
      // True when either side is non-zero: a 0 by 10 rect passes, and a 0 by 0 rect does not.
      return sidecarDisplayFeature.getRect().width() != 0
            || sidecarDisplayFeature.getRect().height() != 0;
   }

}
