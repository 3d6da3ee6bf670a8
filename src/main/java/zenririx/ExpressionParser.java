package zenririx;

import java.math.BigDecimal;
import java.math.RoundingMode;

import core.ExpressionEvaluator;

/**
 * Finds the arithmetic expression that ends at the cursor and works out its value, for the
 * number keyboard's assist row. The keyboard's own signs − × ÷ count as - * /.
 */
public final class ExpressionParser {

    private static final String OPERATORS = "+-−×÷*/";

    private ExpressionParser() {
    }

    /**
     * Returns null when the text before the cursor does not end in an expression with at least
     * one operator or percent sign, or when it cannot be worked out. Example: "abc 12+3×4" gives
     * the expression "12+3×4", the result "24" and the equation "12+3×4=24".
     */
    public static ParsedExpression parse(CharSequence textBeforeCursor) {
        if (textBeforeCursor == null || textBeforeCursor.length() == 0) {
            return null;
        }
        String text = textBeforeCursor.toString();
        int start = text.length();
        while (start > 0 && isExpressionChar(text.charAt(start - 1))) {
            start--;
        }
        // A leading minus stays as the sign of the first number; other leading operators are
        // not part of the expression.
        while (start < text.length() && isOperator(text.charAt(start)) && !isMinus(text.charAt(start))
                || start < text.length() && text.charAt(start) == '%') {
            start++;
        }
        String expression = text.substring(start);
        if (expression.isEmpty()) {
            return null;
        }
        char last = expression.charAt(expression.length() - 1);
        if (!Character.isDigit(last) && last != '%' && last != '.') {
            return null;
        }
        boolean hasOperation = expression.indexOf('%') >= 0;
        for (int i = 1; i < expression.length() && !hasOperation; i++) {
            hasOperation = isOperator(expression.charAt(i));
        }
        if (!hasOperation) {
            return null;
        }
        String normalized = expression.replace('−', '-').replace('×', '*').replace('÷', '/');
        double value = ExpressionEvaluator.evaluate(normalized);
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return null;
        }
        return new ParsedExpression(expression, format(value));
    }

    /**
     * Whole values without a decimal point, others with at most ten decimals and no trailing
     * zeros: 24.0 gives "24", 1/3 gives "0.3333333333".
     */
    private static String format(double value) {
        BigDecimal decimal = new BigDecimal(value).setScale(10, RoundingMode.HALF_UP).stripTrailingZeros();
        if (decimal.signum() == 0) {
            return "0";
        }
        return decimal.toPlainString();
    }

    private static boolean isExpressionChar(char c) {
        return Character.isDigit(c) || c == '.' || c == '%' || isOperator(c);
    }

    private static boolean isOperator(char c) {
        return OPERATORS.indexOf(c) >= 0;
    }

    private static boolean isMinus(char c) {
        return c == '-' || c == '−';
    }

    public static final class ParsedExpression {
        private final String expression;
        private final String result;

        ParsedExpression(String expression, String result) {
            this.expression = expression;
            this.result = result;
        }

        /**
         * The text before the cursor that the expression was read from.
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
}
