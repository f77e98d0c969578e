/*
 * Builds fixed sets of on-screen buttons and sliders once, at class initialization, as static
 * arrays that the rest of the client reads. There is a letter grid per language, control, number
 * and symbol rows, two calculator pads, and the buttons of the customization, texture, custom
 * texture and statistics screens. Every entry is built from literal numbers and a label string,
 * and nothing is computed at run time. In the letter grids the first argument grows by 17 along a
 * row while the third is 15, and the second grows by 22 between rows while the fourth is 20. So if
 * those pairs are position and size, neighbouring keys keep a 2-unit gap. The letter grids differ
 * in length, for example 26 entries in BUTTONS and 30 in GERMAN. Each array field is final but its
 * slots are not, so writing into one changes it for every reader.
 */
package com.fenvatra.keyboard.client;

import com.fenvatra.keyboard.client.gui.KeyboardButton;
import com.fenvatra.keyboard.client.gui.KeyboardSlider;

/**
 * The definition of key buttons on a keyboard.
 */
public class KeyboardLayout {
    /** Default keyboard button layout for RUS Caps. */
    public static final KeyboardButton[] RUSSIAN = new KeyboardButton[] {
            new KeyboardButton(212, 300, 15, 20, "Й"), new KeyboardButton(229, 300, 15, 20, "Ц"), new KeyboardButton(246, 300, 15, 20, "У"),
            new KeyboardButton(263, 300, 15, 20, "К"), new KeyboardButton(280, 300, 15, 20, "Е"), new KeyboardButton(297, 300, 15, 20, "Н"),
            new KeyboardButton(314, 300, 15, 20, "Г"), new KeyboardButton(331, 300, 15, 20, "Ш"), new KeyboardButton(348, 300, 15, 20, "Щ"),
            new KeyboardButton(365, 300, 15, 20, "З"), new KeyboardButton(382, 300, 15, 20, "Х"), new KeyboardButton(212, 322, 15, 20, "Ф"),
            new KeyboardButton(229, 322, 15, 20, "Ы"), new KeyboardButton(246, 322, 15, 20, "В"), new KeyboardButton(263, 322, 15, 20, "А"),
            new KeyboardButton(280, 322, 15, 20, "П"), new KeyboardButton(297, 322, 15, 20, "Р"), new KeyboardButton(314, 322, 15, 20, "О"),
            new KeyboardButton(331, 322, 15, 20, "Л"), new KeyboardButton(348, 322, 15, 20, "Д"), new KeyboardButton(365, 322, 15, 20, "Ж"),
            new KeyboardButton(382, 322, 15, 20, "Э"), new KeyboardButton(220, 344, 15, 20, "Я"), new KeyboardButton(237, 344, 15, 20, "Ч"),
            new KeyboardButton(254, 344, 15, 20, "С"), new KeyboardButton(271, 344, 15, 20, "М"), new KeyboardButton(288, 344, 15, 20, "И"),
            new KeyboardButton(305, 344, 15, 20, "Т"), new KeyboardButton(322, 344, 15, 20, "Ь"), new KeyboardButton(339, 344, 15, 20, "Б"),
            new KeyboardButton(356, 344, 15, 20, "Ю"), new KeyboardButton(373, 344, 15, 20, "Ъ"),
    };

