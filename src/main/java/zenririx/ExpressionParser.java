package zenririx;

import core.ExpressionEvaluator;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Finds the arithmetic just before the cursor on the number keyboard, e.g. "price 12×3+4" gives
 * the expression "12×3+4", its result "40" and the equation "12×3+4=40". The keyboard's signs
 * + − × ÷ % are read as well as + - * /.
 */
public final class ExpressionParser {

    private ExpressionParser() {
    }

    public static final class ParsedExpression {
        private final String expression;
        private final String result;

        ParsedExpression(String expression, String result) {
            this.expression = expression;
            this.result = result;
        }

        /**
         * The expression as it stands before the cursor.
         */
        public String getExpression() {
            return expression;
        }

        public String getResult() {
            return result;
        }

        public String getEquation() {
            return expression + "=" + result;
        }
    }

    /**
     * The longest run of digits, points and operators that ends at the cursor, holds at least one
     * operator and evaluates to a finite number; null when there is none.
     */
    public static ParsedExpression parse(CharSequence beforeCursor) {
        if (beforeCursor == null) {
            return null;
        }
        String text = beforeCursor.toString();
        int start = text.length();
        while (start > 0 && isExpressionChar(text.charAt(start - 1))) {
            start--;
        }
        // Leading operators (other than a minus sign) belong to no operand.
        while (start < text.length() && isOperator(text.charAt(start)) && text.charAt(start) != '-'
                && text.charAt(start) != '\u2212') {
            start++;
        }
        String expression = text.substring(start);
        if (!hasOperator(expression)) {
            return null;
        }
        try {
            double value = ExpressionEvaluator.evaluate(normalize(expression));
            if (Double.isNaN(value) || Double.isInfinite(value)) {
                return null;
            }
            return new ParsedExpression(expression, format(value));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static boolean isExpressionChar(char c) {
        return Character.isDigit(c) || c == '.' || isOperator(c);
    }

    private static boolean isOperator(char c) {
        return c == '+' || c == '-' || c == '*' || c == '/' || c == '%'
                || c == '\u2212' || c == '\u00d7' || c == '\u00f7';
    }

    /**
     * An operator after the first character: a lone "-5" or "5%" alone is not a calculation.
     */
    private static boolean hasOperator(String expression) {
        for (int i = 1; i < expression.length(); i++) {
            char c = expression.charAt(i);
            if (isOperator(c) && c != '%') {
                return true;
            }
        }
        return false;
    }

    private static String normalize(String expression) {
        return expression.replace('\u2212', '-').replace('\u00d7', '*').replace('\u00f7', '/');
    }

    /**
     * Whole numbers without a point; others with at most ten decimals and no trailing zeros.
     */
    private static String format(double value) {
        BigDecimal d = new BigDecimal(value).setScale(10, RoundingMode.HALF_UP).stripTrailingZeros();
        if (d.scale() < 0) {
            d = d.setScale(0);
        }
        return d.toPlainString();
    }
}
