package basic;

import app.annotation.NotNullConstraint;

import reflect.types.ConstraintValidator;

/**
 * NotNullConstraint check of Object values; TargetClassRegistry picks it by that value type.
 */
public class NotNullValidator implements ConstraintValidator<NotNullConstraint, Object> {
}
