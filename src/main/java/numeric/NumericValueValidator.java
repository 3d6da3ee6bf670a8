package numeric;

import app.annotation.RuntimeMarkerB;

import reflect.types.ConstraintValidator;

/**
 * Numeric check (RuntimeMarkerB) of Number values; TargetClassRegistry picks it by that value type.
 */
public class NumericValueValidator implements ConstraintValidator<RuntimeMarkerB, Number> {
}