    /** Default keyboard button layout for UKR Caps. */
    public static final KeyboardButton[] UKRAINIAN = new KeyboardButton[] {
            new KeyboardButton(212, 300, 15, 20, "Й"), new KeyboardButton(229, 300, 15, 20, "Ц"), new KeyboardButton(246, 300, 15, 20, "У"),
            new KeyboardButton(263, 300, 15, 20, "К"), new KeyboardButton(280, 300, 15, 20, "Е"), new KeyboardButton(297, 300, 15, 20, "Н"),
            new KeyboardButton(314, 300, 15, 20, "Г"), new KeyboardButton(331, 300, 15, 20, "Ш"), new KeyboardButton(348, 300, 15, 20, "Щ"),
            new KeyboardButton(365, 300, 15, 20, "З"), new KeyboardButton(382, 300, 15, 20, "Х"), new KeyboardButton(212, 322, 15, 20, "Ф"),
            new KeyboardButton(229, 322, 15, 20, "І"), new KeyboardButton(246, 322, 15, 20, "В"), new KeyboardButton(263, 322, 15, 20, "А"),
            new KeyboardButton(280, 322, 15, 20, "П"), new KeyboardButton(297, 322, 15, 20, "Р"), new KeyboardButton(314, 322, 15, 20, "О"),
            new KeyboardButton(331, 322, 15, 20, "Л"), new KeyboardButton(348, 322, 15, 20, "Д"), new KeyboardButton(365, 322, 15, 20, "Ж"),
            new KeyboardButton(382, 322, 15, 20, "Є"), new KeyboardButton(220, 344, 15, 20, "Я"), new KeyboardButton(237, 344, 15, 20, "Ч"),
            new KeyboardButton(254, 344, 15, 20, "С"), new KeyboardButton(271, 344, 15, 20, "М"), new KeyboardButton(288, 344, 15, 20, "И"),
            new KeyboardButton(305, 344, 15, 20, "Т"), new KeyboardButton(322, 344, 15, 20, "Ь"), new KeyboardButton(339, 344, 15, 20, "Б"),
            new KeyboardButton(356, 344, 15, 20, "Ю"), new KeyboardButton(373, 344, 15, 20, "Ї"),
    };

    /** Default keyboard button layout for FRE Caps. */
    public static final KeyboardButton[] FRENCH = new KeyboardButton[] {
            new KeyboardButton(212, 300, 15, 20, "A"), new KeyboardButton(229, 300, 15, 20, "Z"), new KeyboardButton(246, 300, 15, 20, "E"),
            new KeyboardButton(263, 300, 15, 20, "R"), new KeyboardButton(280, 300, 15, 20, "T"), new KeyboardButton(297, 300, 15, 20, "Y"),
            new KeyboardButton(314, 300, 15, 20, "U"), new KeyboardButton(331, 300, 15, 20, "I"), new KeyboardButton(348, 300, 15, 20, "O"),
            new KeyboardButton(365, 300, 15, 20, "P"), new KeyboardButton(382, 300, 15, 20, "É"),

            new KeyboardButton(212, 322, 15, 20, "Q"), new KeyboardButton(229, 322, 15, 20, "S"), new KeyboardButton(246, 322, 15, 20, "D"),
            new KeyboardButton(263, 322, 15, 20, "F"), new KeyboardButton(280, 322, 15, 20, "G"), new KeyboardButton(297, 322, 15, 20, "H"),
            new KeyboardButton(314, 322, 15, 20, "J"), new KeyboardButton(331, 322, 15, 20, "K"), new KeyboardButton(348, 322, 15, 20, "L"),
            new KeyboardButton(365, 322, 15, 20, "M"), new KeyboardButton(382, 322, 15, 20, "Ç"),

            new KeyboardButton(236, 344, 15, 20, "W"), new KeyboardButton(253, 344, 15, 20, "X"), new KeyboardButton(270, 344, 15, 20, "C"),
            new KeyboardButton(287, 344, 15, 20, "V"), new KeyboardButton(304, 344, 15, 20, "B"), new KeyboardButton(321, 344, 15, 20, "N"),
            new KeyboardButton(338, 344, 15, 20, "À"), new KeyboardButton(355, 344, 15, 20, "È"), new KeyboardButton(372, 344, 15, 20, "Ù"),
    };

