package lengtharray;

import app.annotation.RuntimeMarkerH;

import reflect.types.ConstraintValidator;

/**
 * Length check (RuntimeMarkerH) of char[] values; TargetClassRegistry picks it by that value type.
 */
public class LengthCharArrayValidator implements ConstraintValidator<RuntimeMarkerH, char[]> {
}
