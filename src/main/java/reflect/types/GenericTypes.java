package reflect.types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class GenericTypes {

    // Second type argument of the first generic interface the class implements.
    public static Type getValueType(Class validatorClass) {
        // Listing another interface first in the implements clause changes this result or throws.
        return ((ParameterizedType) validatorClass.getGenericInterfaces()[0]).getActualTypeArguments()[1];
    }

}