    /** Default keyboard button layout for SPA Caps. */
    public static final KeyboardButton[] SPANISH = new KeyboardButton[] {
            new KeyboardButton(212, 300, 15, 20, "Q"), new KeyboardButton(229, 300, 15, 20, "W"), new KeyboardButton(246, 300, 15, 20, "E"),
            new KeyboardButton(263, 300, 15, 20, "R"), new KeyboardButton(280, 300, 15, 20, "T"), new KeyboardButton(297, 300, 15, 20, "Y"),
            new KeyboardButton(314, 300, 15, 20, "U"), new KeyboardButton(331, 300, 15, 20, "I"), new KeyboardButton(348, 300, 15, 20, "O"),
            new KeyboardButton(365, 300, 15, 20, "P"), new KeyboardButton(382, 300, 15, 20, "Ñ"),

            new KeyboardButton(212, 322, 15, 20, "A"), new KeyboardButton(229, 322, 15, 20, "S"), new KeyboardButton(246, 322, 15, 20, "D"),
            new KeyboardButton(263, 322, 15, 20, "F"), new KeyboardButton(280, 322, 15, 20, "G"), new KeyboardButton(297, 322, 15, 20, "H"),
            new KeyboardButton(314, 322, 15, 20, "J"), new KeyboardButton(331, 322, 15, 20, "K"), new KeyboardButton(348, 322, 15, 20, "L"),
            new KeyboardButton(365, 322, 15, 20, "Á"), new KeyboardButton(382, 322, 15, 20, "Ü"),

            new KeyboardButton(219, 344, 15, 20, "Z"), new KeyboardButton(236, 344, 15, 20, "X"), new KeyboardButton(253, 344, 15, 20, "C"),
            new KeyboardButton(270, 344, 15, 20, "V"), new KeyboardButton(287, 344, 15, 20, "B"), new KeyboardButton(304, 344, 15, 20, "N"),
            new KeyboardButton(321, 344, 15, 20, "M"), new KeyboardButton(338, 344, 15, 20, "É"), new KeyboardButton(355, 344, 15, 20, "Í"),
            new KeyboardButton(372, 344, 15, 20, "Ó"),
    };

    /** Default keyboard button layout for GER Caps. */
    public static final KeyboardButton[] GERMAN = new KeyboardButton[] {
            new KeyboardButton(212, 300, 15, 20, "Q"), new KeyboardButton(229, 300, 15, 20, "W"), new KeyboardButton(246, 300, 15, 20, "E"),
            new KeyboardButton(263, 300, 15, 20, "R"), new KeyboardButton(280, 300, 15, 20, "T"), new KeyboardButton(297, 300, 15, 20, "Z"),
            new KeyboardButton(314, 300, 15, 20, "U"), new KeyboardButton(331, 300, 15, 20, "I"), new KeyboardButton(348, 300, 15, 20, "O"),
            new KeyboardButton(365, 300, 15, 20, "P"), new KeyboardButton(382, 300, 15, 20, "Ü"),

            new KeyboardButton(219, 322, 15, 20, "A"), new KeyboardButton(236, 322, 15, 20, "S"), new KeyboardButton(253, 322, 15, 20, "D"),
            new KeyboardButton(270, 322, 15, 20, "F"), new KeyboardButton(287, 322, 15, 20, "G"), new KeyboardButton(304, 322, 15, 20, "H"),
            new KeyboardButton(321, 322, 15, 20, "J"), new KeyboardButton(338, 322, 15, 20, "K"), new KeyboardButton(355, 322, 15, 20, "L"),
            new KeyboardButton(372, 322, 15, 20, "Ö"), new KeyboardButton(389, 322, 15, 20, "Ä"),

            new KeyboardButton(236, 344, 15, 20, "Y"), new KeyboardButton(253, 344, 15, 20, "X"), new KeyboardButton(270, 344, 15, 20, "C"),
            new KeyboardButton(287, 344, 15, 20, "V"), new KeyboardButton(304, 344, 15, 20, "B"), new KeyboardButton(321, 344, 15, 20, "N"),
            new KeyboardButton(338, 344, 15, 20, "M"), new KeyboardButton(355, 344, 15, 20, "ß"),
    };

    /** Top and bottom buttons available on the keyboard (excluding the normal ones). */
    static final KeyboardButton[] systemButtons = new KeyboardButton[] {
            new KeyboardButton(425, 275, 20, 20, "CLOSE"),
            new KeyboardButton(165, 370, 20, 20, "≡", 2),
            new KeyboardButton(165, 344, 12, 20, "±=", 8),

            // calculator
            new KeyboardButton(412, 381, 35, 20, "calculator"),
    };

