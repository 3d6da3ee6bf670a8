package temporal;

import java.util.Date;

import app.annotation.RuntimeMarkerF;

import reflect.types.ConstraintValidator;

/**
 * Temporal check (RuntimeMarkerF) of Date values; TargetClassRegistry picks it by that value type.
 */
public class TemporalDateValidator implements ConstraintValidator<RuntimeMarkerF, Date> {
}
