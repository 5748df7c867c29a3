package com.mivaro.hps;

/**
 * Why a parse failed and how hard the parser is trying.
 */
public class ResultErrorInfo {

    public enum ParserError {
        INVALID_PATTERN, NOT_FOUND_ALIGNMENT_PATTERN, VERSION_ERROR
    }

    public enum ParserLevel {
        EASY(0), NOMAL(1), HARD(2), EXTREMITY(3);

        private final int value;

        ParserLevel(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