    /** Control buttons: language, SHIFT, SPACE, backspace, ENTER and symbols. */
    static final KeyboardButton[] CONTROL_BUTTONS = new KeyboardButton[] {
            new KeyboardButton(190, 370, 35, 20, "\uD83C\uDF10"),
            new KeyboardButton(230, 370, 35, 20, "SHIFT"),
            new KeyboardButton(270, 370, 80, 20, "SPACE"),
            new KeyboardButton(355, 370, 35, 20, "←"),
            new KeyboardButton(395, 370, 40, 20, "ENTER"),
            new KeyboardButton(180, 344, 35, 20, "?123"),
    };

    /** Numbers for main keys. */
    static final KeyboardButton[] NUMBER_BUTTONS = new KeyboardButton[] {
            new KeyboardButton(220, 278, 15, 20, "1"), new KeyboardButton(237, 278, 15, 20, "2"),
            new KeyboardButton(254, 278, 15, 20, "3"), new KeyboardButton(271, 278, 15, 20, "4"),
            new KeyboardButton(288, 278, 15, 20, "5"), new KeyboardButton(305, 278, 15, 20, "6"),
            new KeyboardButton(322, 278, 15, 20, "7"), new KeyboardButton(339, 278, 15, 20, "8"),
            new KeyboardButton(356, 278, 15, 20, "9"), new KeyboardButton(373, 278, 15, 20, "0"),
    };

    /** Calculator buttons. */
    static final KeyboardButton[] CALCULATOR_BUTTONS = new KeyboardButton[] {
            // left side
            new KeyboardButton(190, 335, 15, 20, "k1"), new KeyboardButton(210, 335, 15, 20, "k2"),
            new KeyboardButton(230, 335, 15, 20, "k3"), new KeyboardButton(250, 335, 15, 20, "k+"),
            new KeyboardButton(270, 335, 15, 20, "k("), new KeyboardButton(290, 335, 15, 20, "k)"),

            new KeyboardButton(190, 358, 15, 20, "k4"), new KeyboardButton(210, 358, 15, 20, "k5"),
            new KeyboardButton(230, 358, 15, 20, "k6"), new KeyboardButton(250, 358, 15, 20, "k-"),
            new KeyboardButton(270, 358, 15, 20, "k×"), new KeyboardButton(290, 358, 15, 20, "k÷"),

            new KeyboardButton(190, 381, 15, 20, "k7"), new KeyboardButton(210, 381, 15, 20, "k8"),
            new KeyboardButton(230, 381, 15, 20, "k9"), new KeyboardButton(250, 381, 15, 20, "k0"),
            new KeyboardButton(270, 381, 15, 20, "k="), new KeyboardButton(290, 381, 15, 20, "k←"),

            // right side
            new KeyboardButton(310, 335, 15, 20, "k√"), new KeyboardButton(327, 335, 15, 20, "k!"),
            new KeyboardButton(344, 335, 15, 20, "k%"), new KeyboardButton(361, 335, 15, 20, "k,"),
            new KeyboardButton(310, 358, 15, 20, "k¹"), new KeyboardButton(327, 358, 15, 20, "k²"),
            new KeyboardButton(344, 358, 15, 20, "k³"), new KeyboardButton(361, 358, 15, 20, "k⁴"),
            new KeyboardButton(310, 381, 15, 20, "k⁵"), new KeyboardButton(327, 381, 15, 20, "k⁶"),
            new KeyboardButton(344, 381, 15, 20, "k⁷"), new KeyboardButton(361, 381, 15, 20, "k⁸"),
            new KeyboardButton(378, 381, 15, 20, "k⁹"), new KeyboardButton(395, 381, 15, 20, "k⁰"),

            // col 3
            new KeyboardButton(378, 335, 15, 20, "kπ"), new KeyboardButton(395, 335, 15, 20, "kC"),
            new KeyboardButton(378, 358, 15, 20, "ke"), new KeyboardButton(395, 358, 40, 20, "kENTER"),

            // col 4
            new KeyboardButton(412, 335, 15, 20, "cM+"), new KeyboardButton(429, 335, 15, 20, "cM-"),
            new KeyboardButton(416, 312, 15, 20, "cMR"), new KeyboardButton(433, 312, 15, 20, "cMC"),
    };

