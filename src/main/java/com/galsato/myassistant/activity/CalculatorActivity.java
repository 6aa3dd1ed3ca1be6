package com.galsato.myassistant.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.galsato.myassistant.R;
import com.galsato.myassistant.utils.Calculator;

/**
 * The drawer's calculator; the note editor shows the same one in a dialog (Utils.calculatorDialog).
 */
public class CalculatorActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculator);
        // android.R.id.content is the root holding activity_calculator, so the Calculator gets the
        // whole layout.
        new Calculator(findViewById(android.R.id.content));
    }
}
