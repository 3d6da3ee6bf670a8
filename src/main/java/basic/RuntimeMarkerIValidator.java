package basic;

import app.annotation.RuntimeMarkerI;

import reflect.types.ConstraintValidator;

/**
 * RuntimeMarkerI check of Object values; TargetClassRegistry picks it by that value type.
 */
public class RuntimeMarkerIValidator implements ConstraintValidator<RuntimeMarkerI, Object> {
}