    /** Time calculator buttons. */
    static final KeyboardButton[] TIME_CALCULATOR_BUTTONS = new KeyboardButton[] {
            // left side
            new KeyboardButton(190, 335, 15, 20, "kt1"), new KeyboardButton(210, 335, 15, 20, "kt2"),
            new KeyboardButton(230, 335, 15, 20, "kt3"), new KeyboardButton(250, 335, 15, 20, "kt+"),
            new KeyboardButton(270, 335, 15, 20, "kt("),

            new KeyboardButton(190, 358, 15, 20, "kt4"), new KeyboardButton(210, 358, 15, 20, "kt5"),
            new KeyboardButton(230, 358, 15, 20, "kt6"), new KeyboardButton(250, 358, 15, 20, "kt-"),
            new KeyboardButton(270, 358, 15, 20, "kt)"),

            new KeyboardButton(190, 381, 15, 20, "kt7"), new KeyboardButton(210, 381, 15, 20, "kt8"),
            new KeyboardButton(230, 381, 15, 20, "kt9"), new KeyboardButton(270, 381, 15, 20, "kt×"),
            new KeyboardButton(350, 381, 15, 20, "kt←"),

            new KeyboardButton(250, 381, 15, 20, "kt0"), new KeyboardButton(310, 381, 15, 20, "kt,"),
            new KeyboardButton(330, 381, 15, 20, "kt="), new KeyboardButton(290, 381, 15, 20, "kt÷"),

            // time units
            new KeyboardButton(290, 335, 18, 20, "ktns"), new KeyboardButton(310, 335, 18, 20, "ktus"),
            new KeyboardButton(330, 335, 18, 20, "ktms"), new KeyboardButton(350, 335, 18, 20, "kts"),
            new KeyboardButton(370, 335, 18, 20, "ktmin"),

            new KeyboardButton(290, 358, 18, 20, "kth"), new KeyboardButton(310, 358, 18, 20, "ktd"),
            new KeyboardButton(330, 358, 18, 20, "ktwk"), new KeyboardButton(350, 358, 18, 20, "ktmo"),
            new KeyboardButton(370, 358, 18, 20, "ktyr"), new KeyboardButton(390, 358, 18, 20, "ktC"),

            new KeyboardButton(370, 381, 40, 20, "ktENTER"),
            new KeyboardButton(435, 318, 5, 10, "kt→"),
    };

    /** Letter buttons. */
    static final KeyboardButton[] BUTTONS = new KeyboardButton[] {
            new KeyboardButton(212, 300, 15, 20, "Q"), new KeyboardButton(229, 300, 15, 20, "W"), new KeyboardButton(246, 300, 15, 20, "E"),
            new KeyboardButton(263, 300, 15, 20, "R"), new KeyboardButton(280, 300, 15, 20, "T"), new KeyboardButton(297, 300, 15, 20, "Y"),
            new KeyboardButton(314, 300, 15, 20, "U"), new KeyboardButton(331, 300, 15, 20, "I"), new KeyboardButton(348, 300, 15, 20, "O"),
            new KeyboardButton(365, 300, 15, 20, "P"),

            new KeyboardButton(219, 322, 15, 20, "A"), new KeyboardButton(236, 322, 15, 20, "S"), new KeyboardButton(253, 322, 15, 20, "D"),
            new KeyboardButton(270, 322, 15, 20, "F"), new KeyboardButton(287, 322, 15, 20, "G"), new KeyboardButton(304, 322, 15, 20, "H"),
            new KeyboardButton(321, 322, 15, 20, "J"), new KeyboardButton(338, 322, 15, 20, "K"), new KeyboardButton(355, 322, 15, 20, "L"),

            new KeyboardButton(236, 344, 15, 20, "Z"), new KeyboardButton(253, 344, 15, 20, "X"), new KeyboardButton(270, 344, 15, 20, "C"),
            new KeyboardButton(287, 344, 15, 20, "V"), new KeyboardButton(304, 344, 15, 20, "B"), new KeyboardButton(321, 344, 15, 20, "N"),
            new KeyboardButton(338, 344, 15, 20, "M"),
    };

