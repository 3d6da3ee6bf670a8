package contentarray;

import app.annotation.ContentConstraint;

import reflect.types.ConstraintValidator;

/**
 * Content check (ContentConstraint) of int[] values; TargetClassRegistry picks it by that value type.
 */
public class ContentIntArrayValidator implements ConstraintValidator<ContentConstraint, int[]> {
}
