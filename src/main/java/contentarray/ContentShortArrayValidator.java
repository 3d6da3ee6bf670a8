package contentarray;

import app.annotation.ContentConstraint;

import reflect.types.ConstraintValidator;

/**
 * Content check (ContentConstraint) of short[] values; TargetClassRegistry picks it by that value type.
 */
public class ContentShortArrayValidator implements ConstraintValidator<ContentConstraint, short[]> {
}
