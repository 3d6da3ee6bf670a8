package content;

import app.annotation.ContentConstraint;

import reflect.types.ConstraintValidator;

/**
 * Content check (ContentConstraint) of CharSequence values; TargetClassRegistry picks it by that value type.
 */
public class ContentTextValidator implements ConstraintValidator<ContentConstraint, CharSequence> {
}
