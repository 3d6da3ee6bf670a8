package lengtharray;

import app.annotation.RuntimeMarkerH;

import reflect.types.ConstraintValidator;

/**
 * Length check (RuntimeMarkerH) of byte[] values; TargetClassRegistry picks it by that value type.
 */
public class LengthByteArrayValidator implements ConstraintValidator<RuntimeMarkerH, byte[]> {
}
