package numeric;

import java.math.BigInteger;

import app.annotation.RuntimeMarkerB;

import reflect.types.ConstraintValidator;

/**
 * Numeric check (RuntimeMarkerB) of BigInteger values; TargetClassRegistry picks it by that value type.
 */
public class NumericIntegerValidator implements ConstraintValidator<RuntimeMarkerB, BigInteger> {
}
