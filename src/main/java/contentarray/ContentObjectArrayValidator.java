package contentarray;

import app.annotation.ContentConstraint;

import reflect.types.ConstraintValidator;

/**
 * Content check (ContentConstraint) of Object[] values; TargetClassRegistry picks it by that value type.
 */
public class ContentObjectArrayValidator implements ConstraintValidator<ContentConstraint, Object[]> {
}
