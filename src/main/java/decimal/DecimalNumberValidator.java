package decimal;

import app.annotation.DecimalConstraint;

import reflect.types.ConstraintValidator;

/**
 * Decimal check (DecimalConstraint) of Number values; TargetClassRegistry picks it by that value type.
 */
public class DecimalNumberValidator implements ConstraintValidator<DecimalConstraint, Number> {
}
