/*
 * Evaluates the expression while parsing it, by recursive descent. evaluate strips spaces and
 * calls sum, which calls product, which calls unary, which calls primary; primary calls back into
 * sum for parentheses. Each level advances the shared cursor pos past what it reads, and evaluate
 * throws if any text is left over. Each instance serves one call only.
 */
package core;

/**
 * Evaluates the calculator's arithmetic: numbers, + - * /, a postfix % (hundredths), unary minus
 * and parentheses, with the usual precedence. Malformed input throws IllegalArgumentException;
 * division by zero gives an infinite or NaN result.
 */
public final class ExpressionEvaluator {

    private final String text;
    /**
     * Index of the next unread character; each parsing method returns with it just past the part
     * it consumed.
     */
    private int pos;

    private ExpressionEvaluator(String text) {
        this.text = text;
    }

    public static double evaluate(String expression) {
        if (expression == null) {
            throw new IllegalArgumentException("no expression");
        }
        // Removing the spaces joins digits, so "1 2" reads as the number 12.
        ExpressionEvaluator e = new ExpressionEvaluator(expression.replace(" ", ""));
        double value = e.sum();
        // Text the grammar cannot use stops the parse early, so the whole input must be consumed:
        // "2)" reads 2, stops at the ')' and throws "unexpected ')' at 1".
        if (e.pos != e.text.length()) {
            throw new IllegalArgumentException("unexpected '" + e.text.charAt(e.pos) + "' at " + e.pos);
        }
        return value;
    }

    private double sum() {
        double value = product();
        // Each loop folds the terms left to right, so "8-3-2" is (8-3)-2 = 3, not 8-(3-2).
        while (pos < text.length()) {
            char c = text.charAt(pos);
            if (c == '+') {
                pos++;
                value += product();
            } else if (c == '-') {
                pos++;
                value -= product();
            } else {
                break;
            }
        }
        return value;
    }

    private double product() {
        // Each operand comes from unary, so * and / bind tighter than + and -: in "2+3*4" product
        // reads 3*4 before sum adds it, giving 14.
        double value = unary();
        while (pos < text.length()) {
            char c = text.charAt(pos);
            if (c == '*') {
                pos++;
                value *= unary();
            } else if (c == '/') {
                pos++;
                value /= unary();
            } else {
                break;
            }
        }
        return value;
    }

    private double unary() {
        // The sign applies to the operand after any % is taken: "-50%" is -(50/100) = -0.5. Signs
        // may repeat, so "--3" gives 3.
        if (pos < text.length() && text.charAt(pos) == '-') {
            pos++;
            return -unary();
        }
        if (pos < text.length() && text.charAt(pos) == '+') {
            pos++;
            return unary();
        }
        double value = primary();
        // Each % divides again, so "50%%" gives 0.005.
        while (pos < text.length() && text.charAt(pos) == '%') {
            pos++;
            value /= 100;
        }
        return value;
    }

    private double primary() {
        if (pos < text.length() && text.charAt(pos) == '(') {
            pos++;
            // Parentheses restart at the lowest precedence, so "(1+2)*3" gives 9.
            double value = sum();
            if (pos >= text.length() || text.charAt(pos) != ')') {
                throw new IllegalArgumentException("missing ')'");
            }
            pos++;
            return value;
        }
        int start = pos;
        // The scan accepts any mix of digits and dots; "1.2.3" or "." reach parseDouble, whose
        // NumberFormatException is itself an IllegalArgumentException.
        while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.')) {
            pos++;
        }
        // Empty input ends up here, giving "number expected at 0"; so does an operator with no
        // operand, such as "2*".
        if (start == pos) {
            throw new IllegalArgumentException("number expected at " + pos);
        }
        return Double.parseDouble(text.substring(start, pos));
    }
}
