package basic;

import app.annotation.RuntimeMarkerL;

import reflect.types.ConstraintValidator;

/**
 * RuntimeMarkerL check of Object values; TargetClassRegistry picks it by that value type.
 */
public class RuntimeMarkerLValidator implements ConstraintValidator<RuntimeMarkerL, Object> {
}
