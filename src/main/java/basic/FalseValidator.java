package basic;

import app.annotation.FalseConstraint;

import reflect.types.ConstraintValidator;

/**
 * FalseConstraint check of Boolean values; TargetClassRegistry picks it by that value type.
 */
public class FalseValidator implements ConstraintValidator<FalseConstraint, Boolean> {
}
