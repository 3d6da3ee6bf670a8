package contentarray;

import app.annotation.ContentConstraint;

import reflect.types.ConstraintValidator;

/**
 * Content check (ContentConstraint) of boolean[] values; TargetClassRegistry picks it by that value type.
 */
public class ContentBooleanArrayValidator implements ConstraintValidator<ContentConstraint, boolean[]> {
}