    /** Sliders on the keyboard. */
    static final KeyboardSlider[] SLIDERS = new KeyboardSlider[] {
            new KeyboardSlider(new int[] {180, 295, 130, 20}, new int[] {180, 295, 5, 20}),
            new KeyboardSlider(new int[] {403, 280, 5, 80}, new int[] {403, 280, 5, 20}),
            new KeyboardSlider(new int[] {415, 280, 5, 125}, new int[] {415, 280, 5, 20}),
            new KeyboardSlider(new int[] {275, 292, 5, 108}, new int[] {275, 292, 5, 20}),
    };

    /**
     * Eighty entries in eight rows of ten. The first argument runs 220 to 373 in steps of 17, and
     * the second runs 278 to 432 in steps of 22. The top row reuses the exact coordinates of
     * NUMBER_BUTTONS, so this table takes the same slots as the digits. Rows start at 220, not at
     * the 212 used by the first rows of the letter grids. The labels "$", "{" and "}" each occur
     * twice at different coordinates, so a label does not pick out a single entry here. Any new
     * row keeps the 22 step only if its second argument continues from 432 to 454.
     */
    static final KeyboardButton[] SYMBOL_BUTTONS = new KeyboardButton[] {
            new KeyboardButton(220, 278, 15, 20, "@"), new KeyboardButton(237, 278, 15, 20, "#"),
            new KeyboardButton(254, 278, 15, 20, "$"), new KeyboardButton(271, 278, 15, 20, "%"),
            new KeyboardButton(288, 278, 15, 20, "&"), new KeyboardButton(305, 278, 15, 20, "*"),
            new KeyboardButton(322, 278, 15, 20, "+"), new KeyboardButton(339, 278, 15, 20, "-"),
            new KeyboardButton(356, 278, 15, 20, "="), new KeyboardButton(373, 278, 15, 20, "/"),

            new KeyboardButton(220, 300, 15, 20, "("), new KeyboardButton(237, 300, 15, 20, ")"),
            new KeyboardButton(254, 300, 15, 20, "["), new KeyboardButton(271, 300, 15, 20, "]"),
            new KeyboardButton(288, 300, 15, 20, "{"), new KeyboardButton(305, 300, 15, 20, "}"),
            new KeyboardButton(322, 300, 15, 20, "<"), new KeyboardButton(339, 300, 15, 20, ">"),
            new KeyboardButton(356, 300, 15, 20, "\""), new KeyboardButton(373, 300, 15, 20, "'"),

            new KeyboardButton(220, 322, 15, 20, "."), new KeyboardButton(237, 322, 15, 20, ","),
            new KeyboardButton(254, 322, 15, 20, "!"), new KeyboardButton(271, 322, 15, 20, "?"),
            new KeyboardButton(288, 322, 15, 20, ":"), new KeyboardButton(305, 322, 15, 20, ";"),
            new KeyboardButton(322, 322, 15, 20, "_"), new KeyboardButton(339, 322, 15, 20, "~"),
            new KeyboardButton(356, 322, 15, 20, "`"), new KeyboardButton(373, 322, 15, 20, "|"),
            // math
            new KeyboardButton(220, 344, 15, 20, "√"), new KeyboardButton(237, 344, 15, 20, "π"),
            new KeyboardButton(254, 344, 15, 20, "÷"), new KeyboardButton(271, 344, 15, 20, "×"),
            new KeyboardButton(288, 344, 15, 20, "±"), new KeyboardButton(305, 344, 15, 20, "≠"),
            new KeyboardButton(322, 344, 15, 20, "≈"), new KeyboardButton(339, 344, 15, 20, "∞"),
            new KeyboardButton(356, 344, 15, 20, "∆"), new KeyboardButton(373, 344, 15, 20, "Ω"),
            // currency
            new KeyboardButton(220, 366, 15, 20, "₽"), new KeyboardButton(237, 366, 15, 20, "$"),
            new KeyboardButton(254, 366, 15, 20, "€"), new KeyboardButton(271, 366, 15, 20, "£"),
            new KeyboardButton(288, 366, 15, 20, "¢"), new KeyboardButton(305, 366, 15, 20, "¥"),
            new KeyboardButton(322, 366, 15, 20, "₿"), new KeyboardButton(339, 366, 15, 20, "‰"),
            new KeyboardButton(356, 366, 15, 20, "°"), new KeyboardButton(373, 366, 15, 20, "№"),

            new KeyboardButton(220, 388, 15, 20, "©"), new KeyboardButton(237, 388, 15, 20, "®"),
            new KeyboardButton(254, 388, 15, 20, "™"), new KeyboardButton(271, 388, 15, 20, "✓"),
            new KeyboardButton(288, 388, 15, 20, "★"), new KeyboardButton(305, 388, 15, 20, "†"),
            new KeyboardButton(322, 388, 15, 20, "‡"), new KeyboardButton(339, 388, 15, 20, "¶"),
            new KeyboardButton(356, 388, 15, 20, "•"), new KeyboardButton(373, 388, 15, 20, "♪"),

            new KeyboardButton(220, 410, 15, 20, "¡"), new KeyboardButton(237, 410, 15, 20, "¿"),
            new KeyboardButton(254, 410, 15, 20, "‽"), new KeyboardButton(271, 410, 15, 20, "℅"),
            new KeyboardButton(288, 410, 15, 20, "\\"), new KeyboardButton(305, 410, 15, 20, "^"),
            new KeyboardButton(322, 410, 15, 20, "μ"), new KeyboardButton(339, 410, 15, 20, "{"),
            new KeyboardButton(356, 410, 15, 20, "}"), new KeyboardButton(373, 410, 15, 20, "∅"),
            // superscript digits
            new KeyboardButton(220, 432, 15, 20, "¹"), new KeyboardButton(237, 432, 15, 20, "²"),
            new KeyboardButton(254, 432, 15, 20, "³"), new KeyboardButton(271, 432, 15, 20, "⁴"),
            new KeyboardButton(288, 432, 15, 20, "⁵"), new KeyboardButton(305, 432, 15, 20, "⁶"),
            new KeyboardButton(322, 432, 15, 20, "⁷"), new KeyboardButton(339, 432, 15, 20, "⁸"),
            new KeyboardButton(356, 432, 15, 20, "⁹"), new KeyboardButton(373, 432, 15, 20, "⁰"),
    };

