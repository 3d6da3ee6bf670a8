package content;

import java.util.Map;

import app.annotation.ContentConstraint;

import reflect.types.ConstraintValidator;

/**
 * Content check (ContentConstraint) of Map values; TargetClassRegistry picks it by that value type.
 */
public class ContentMapValidator implements ConstraintValidator<ContentConstraint, Map> {
}
