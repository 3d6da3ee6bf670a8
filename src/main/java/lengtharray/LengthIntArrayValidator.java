package lengtharray;

import app.annotation.RuntimeMarkerH;

import reflect.types.ConstraintValidator;

/**
 * Length check (RuntimeMarkerH) of int[] values; TargetClassRegistry picks it by that value type.
 */
public class LengthIntArrayValidator implements ConstraintValidator<RuntimeMarkerH, int[]> {
}
