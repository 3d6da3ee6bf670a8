package contentarray;

import app.annotation.ContentConstraint;

import reflect.types.ConstraintValidator;

/**
 * Content check (ContentConstraint) of char[] values; TargetClassRegistry picks it by that value type.
 */
public class ContentCharArrayValidator implements ConstraintValidator<ContentConstraint, char[]> {
}
