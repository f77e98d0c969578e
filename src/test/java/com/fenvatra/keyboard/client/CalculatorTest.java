/*
 * Checks the overlay's calculator through KeyboardOverlay's static state. One test clicks drawn
 * buttons through Game. The others feed keys straight to calculatorPress and read the answer. Each
 * test begins with Game.start or Game.shown, which put back default state and an empty config, so
 * memory and tab never carry over from another test.
 */
package com.fenvatra.keyboard.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.Duration;
import java.util.List;

import org.junit.jupiter.api.Test;

class CalculatorTest {
    /** Types the expression into the calculator key by key and presses "=". */
    private static String calculate(String expression) {
        // C first clears the input, so each call evaluates only its own expression. Keys go one
        // code point at a time, so every superscript digit, √ or π is one key.
        KeyboardOverlay.calculatorPress("C");
        expression.codePoints().forEach(c -> KeyboardOverlay.calculatorPress(Character.toString(c)));
        KeyboardOverlay.calculatorPress("=");
        return KeyboardOverlay.getCalculatorAnswer();
    }

    @Test
    void keysBuildAnExpressionAnswerEditRememberAndSend() throws Exception {
        Game game = Game.shown();
        game.tap("±=");
        assertEquals(KeyboardOverlay.TAB_CALCULATOR, KeyboardOverlay.currentTab);
        // A digit button's text carries a "k" prefix that it strips before calculatorPress, so
        // tapping the shown "2" sends what calculate() sends directly. "=" leaves the input in
        // place and draws the answer.
        game.tap("C", "2", "+", "3", "×", "4", "=");
        assertEquals("2+3×4", KeyboardOverlay.getCalculatorInput());
        assertTrue(game.strings().contains("14"));
        game.tap("C", "1", "2", "←", "5", "6");
        assertEquals("156", KeyboardOverlay.getCalculatorInput());
        // A click in the input box between "1" and "5" (6 px a character from x 186) puts the caret there.
        game.host.click(192, 297);
        game.tap("0");
        assertEquals("1056", KeyboardOverlay.getCalculatorInput());

        // Memory starts at 0, so 0 + 1056 + 1056 − 1056 leaves 1056, and the file already holds it
        // without an explicit save.
        game.tap("M+", "M+", "M-");
        assertEquals("1056", Game.saved().get("calculatorMemory").getAsString());
        game.tap("C", "MR", "+", "1", "ENTER");
        assertEquals(List.of("1057"), game.sent);
        game.tap("MC");
        assertEquals("0", Game.saved().get("calculatorMemory").getAsString());

        game.tap("calculator");
        assertEquals(KeyboardOverlay.TAB_CALCULATOR_TIME, KeyboardOverlay.currentTab);
        // On the time calculator, "±=" counts as pressed on its own tab, so it goes back to the
        // tab of the language in use, which for English is TAB_MAIN.
        game.tap("±=");
        assertEquals(KeyboardOverlay.TAB_MAIN, KeyboardOverlay.currentTab);
    }

    @Test
    void precedenceImplicitMultiplicationAndPercent() throws Exception {
        Game.start();
        assertEquals("14", calculate("2+3×4"));
        assertEquals("14", calculate("2(3+4)"));
        assertEquals("21", calculate("(1+2)(3+4)"));
        // The second point starts a new number that multiplies implicitly: 1.2 × .3 = 0.36.
        assertEquals("0.36", calculate("1.2.3"));
        assertEquals("2.5", calculate("5÷2"));
        assertEquals("1", calculate("--1"));
        // A percent after + or − is taken of the left operand, so 200 ± 20 gives 220 or 180; after
        // × it is just 0.1, giving 20.
        assertEquals("220", calculate("200+10%"));
        assertEquals("180", calculate("200-10%"));
        assertEquals("20", calculate("200×10%"));
        assertEquals("180", calculate("200+-10%"));
        assertEquals("Error", calculate("2)"));
        assertEquals("Error", calculate("(2"));
        assertEquals("", calculate(""));
    }

    @Test
    void powersRootsAndFactorials() throws Exception {
        Game.start();
        assertEquals("1024", calculate("2¹⁰"));
        assertEquals("9", calculate("√9²"));
        assertEquals("-9", calculate("-3²"));
        assertEquals("1", calculate("0⁰"));
        assertEquals("0.00000095367431640625", calculate("0,5²⁰"));
        assertEquals("Error", calculate("√-4"));
        assertEquals("120", calculate("5!"));
        assertEquals("36", calculate("3!²"));
        assertEquals("1", calculate("0!"));
        assertEquals("Error", calculate("2.5!"));
        assertEquals("3.1415926535897932384626433832795", calculate("π"));
    }

    @Test
    void limitsDivisionByZeroAndShortening() throws Exception {
        Game.start();
        assertEquals("1000000000000000000000000000000000", calculate("10³³"));
        assertEquals("Error", calculate("10³³×10"));
        assertEquals("Error", calculate("9⁹⁹"));
        assertEquals("Error", assertTimeoutPreemptively(Duration.ofSeconds(10), () -> calculate("0,5⁹⁹⁹⁹⁹⁹⁹⁹")));
        assertEquals("Error", calculate("99!"));
        assertEquals("Error", calculate("1÷0"));
        // Answers are cut to 34 characters: "0." plus 32 threes, and "-0." plus 30 sixes whose
        // last digit is rounded up to 7.
        assertEquals("0." + "3".repeat(32), calculate("1÷3"));
        assertEquals("-0." + "6".repeat(30) + "7", calculate("-2÷3"));
        // The input takes at most 34 characters; a key past that is dropped.
        calculate("1".repeat(40));
        assertEquals(34, KeyboardOverlay.getCalculatorInput().length());
        // M+ stops at the limit, so MR can still insert the memory.
        calculate("10³³");
        for (int i = 0; i < 10; i++) KeyboardOverlay.calculatorPress("M+");
        KeyboardOverlay.calculatorPress("C");
        KeyboardOverlay.calculatorPress("MR");
        assertEquals("9" + "0".repeat(33), KeyboardOverlay.getCalculatorInput());
    }
}
