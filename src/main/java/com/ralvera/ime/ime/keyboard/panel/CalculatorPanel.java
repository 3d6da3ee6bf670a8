/*
 * Calculator panel that builds an arithmetic expression from key taps in a StringBuilder,
 * evaluates it with ExpressionEvaluator when '=' is pressed, and hands results to a
 * CalculatorListener for sending, deleting past the expression, or closing. Every key except
 * delete, clear and back runs through the shared handler in bindKey. That handler rejects leading
 * or repeated operators and uses the evaluated flag to decide whether the next key continues from
 * the previous result or starts a new expression.
 */
package com.ralvera.ime.ime.keyboard.panel;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.ralvera.ime.R;
import com.ralvera.ime.databinding.PanelCalculatorBinding;

import callback.CalculatorListener;

import core.ExpressionEvaluator;
import ui.Refreshable;

public class CalculatorPanel extends FrameLayout implements Refreshable {
    private final Context context;
    CalculatorListener callback;
    private PanelCalculatorBinding binding;
    /**
     * Input typed so far, using the display symbols × and ÷; evaluate converts them before
     * parsing.
     */
    private StringBuilder expression = new StringBuilder();
    private boolean evaluated = false; // 是否已经计算过结果（等于值）

    public CalculatorPanel(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    /**
     * Maps the display operators to ASCII before evaluation, e.g. "6×2÷3" becomes "6*2/3".
     */
    private double evaluate(String toString) {
        toString = toString.replace("×", "*")
                .replace("÷", "/");
        return calculate(normalize(toString));
    }

    private double calculate(String toString) {
        return ExpressionEvaluator.evaluate(toString);
    }

    private String normalize(String toString) {
        toString = toString.replaceAll("", "");
        return toString;
    }

    private void initViews() {
        setLayoutParams(new LayoutParams(-1, -1));
        LayoutInflater.from(context).inflate(R.layout.panel_calculator, this, true);
        binding = PanelCalculatorBinding.bind(getRootView());
        // An empty click listener makes the panel clickable, so taps between keys do not fall
        // through to views below.
        setOnClickListener(v -> {

        });

        bindKey(binding.tv0, "0");
        bindKey(binding.tv1, "1");
        bindKey(binding.tv2, "2");
        bindKey(binding.tv3, "3");
        bindKey(binding.tv4, "4");
        bindKey(binding.tv5, "5");
        bindKey(binding.tv6, "6");
        bindKey(binding.tv7, "7");
        bindKey(binding.tv8, "8");
        bindKey(binding.tv9, "9");
        bindKey(binding.tv00, "00");
        bindKey(binding.tvDot, ".");
        bindKey(binding.tvPlus, "+");
        bindKey(binding.tvMinus, "-");
        bindKey(binding.tvMultiply, "×");
        bindKey(binding.tvDivide, "÷");
        bindKey(binding.tvEqual, "=");
        bindKey(binding.tvSend, "send");
        bindKey(binding.tvPercent, "%"); // 百分号

        // 删除按钮
        binding.ivDel.setOnClickListener(v -> {
            // Deletes within the expression first; only once the expression is empty does the key
            // act as a delete sent to the listener.
            if (expression.length() > 0) {
                expression.deleteCharAt(expression.length() - 1);
                updateDisplay();
            } else {
                callback.onDelete();
            }
        });

        // 清除按钮
        binding.ivClear.setOnClickListener(v -> {
            expression.setLength(0);
            updateDisplay();
            binding.tvResult.setText("0.0");
        });

        // 返回键盘
        binding.ivBack.setOnClickListener(v -> {
            if (callback != null) {
                callback.onClose();
            }
        });
    }

    /**
     * 判断是否是运算符
     */
    private boolean isOperator(String str) {
        // Only the four binary operators count here; '%', '.' and '=' do not.
        return str.equals("+") || str.equals("-") || str.equals("×") || str.equals("÷");
    }

    /**
     * 绑定按键点击事件
     */
    private void bindKey(View view, String key) {
        view.setOnClickListener(v -> {
            if ("=".equals(key)) {
                String expr = expression.toString();
                // Trailing operators are stripped before evaluating, so "12+3×" is evaluated as
                // "12+3". An input made only of operators, e.g. "-", becomes empty and the tap is
                // ignored.
                while (expr.length() > 0 && isOperator(expr.substring(expr.length() - 1))) {
                    expr = expr.substring(0, expr.length() - 1);
                }
                if (TextUtils.isEmpty(expr)) return;

                // Any evaluation exception blanks the result and leaves evaluated false, so the
                // next key appends to the expression instead of reusing a result.
                try {
                    double result = evaluate(expr);
                    binding.tvExpression.setText(expr);
                    binding.tvResult.setText("=" + formatResult(result));
                    evaluated = true;
                } catch (Exception e) {
                    binding.tvResult.setText("");
                    evaluated = false;
                }
            } else if ("send".equals(key)) {
                if (callback != null) {
                    // Sends the result text without its leading '=' marker, e.g. "=15" is sent as
                    // "15".
                    callback.onSend(binding.tvResult.getText().toString().replace("=", "").trim());
                }
            } else {
                // After '=' an operator continues from the result: with "=15" shown, pressing +
                // resets the expression to "15+".
                if (evaluated && isOperator(key)) {
                    // 延续计算
                    String prevResult = binding.tvResult.getText().toString();
                    if (!TextUtils.isEmpty(prevResult) && prevResult.startsWith("=")) {
                        String resultValue = prevResult.substring(1).trim();
                        expression.setLength(0);
                        expression.append(resultValue).append(key);
                        updateDisplay();
                        evaluated = false;
                        return;
                    }
                }
                // Percent is accepted only right after a digit or a dot, or, after '=', appended
                // to the previous result.
                if ("%".equals(key)) {
                    if (evaluated) {
                        String prevResult = binding.tvResult.getText().toString();
                        if (!TextUtils.isEmpty(prevResult) && prevResult.startsWith("=")) {
                            String resultValue = prevResult.substring(1).trim();
                            expression.setLength(0);
                            expression.append(resultValue).append("%");
                            updateDisplay();
                            evaluated = false;
                            return;
                        }
                    }
                    if (expression.length() == 0) return;
                    char last = expression.charAt(expression.length() - 1);
                    if (!Character.isDigit(last) && last != '.') return;
                }

                // 运算符防重复
                if (isOperator(key)) {
                    if (expression.length() == 0) {
                        if (key.equals("-")) {
                            // 允许负数：正常输入
                        } else {
                            evaluated = false;
                            return; // 其他运算符第一位不允许
                        }
                    } else if (isOperator(String.valueOf(expression.charAt(expression.length() - 1)))) {
                        evaluated = false;
                        return;
                    }
                }
                // 开始新输入
                if (evaluated && !isOperator(key)) {
                    expression.setLength(0);
                    evaluated = false;
                }

                expression.append(key);
                updateDisplay();
            }
        });
    }

    private String formatResult(double result) {
        // Whole results print without a fractional part, e.g. 12.0 shows as "12", while 2.5 keeps
        // the String.valueOf form.
        if (result == (long) result) {
            return String.format("%d", (long) result);
        } else {
            return String.valueOf(result);
        }
    }

    private void updateDisplay() {
        binding.tvExpression.setText("0.0");
        binding.tvResult.setText(expression.toString());
    }


    @Override
    public void refresh() {

    }

    public void setCallback(CalculatorListener callback) {
        this.callback = callback;
    }
}
