package decimal;

import app.annotation.DecimalConstraint;

import reflect.types.ConstraintValidator;

/**
 * Decimal check (DecimalConstraint) of CharSequence values; TargetClassRegistry picks it by that value type.
 */
public class DecimalTextValidator implements ConstraintValidator<DecimalConstraint, CharSequence> {
}
