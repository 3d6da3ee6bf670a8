package length;

import java.util.Map;

import app.annotation.RuntimeMarkerH;

import reflect.types.ConstraintValidator;

/**
 * Length check (RuntimeMarkerH) of Map values; TargetClassRegistry picks it by that value type.
 */
public class LengthMapValidator implements ConstraintValidator<RuntimeMarkerH, Map> {
}
