package lengtharray;

import app.annotation.RuntimeMarkerH;

import reflect.types.ConstraintValidator;

/**
 * Length check (RuntimeMarkerH) of long[] values; TargetClassRegistry picks it by that value type.
 */
public class LengthLongArrayValidator implements ConstraintValidator<RuntimeMarkerH, long[]> {
}
