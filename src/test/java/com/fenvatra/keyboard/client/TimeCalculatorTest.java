/*
 * Drives the time calculator through static KeyboardOverlay calls and, in one test, through taps
 * on the drawn overlay. Expressions mix numbers with time units and answer in an output unit, min
 * after Game.start; the arrow key cycles that unit and saves it.
 */
package com.fenvatra.keyboard.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class TimeCalculatorTest {
    /**
     * C comes first so that input left by an earlier call does not prefix the expression; the
     * whole expression goes in as one press, and = evaluates it.
     */
    private static String calculate(String expression) {
        KeyboardOverlay.timeCalculatorPress("C");
        KeyboardOverlay.timeCalculatorPress(expression);
        KeyboardOverlay.timeCalculatorPress("=");
        return KeyboardOverlay.getTimeCalculatorAnswer();
    }

    @Test
    void unitsAddUpInTheOutputUnitWhichTheArrowCyclesAndSaves() throws Exception {
        Game game = Game.shown();
        game.tap("±=");
        game.tap("calculator");
        assertEquals(KeyboardOverlay.TAB_CALCULATOR_TIME, KeyboardOverlay.currentTab);
        game.tap("C", "1", "h", "+", "3", "0", "min", "=");
        assertEquals("1h+30min", KeyboardOverlay.getTimeCalculatorInput());
        // 1 h plus 30 min is 90 in the default unit, minutes; the arrow then gives 90 / 60 = 1.5
        // h.
        assertEquals("90", KeyboardOverlay.getTimeCalculatorAnswer());
        game.tap("→");
        assertEquals("1.5", KeyboardOverlay.getTimeCalculatorAnswer());
        assertEquals("h", Game.saved().get("timeCalculatorOutputUnit").getAsString());
        assertTrue(game.strings().containsAll(List.of("1.5", "h")));
        // Backspace takes the whole unit before the caret.
        game.tap("←");
        assertEquals("1h+30", KeyboardOverlay.getTimeCalculatorInput());
        game.tap("←");
        assertEquals("1h+3", KeyboardOverlay.getTimeCalculatorInput());
        game.tap("±=");
        assertEquals(KeyboardOverlay.TAB_MAIN, KeyboardOverlay.currentTab);
    }

    @Test
    void unitRules() throws Exception {
        Game.start();
        assertEquals("90", calculate("1h+30min"));
        assertEquals("90", calculate("2h-30min"));
        assertEquals("90", calculate("1,5h"));
        assertEquals("360", calculate("2×3h"));
        assertEquals("360", calculate("2(3h)"));
        assertEquals("30", calculate("1h÷2"));
        assertEquals("2", calculate("1h÷30min"));
        // 43200 min is 30 × 24 × 60, so a month counts as 30 days.
        assertEquals("43200", calculate("1mo"));
        // One millisecond is 1/60000 min, answered as a long decimal that is rounded in its last
        // digit.
        assertEquals("0.00001666666666666666666666666667", calculate("1ms"));
        KeyboardOverlay.setTimeCalculatorOutputUnit("s");
        assertEquals("7200", calculate("2h"));
        // A ratio of two times has no unit, so no output unit converts it.
        assertEquals("2", calculate("1h÷30min"));
        KeyboardOverlay.timeCalculatorPress("→");
        assertEquals("2", KeyboardOverlay.getTimeCalculatorAnswer());
        KeyboardOverlay.setTimeCalculatorOutputUnit("fortnight");
        // After the unknown name, the unit reads min rather than fortnight.
        assertEquals("min", KeyboardOverlay.getTimeCalculatorOutputUnit());
        KeyboardOverlay.timeCalculatorPress("C");
        KeyboardOverlay.timeCalculatorPress("5ms");
        KeyboardOverlay.timeCalculatorPress("←");
        // As with min, backspace removes ms whole and leaves the number.
        assertEquals("5", KeyboardOverlay.getTimeCalculatorInput());
    }

    @Test
    void malformedExpressionsAnswerError() throws Exception {
        Game.start();
        // Each expression breaks one rule: a space, a time times a time, no unit, two terms with
        // no operator, a leading minus, division by zero, two decimal points, a time plus a bare
        // number, an unclosed bracket, or a number divided by a time.
        for (String expression : new String[] {"5 min", "2h×3h", "2×3", "1h30min", "-5min", "1h÷0", "1.5.2h",
                "1h+2", "(1h", "2÷1h"}) {
            assertEquals("Error", calculate(expression), expression);
        }
        assertEquals("", calculate(""));
    }
}
