package lengtharray;

import app.annotation.RuntimeMarkerH;

import reflect.types.ConstraintValidator;

/**
 * Length check (RuntimeMarkerH) of double[] values; TargetClassRegistry picks it by that value type.
 */
public class LengthDoubleArrayValidator implements ConstraintValidator<RuntimeMarkerH, double[]> {
}
