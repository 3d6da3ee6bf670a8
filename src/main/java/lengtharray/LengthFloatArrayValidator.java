package lengtharray;

import app.annotation.RuntimeMarkerH;

import reflect.types.ConstraintValidator;

/**
 * Length check (RuntimeMarkerH) of float[] values; TargetClassRegistry picks it by that value type.
 */
public class LengthFloatArrayValidator implements ConstraintValidator<RuntimeMarkerH, float[]> {
}
