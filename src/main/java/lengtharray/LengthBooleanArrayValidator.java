package lengtharray;

import app.annotation.RuntimeMarkerH;

import reflect.types.ConstraintValidator;

/**
 * Length check (RuntimeMarkerH) of boolean[] values; TargetClassRegistry picks it by that value type.
 */
public class LengthBooleanArrayValidator implements ConstraintValidator<RuntimeMarkerH, boolean[]> {
}
