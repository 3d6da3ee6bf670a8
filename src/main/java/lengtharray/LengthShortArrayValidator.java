package lengtharray;

import app.annotation.RuntimeMarkerH;

import reflect.types.ConstraintValidator;

/**
 * Length check (RuntimeMarkerH) of short[] values; TargetClassRegistry picks it by that value type.
 */
public class LengthShortArrayValidator implements ConstraintValidator<RuntimeMarkerH, short[]> {
}
