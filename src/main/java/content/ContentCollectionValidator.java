package content;

import java.util.Collection;

import app.annotation.ContentConstraint;

import reflect.types.ConstraintValidator;

/**
 * Content check (ContentConstraint) of Collection values; TargetClassRegistry picks it by that value type.
 */
public class ContentCollectionValidator implements ConstraintValidator<ContentConstraint, Collection> {
}
