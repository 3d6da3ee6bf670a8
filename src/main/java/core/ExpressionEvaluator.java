package core;

/**
 * Evaluates a plain arithmetic expression: decimal numbers, + - * /, a percent sign after a
 * number (50% is 0.5) and a sign before a number. * and / bind tighter than + and -, and
 * operators of one level run left to right, so 2+3*4 is 14 and 8/2/2 is 2. Anything else, a
 * missing operand or a division by zero throws.
 */
public final class ExpressionEvaluator {

    private final String text;
    private int pos;

    private ExpressionEvaluator(String text) {
        this.text = text;
    }

    public static double evaluate(String expression) {
        ExpressionEvaluator evaluator = new ExpressionEvaluator(expression.replace(" ", ""));
        double value = evaluator.parseSum();
        if (evaluator.pos != evaluator.text.length()) {
            throw new IllegalArgumentException("Unexpected '" + evaluator.text.charAt(evaluator.pos) + "' in " + expression);
        }
        return value;
    }

    private double parseSum() {
        double value = parseProduct();
        while (pos < text.length()) {
            char op = text.charAt(pos);
            if (op != '+' && op != '-') {
                break;
            }
            pos++;
            double right = parseProduct();
            value = op == '+' ? value + right : value - right;
        }
        return value;
    }

    private double parseProduct() {
        double value = parseSigned();
        while (pos < text.length()) {
            char op = text.charAt(pos);
            if (op != '*' && op != '/') {
                break;
            }
            pos++;
            double right = parseSigned();
            if (op == '*') {
                value = value * right;
            } else {
                if (right == 0) {
                    throw new ArithmeticException("Division by zero");
                }
                value = value / right;
            }
        }
        return value;
    }

    private double parseSigned() {
        if (pos < text.length() && (text.charAt(pos) == '-' || text.charAt(pos) == '+')) {
            char sign = text.charAt(pos++);
            double value = parseSigned();
            return sign == '-' ? -value : value;
        }
        return parseNumber();
    }

    private double parseNumber() {
        int start = pos;
        while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.')) {
            pos++;
        }
        if (start == pos) {
            throw new IllegalArgumentException("Number expected at " + start + " in " + text);
        }
        double value = Double.parseDouble(text.substring(start, pos));
        if (pos < text.length() && text.charAt(pos) == '%') {
            pos++;
            value = value / 100;
        }
        return value;
    }
}
