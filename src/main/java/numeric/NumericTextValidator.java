package numeric;

import app.annotation.RuntimeMarkerB;

import reflect.types.ConstraintValidator;

/**
 * Numeric check (RuntimeMarkerB) of CharSequence values; TargetClassRegistry picks it by that value type.
 */
public class NumericTextValidator implements ConstraintValidator<RuntimeMarkerB, CharSequence> {
}
