package lengtharray;

import app.annotation.RuntimeMarkerH;

import reflect.types.ConstraintValidator;

/**
 * Length check (RuntimeMarkerH) of Object[] values; TargetClassRegistry picks it by that value type.
 */
public class LengthObjectArrayValidator implements ConstraintValidator<RuntimeMarkerH, Object[]> {
}
