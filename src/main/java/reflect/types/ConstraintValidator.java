package reflect.types;

import java.lang.annotation.Annotation;

/**
 * Implemented by each validator class: A is the constraint it checks, T the type of value it
 * accepts. MappingClassResolver picks a validator by T.
 */
public interface ConstraintValidator<A extends Annotation, T> {
}
