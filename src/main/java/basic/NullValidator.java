package basic;

import app.annotation.NullConstraint;

import reflect.types.ConstraintValidator;

/**
 * NullConstraint check of Object values; TargetClassRegistry picks it by that value type.
 */
public class NullValidator implements ConstraintValidator<NullConstraint, Object> {
}
