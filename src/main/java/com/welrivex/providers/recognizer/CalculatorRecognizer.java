/*
 * Answers spoken arithmetic on two integers. recognize first requires a calculator trigger word
 * anywhere in the text, then tries addition, subtraction, multiplication and division in that
 * order. Each operation tests two regular expressions that must match the whole text: one with the
 * operator between the numbers and one starting with a verb. The first one that matches replies
 * through VisionResponse with the text and result, or with a cannot-calculate message if parsing
 * or arithmetic throws.
 */
package com.welrivex.providers.recognizer;

import android.content.Context;
import android.util.Log;

import com.welrivex.R;
import com.welrivex.providers.VisionResponse;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;
import javax.inject.Singleton;
import dagger.hilt.android.qualifiers.ApplicationContext;

/**
 * Obsługa poleceń kalkulatora (np. dodaj, oblicz)
 */
@Singleton
public class CalculatorRecognizer extends BaseRecognizer {

    private final SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());

    @Inject
    public CalculatorRecognizer(@ApplicationContext Context _context, VisionResponse visionResponse) {
        super(_context, visionResponse);
    }

    @Override
    public boolean recognize(String text) {
        Log.i("Calculator text", text + " ");
        // The trigger only gates the check; an operation pattern must still match the entire text,
        // so extra words around the expression make recognize return false.
        String searchWord = findSentence(context.getResources().getStringArray(R.array.calculatorTrigger), text);
        if (searchWord == null) return false;
        if (summary(text)) return true;
        if (difference(text)) return true;
        if (multiply(text)) return true;
        if (division(text)) return true;
        // Reached when a trigger was present but no operation pattern matched the whole text.
        return false;
    }

    //dodawanie
    private boolean summary(String text) {
        // Infix form: "calculate 7 plus 5" gives group 2 = 7 and group 4 = 5. The number groups
        // also accept a lone or doubled minus, which parseInt rejects, and the catch turns that
        // into the error reply.
        Matcher matcher = Pattern.compile("(calculate|oblicz)?\\s?([-\\d]+)\\s(\\+|add to|add|plus|dodać|dodać do)\\s([-\\d]+)").matcher(text);
        // Verb-first form, such as "add 7 and 5". The matcher is reassigned only when the infix
        // form failed, and both forms put the operands in groups 2 and 4.
        if (matcher.matches() || (matcher = Pattern.compile("(summary|add|dodaj)\\s([-\\d]+)\\s(\\+|to|plus|do|i|and)\\s([-\\d]+)").matcher(text)).matches()) {
            try {
                int result = Integer.parseInt(matcher.group(2)) + Integer.parseInt(matcher.group(4));
                Log.i("Calculator result", result + "");
                visionResponse.onVisionResponse(context.getString(R.string.is_equal_to, text, result));
            } catch (Exception e) {
                e.printStackTrace();
                visionResponse.onVisionResponse(context.getString(R.string.cant_calculate_expression));
            }
            return true;
        }
        return false;
    }

    //odejmowanie
    private boolean difference(String text) {
        boolean trigger = false;
        Matcher matcher = Pattern.compile("(calculate|oblicz)?\\s?([-\\d]+)\\s(-|minus|subtract|and subtract|odjąć)\\s([-\\d]+)").matcher(text);
        // trigger records which pattern matched, because the verb-first form names the operands in
        // reverse order.
        if (matcher.matches() || (trigger = (matcher = Pattern.compile("(subtract|odejmij)\\s([-\\d]+)\\s(-|from|minus|od)\\s([-\\d]+)").matcher(text)).matches())) {
            try {
                int result;
                if (trigger) {
                    // "subtract 3 from 10" gives group 2 = 3 and group 4 = 10, so the result is 10
                    // - 3 = 7.
                    result = Integer.parseInt(matcher.group(4)) - Integer.parseInt(matcher.group(2));
                } else {
                    // "10 minus 3" gives group 2 = 10 and group 4 = 3, so the result is 7.
                    result = Integer.parseInt(matcher.group(2)) - Integer.parseInt(matcher.group(4));
                }
                Log.i("Calculator result", result + "");
                visionResponse.onVisionResponse(context.getString(R.string.is_equal_to, text, result));
            } catch (Exception e) {
                e.printStackTrace();
                visionResponse.onVisionResponse(context.getString(R.string.cant_calculate_expression));
            }
            return true;
        }
        return false;
    }

    //mnożenie
    private boolean multiply(String text) {
        Matcher matcher = Pattern.compile("(calculate|oblicz)?\\s?([-\\d]+)\\s(\\*|multiplied by|times|razy|pomnożone przez)\\s([-\\d]+)").matcher(text);
        // Verb-first form: "multiply 6 and 4" gives 24.
        if (matcher.matches() || (matcher = Pattern.compile("(multiply|pomnóż)\\s([-\\d]+)\\s(\\*|and|razy|i)\\s([-\\d]+)").matcher(text)).matches()) {
            try {
                // Multiplied as long, as the product of two ints may not fit in an int.
                long result = (long) Integer.parseInt(matcher.group(2)) * Integer.parseInt(matcher.group(4));
                Log.i("Calculator result", result + "");
                visionResponse.onVisionResponse(context.getString(R.string.is_equal_to, text, result));
            } catch (Exception e) {
                e.printStackTrace();
                visionResponse.onVisionResponse(context.getString(R.string.cant_calculate_expression));
            }
            return true;
        }
        return false;
    }

    //dzielenie
    private boolean division(String text) {
        Matcher matcher = Pattern.compile("(calculate|oblicz)?\\s?([-\\d]+)\\s(/|divided by|podzielić na|przez|podzielić przez|podzielone na|podzielone przez)\\s([-\\d]+)").matcher(text);
        if (matcher.matches() || (matcher = Pattern.compile("(divide|podziel)\\s([-\\d]+)\\s(/|by|przez|na)\\s([-\\d]+)").matcher(text)).matches()) {
            try {
                // Integer division truncates toward zero, so "7 / 2" gives 3. A zero divisor
                // throws ArithmeticException, and the catch sends the cannot-calculate reply.
                int result = Integer.parseInt(matcher.group(2)) / Integer.parseInt(matcher.group(4));
                Log.i("Calculator result", result + "");
                visionResponse.onVisionResponse(context.getString(R.string.is_equal_to, text, result));
            } catch (Exception e) {
                e.printStackTrace();
                visionResponse.onVisionResponse(context.getString(R.string.cant_calculate_expression));
            }
            return true;
        }
        return false;
    }
}
