package contentarray;

import app.annotation.ContentConstraint;

import reflect.types.ConstraintValidator;

/**
 * Content check (ContentConstraint) of long[] values; TargetClassRegistry picks it by that value type.
 */
public class ContentLongArrayValidator implements ConstraintValidator<ContentConstraint, long[]> {
}
