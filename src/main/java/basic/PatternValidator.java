package basic;

import app.annotation.PatternConstraint;

import reflect.types.ConstraintValidator;

/**
 * PatternConstraint check of CharSequence values; TargetClassRegistry picks it by that value type.
 */
public class PatternValidator implements ConstraintValidator<PatternConstraint, CharSequence> {
}
