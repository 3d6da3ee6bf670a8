/*
 * Maps a target class to the validator class that handles it, where each validator's handled type
 * is the second type argument of its first generic interface. A lookup tries an exact match, then
 * walks superclasses and interfaces, and array targets are matched through their component type.
 * Each successful walk is written back into the direct table, so later calls find it directly.
 * Concurrent maps allow those cached writes to happen alongside reads.
 */
package reflect.types;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MappingClassResolver implements ClassResolver {
    /**
     * Value type to validator, filled by register and also by the caching step in resolve.
     */
    private final Map directMappings = new ConcurrentHashMap();
    /**
     * Component type of array value types to validator, searched only for array targets.
     */
    private final Map arrayComponentMappings = new ConcurrentHashMap();
    /**
     * Primitive targets are looked up as their wrapper, so int resolves the same way as Integer.
     */
    private final Map primitiveToWrapper = new ConcurrentHashMap() {
        {
            put(Byte.TYPE, Byte.class);
            put(Short.TYPE, Short.class);
            put(Integer.TYPE, Integer.class);
            put(Long.TYPE, Long.class);
            put(Float.TYPE, Float.class);
            put(Double.TYPE, Double.class);
            put(Character.TYPE, Character.class);
            put(Boolean.TYPE, Boolean.class);
        }
    };
    /**
     * Lets a generic array value type with a primitive component be stored under the matching
     * primitive array class.
     */
    private final Map primitiveToArray = new ConcurrentHashMap() {
        {
            put(Byte.TYPE, byte[].class);
            put(Short.TYPE, short[].class);
            put(Integer.TYPE, int[].class);
            put(Long.TYPE, long[].class);
            put(Float.TYPE, float[].class);
            put(Double.TYPE, double[].class);
            put(Character.TYPE, char[].class);
            put(Boolean.TYPE, boolean[].class);
        }
    };

    public MappingClassResolver(Class... validatorClasses) {
        for (Class validatorClass : validatorClasses) {
            this.register(validatorClass);
        }

    }

    // Looks up the class itself, then its superclass and interfaces recursively.
    private Class findMapped(Map mappings, Class type) {
        if (mappings.containsKey(type)) {
            return (Class) mappings.get(type);
        } else {
            // The superclass chain is tried before any interface, so a validator registered for a
            // superclass wins over one for an interface; interfaces and Object have a null
            // superclass, which ends that branch.
            Class found = this.findMappedForType(mappings, type.getGenericSuperclass());
            if (found != null) {
                return found;
            } else {
                for (Type superInterface : type.getGenericInterfaces()) {
                    found = this.findMappedForType(mappings, superInterface);
                    if (found != null) {
                        return found;
                    }
                }

                return null;
            }
        }
    }

    private Class findMappedForType(Map mappings, Type type) {
        if (type == null) {
            return null;
        } else {
            if (type instanceof Class) {
                Class found = this.findMapped(mappings, (Class) type);
                if (found != null) {
                    return found;
                }
            }

            if (type instanceof ParameterizedType) {
                ParameterizedType parameterizedType = (ParameterizedType) type;
                // For a parameterized supertype such as List<String>, only the raw class List is
                // looked up.
                return !(parameterizedType.getRawType() instanceof Class) ? null : this.findMapped(mappings, (Class) parameterizedType.getRawType());
            } else {
                return null;
            }
        }
    }

    private Class toWrapper(Class type) {
        return this.primitiveToWrapper.containsKey(type) ? (Class) this.primitiveToWrapper.get(type) : type;
    }

    // Maps the validator's value type to it; array types are also indexed by component type,
    // and generic primitive arrays are stored under the matching primitive array class.
    private void register(Class validatorClass) {
        // Precondition: the first interface of the class must be parameterized with at least two
        // type arguments, or the cast or the index throws.
        Type valueType = GenericTypes.getValueType(validatorClass);
        Map targetMappings = directMappings;
        if (valueType instanceof Class) {
            Class valueClass = (Class) valueType;
            if (valueClass.isArray()) {
                // An array value type such as String[] goes into both tables: here under String,
                // and again below under String[] itself.
                this.arrayComponentMappings.put(valueClass.getComponentType(), validatorClass);
            }
        } else {
            // Type variables, wildcards and parameterized value types are not registered at all.
            if (!(valueType instanceof GenericArrayType)) {
                return;
            }

            Type componentType = ((GenericArrayType) valueType).getGenericComponentType();
            if (!this.primitiveToArray.containsKey(componentType)) {
                return;
            }

            Class arrayClass = (Class) this.primitiveToArray.get(componentType);
            targetMappings = directMappings;
            valueType = arrayClass;
        }

        // A later validator with the same value type replaces an earlier one.
        targetMappings.put(valueType, validatorClass);
    }

    @Override
    public Class resolve(Class target) {
        if (target == null) {
            return null;
        } else {
            target = this.toWrapper(target);
            // A validator registered for Object handles every target, ahead of any exact match.
            if (this.directMappings.containsKey(Object.class)) {
                return (Class) this.directMappings.get(Object.class);
            } else if (this.directMappings.containsKey(target)) {
                return (Class) this.directMappings.get(target);
            } else {
                Class found;
                // Example: ArrayList with only a List validator registered misses the exact check,
                // walks AbstractList and its List interface, finds the validator and caches it
                // under ArrayList.
                if (target.isArray()) {
                    found = this.findMappedForType(this.arrayComponentMappings, target.getComponentType());
                } else {
                    found = this.findMappedForType(this.directMappings, target);
                }

                // Cache the result for later lookups.
                if (found != null) {
                    this.directMappings.put(target, found);
                }

                // Null when nothing matches; misses are not cached, so an unsupported target
                // repeats the walk on each call.
                return found;
            }
        }
    }
}
