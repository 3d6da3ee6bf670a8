/*
 * Static registry from a constraint annotation class to a MappingClassResolver built from the
 * validators for that constraint, filled once when the class is loaded. resolveTarget looks up the
 * resolver for the constraint and asks it for the validator matching the target class, turning a
 * miss into a ValidationException that names both classes.
 */
package reflect.types;

import app.annotation.ContentConstraint;
import app.annotation.DecimalConstraint;
import app.annotation.FalseConstraint;
import app.annotation.NotNullConstraint;
import app.annotation.NullConstraint;
import app.annotation.PatternConstraint;
import app.annotation.RuntimeMarkerB;
import app.annotation.RuntimeMarkerF;
import app.annotation.RuntimeMarkerH;
import app.annotation.RuntimeMarkerI;
import app.annotation.RuntimeMarkerL;
import app.annotation.TrueConstraint;

import errors.ValidationException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class TargetClassRegistry {

    /**
     * Keyed by constraint class; the static block is the only writer, and each resolver keeps its
     * own lookup cache.
     */
    private static final Map resolvers = new ConcurrentHashMap();

    static {
        resolvers.put(RuntimeMarkerI.class,new MappingClassResolver(basic.RuntimeMarkerIValidator.class));
        // One validator per primitive array type plus an object array one, since a primitive array
        // such as int[] is not an Object[] and cannot share its validator.
        resolvers.put((RuntimeMarkerH.class),new MappingClassResolver(length.LengthTextValidator.class, length.LengthCollectionValidator.class, length.LengthMapValidator.class,
                lengtharray.LengthBooleanArrayValidator.class, lengtharray.LengthByteArrayValidator.class, lengtharray.LengthCharArrayValidator.class,lengtharray.LengthDoubleArrayValidator.class, lengtharray.LengthFloatArrayValidator.class,lengtharray.LengthIntArrayValidator.class,lengtharray.LengthLongArrayValidator.class,lengtharray.LengthShortArrayValidator.class,
                lengtharray.LengthObjectArrayValidator.class));
        // Order within a list matters only when two validators declare the same value type, since
        // register keeps the later one.
        resolvers.put((RuntimeMarkerB.class),new MappingClassResolver(numeric.NumericValueValidator.class,numeric.NumericTextValidator.class,numeric.NumericIntegerValidator.class,numeric.NumericDecimalValidator.class));
        resolvers.put((ContentConstraint.class),new MappingClassResolver(content.ContentTextValidator.class, content.ContentCollectionValidator.class, content.ContentMapValidator.class,contentarray.ContentBooleanArrayValidator.class,
                contentarray.ContentByteArrayValidator.class,contentarray.ContentCharArrayValidator.class, contentarray.ContentDoubleArrayValidator.class,contentarray.ContentFloatArrayValidator.class,contentarray.ContentIntArrayValidator.class,
                contentarray.ContentLongArrayValidator.class, contentarray.ContentShortArrayValidator.class,contentarray.ContentObjectArrayValidator.class));
        resolvers.put((PatternConstraint.class),new MappingClassResolver(basic.PatternValidator.class));
        resolvers.put(RuntimeMarkerF.class,new MappingClassResolver(temporal.TemporalDateValidator.class, temporal.TemporalCalendarValidator.class));
        resolvers.put((DecimalConstraint.class),new MappingClassResolver(decimal.DecimalNumberValidator.class, decimal.DecimalTextValidator.class));
        resolvers.put((FalseConstraint.class),new MappingClassResolver(basic.FalseValidator.class));
        resolvers.put((TrueConstraint.class),new MappingClassResolver(basic.TrueValidator.class));
        resolvers.put(RuntimeMarkerL.class,new MappingClassResolver(basic.RuntimeMarkerLValidator.class));
        resolvers.put((NullConstraint.class),new MappingClassResolver(basic.NullValidator.class));
        resolvers.put((NotNullConstraint.class),new MappingClassResolver(basic.NotNullValidator.class));


    }

    public static Class resolveTarget(Class constraint, Class target) throws ValidationException {
        // Precondition: the constraint is one of the annotation classes registered in the static
        // block.
        Class validator = ((ClassResolver) resolvers.get(constraint)).resolve(target);
        if (validator == null) {
            // The message gives the simple names of the target and the constraint, with no package
            // prefix.
            throw new ValidationException("unsupported target class:" + target.getSimpleName() + " for constraint:" + constraint.getSimpleName());
        } else {
            return validator;
        }
    }
}
