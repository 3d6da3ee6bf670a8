package contentarray;

import app.annotation.ContentConstraint;

import reflect.types.ConstraintValidator;

/**
 * Content check (ContentConstraint) of byte[] values; TargetClassRegistry picks it by that value type.
 */
public class ContentByteArrayValidator implements ConstraintValidator<ContentConstraint, byte[]> {
}