    /** Language buttons. */
    public static final KeyboardButton[] LANGUAGES = new KeyboardButton[] {
            new KeyboardButton(200, 335, 15, 15, " ", "RUS"), new KeyboardButton(220, 335, 15, 15, " ", "ENG"),
            new KeyboardButton(240, 335, 15, 15, " ", "UKR"), new KeyboardButton(260, 335, 15, 15, " ", "FRE"),
            new KeyboardButton(280, 335, 15, 15, " ", "GER"), new KeyboardButton(300, 335, 15, 15, " ", "SPA"),
    };

    /**
     * Both entries share a first argument of 195 and a width-like 50, and sit 30 apart (370 and
     * 400). They use the constructor form with a trailing integer, 9 and 11 here, the same form
     * systemButtons uses with 2 and 8. Unlike systemButtons, this array is public.
     */
    public static final KeyboardButton[] CUSTOMIZATION_BUTTONS = new KeyboardButton[] {
            new KeyboardButton(195, 370, 50, 20, "Textures", 9),
            new KeyboardButton(195, 400, 50, 20, "Statistics", 11),
    };

    /**
     * Buttons in the texture menu.
     */
    public static final KeyboardButton[] TEXTURE_MENU_BUTTONS = {
            // general
            new KeyboardButton(425, 275, 20, 20, "CLOSE"),
            new KeyboardButton(165, 292, 20, 20, "t<<"),

            // textures menu
            new KeyboardButton(165, 317, 50, 50, "keyboard_Default"),
            new KeyboardButton(220, 317, 50, 50, "keyboard_quartz_gold"),
            new KeyboardButton(275, 317, 50, 50, "keyboard_painting"),
            new KeyboardButton(330, 317, 50, 50, "keyboard_custom"),

            new KeyboardButton(425, 363, 15, 15, "cts≡"),
            new KeyboardButton(400, 380, 40, 20, "apply"),
    };

