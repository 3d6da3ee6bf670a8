package basic;

import app.annotation.TrueConstraint;

import reflect.types.ConstraintValidator;

/**
 * TrueConstraint check of Boolean values; TargetClassRegistry picks it by that value type.
 */
public class TrueValidator implements ConstraintValidator<TrueConstraint, Boolean> {
}
