package numeric;

import java.math.BigDecimal;

import app.annotation.RuntimeMarkerB;

import reflect.types.ConstraintValidator;

/**
 * Numeric check (RuntimeMarkerB) of BigDecimal values; TargetClassRegistry picks it by that value type.
 */
public class NumericDecimalValidator implements ConstraintValidator<RuntimeMarkerB, BigDecimal> {
}