    /**
     * The first entry repeats the coordinates and "CLOSE" label that systemButtons,
     * TEXTURE_MENU_BUTTONS and STATISTICS_BUTTONS also use at 425, 275. The second sits at 165,
     * 292 like "t<<" and "s<<". Each array builds its own KeyboardButton objects, so these are
     * separate instances even where the numbers match. Only the label prefix ("cts", "t", "s")
     * tells the back buttons of the three screens apart, and the texture menu's "cts≡" entry
     * carries the same prefix as this screen.
     */
    public static final KeyboardButton[] CUSTOM_TEXTURE_SETTINGS_BUTTONS = {
            new KeyboardButton(425, 275, 20, 20, "CLOSE"),
            new KeyboardButton(165, 292, 20, 20, "cts<<"),
    };

    /**
     * Two entries of size 35 by 14, shorter than the 20 used almost everywhere else. The first
     * arguments 287 and 324 are 37 apart, which leaves a 2-unit gap after a 35-wide button, the
     * same spacing rule as the letter grids. The labels use the "cts_" prefix, tying them to the
     * custom texture settings screen, yet they live in a separate array from the CLOSE and back
     * entries above.
     */
    public static final KeyboardButton[] CUSTOM_TEXTURE_SETTINGS_ACTION_BUTTONS = {
            new KeyboardButton(287, 389, 35, 14, "cts_cancel"),
            new KeyboardButton(324, 389, 35, 14, "cts_apply"),
    };

    /**
     * Thirteen entries in one column at a first argument of 190 and width 80. The second argument
     * starts at 292 and grows by 22 down to 556, so the last one ends far below the lowest symbol
     * row at 432. The ordinal "1." to "13." is part of each label string, not derived from the
     * array index. Inserting or reordering entries therefore needs the labels renumbered by hand,
     * or the shown number and the index drift apart.
     */
    public static final KeyboardButton[] CUSTOM_DESIGN_BUTTONS = {
            new KeyboardButton(190, 292, 80, 20, "1. background"),
            new KeyboardButton(190, 314, 80, 20, "2. outline background"),
            new KeyboardButton(190, 336, 80, 20, "3. button"),
            new KeyboardButton(190, 358, 80, 20, "4. outline button"),
            new KeyboardButton(190, 380, 80, 20, "5. slider background"),
            new KeyboardButton(190, 402, 80, 20, "6. outline slider background"),
            new KeyboardButton(190, 424, 80, 20, "7. slider"),
            new KeyboardButton(190, 446, 80, 20, "8. outline slider"),
            new KeyboardButton(190, 468, 80, 20, "9. special button"),
            new KeyboardButton(190, 490, 80, 20, "10. outline special button"),
            new KeyboardButton(190, 512, 80, 20, "11. text"),
            new KeyboardButton(190, 534, 80, 20, "12. pointing text"),
            new KeyboardButton(190, 556, 80, 20, "13. clicking text"),
    };

    /**
     * Holds the same two coordinate sets as CUSTOM_TEXTURE_SETTINGS_BUTTONS: "CLOSE" at 425, 275
     * and a back entry at 165, 292. The back entry's label is "s<<", so only that prefix separates
     * it from the texture screens' "t<<" and "cts<<".
     */
    public static final KeyboardButton[] STATISTICS_BUTTONS = {
            new KeyboardButton(425, 275, 20, 20, "CLOSE"),
            new KeyboardButton(165, 292, 20, 20, "s<<"),
    };
}
