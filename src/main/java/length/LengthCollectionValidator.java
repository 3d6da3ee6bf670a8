package length;

import java.util.Collection;

import app.annotation.RuntimeMarkerH;

import reflect.types.ConstraintValidator;

/**
 * Length check (RuntimeMarkerH) of Collection values; TargetClassRegistry picks it by that value type.
 */
public class LengthCollectionValidator implements ConstraintValidator<RuntimeMarkerH, Collection> {
}
