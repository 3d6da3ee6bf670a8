package length;

import app.annotation.RuntimeMarkerH;

import reflect.types.ConstraintValidator;

/**
 * Length check (RuntimeMarkerH) of CharSequence values; TargetClassRegistry picks it by that value type.
 */
public class LengthTextValidator implements ConstraintValidator<RuntimeMarkerH, CharSequence> {
}
