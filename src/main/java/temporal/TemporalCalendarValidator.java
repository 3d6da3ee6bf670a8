package temporal;

import java.util.Calendar;

import app.annotation.RuntimeMarkerF;

import reflect.types.ConstraintValidator;

/**
 * Temporal check (RuntimeMarkerF) of Calendar values; TargetClassRegistry picks it by that value type.
 */
public class TemporalCalendarValidator implements ConstraintValidator<RuntimeMarkerF, Calendar> {
}
