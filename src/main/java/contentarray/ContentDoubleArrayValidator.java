package contentarray;

import app.annotation.ContentConstraint;

import reflect.types.ConstraintValidator;

/**
 * Content check (ContentConstraint) of double[] values; TargetClassRegistry picks it by that value type.
 */
public class ContentDoubleArrayValidator implements ConstraintValidator<ContentConstraint, double[]> {
}
