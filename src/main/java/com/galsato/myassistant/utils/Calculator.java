package com.galsato.myassistant.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galsato.myassistant.R;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * The calculator of R.layout.activity_calculator, for CalculatorActivity and
 * Utils.calculatorDialog. As on a pocket calculator, each operator is applied when the next one
 * or = is pressed, so 12 + 3 x 2 = gives 30.
 */
public class Calculator implements View.OnClickListener {

    /**
     * Every id listed must be in the layout. A missing one gives null here, and the constructor
     * throws.
     */
    private static final int[] KEYS = {R.id.key0, R.id.key1, R.id.key2, R.id.key3, R.id.key4,
            R.id.key5, R.id.key6, R.id.key7, R.id.key8, R.id.key9, R.id.keyDot, R.id.keyPlus,
            R.id.keyMinus, R.id.keyTimes, R.id.keyDivide, R.id.keyEquals, R.id.keyClear};

    private final TextView display;
    // The value so far and the operator waiting for its second number (null when none).
    private BigDecimal total;
    private String operator;
    // True while the display holds a number being typed, false while it shows a result.
    private boolean typing;

    public Calculator(View root) {
        display = root.findViewById(R.id.calcDisplay);
        for (int key : KEYS) {
            root.findViewById(key).setOnClickListener(this);
        }
        clear();
    }

    @Override
    public void onClick(View key) {
        // Every key holds one TextView with its symbol.
        String symbol = ((TextView) ((ViewGroup) key).getChildAt(0)).getText().toString();
        if (symbol.equals("C")) {
            clear();
        } else if (symbol.equals(".") || Character.isDigit(symbol.charAt(0))) {
            type(symbol);
        } else {
            operate(symbol);
        }
    }

    private void type(String symbol) {
        // After a result is shown, the next digit starts a new number instead of adding to the
        // result.
        String number = typing ? display.getText().toString() : "0";
        if (symbol.equals(".")) {
            if (!number.contains(".")) {
                number += symbol;
            }
        } else {
            // A lone "0" is replaced, so "0" then "5" gives "5". "0." then "5" gives "0.5".
            number = number.equals("0") ? symbol : number + symbol;
        }
        display.setText(number);
        typing = true;
    }

    /**
     * Applies the waiting operator to the typed number, then waits with the new one (none for =).
     */
    private void operate(String symbol) {
        // Two operators in a row only change the waiting operator: 5 + x 2 = gives 10.
        if (typing) {
            BigDecimal number = new BigDecimal(display.getText().toString());
            if (operator == null) {
                total = number;
            } else if (operator.equals("/") && number.signum() == 0) {
                clear();
                display.setText(R.string.divide_by_zero);
                return;
            } else {
                total = apply(total, operator, number);
            }
        }
        operator = symbol.equals("=") ? null : symbol;
        typing = false;
        // Trailing zeros are dropped and no exponent is shown: 1.50 shows as 1.5, and 1E+2 shows
        // as 100.
        display.setText(total.stripTrailingZeros().toPlainString());
    }

    private static BigDecimal apply(BigDecimal left, String operator, BigDecimal right) {
        switch (operator) {
            case "+":
                return left.add(right);
            case "-":
                return left.subtract(right);
            case "x":
                return left.multiply(right);
            default:
                // DECIMAL64 keeps 16 digits, so 1 / 3 gives 0.3333333333333333. Exact division
                // would throw on it.
                return left.divide(right, MathContext.DECIMAL64);
        }
    }

    private void clear() {
        total = BigDecimal.ZERO;
        operator = null;
        typing = false;
        display.setText("0");
    }
}
