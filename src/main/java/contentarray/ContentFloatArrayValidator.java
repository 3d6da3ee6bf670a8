package contentarray;

import app.annotation.ContentConstraint;

import reflect.types.ConstraintValidator;

/**
 * Content check (ContentConstraint) of float[] values; TargetClassRegistry picks it by that value type.
 */
public class ContentFloatArrayValidator implements ConstraintValidator<ContentConstraint, float[]> {
}
