/*
 * Shared constants grouped by topic in nested interfaces: a count, status codes, a time pattern,
 * two sets of key names, message directions, message type codes and rating values. Every value
 * except COUNT is a String, including the numeric codes.
 */
package com.mivaro.smarthome.ui.myTab;

public interface Constants {
    interface Integer{
        int COUNT = 5;
    }
    interface Status {
        String PROGRESSING = "0";
        String FAIL = "-1";
        String SUCCESS = "1";
    }

    interface DateFormat {
        /**
         * Holds only hours and minutes in 24-hour form, for example 14:05.
         */
        String DATE = "HH:mm";
    }


    interface MSGKey {
        String CHAT_ID = "chatId";
        String TYPE = "type";
        String TIME = "time";
        String MSG = "msg";
        String FROM = "from";
        String TO = "to";
        String STATUS = "status";
        String DIRECTION = "direction";
    }


    interface Key {
        String COMPANY_ID = "companyId";
        String CHAT_ID = "chatId";
        String V_ID = "vId";
        String IS_CLOSE = "is_close";
    }

    interface MSGDirection {
        String OWN = "own";
        String CUSTORMER = "custormer";
    }

    interface Type {
        String MESSAGE = "100";
        String IMAGE = "101";
        String INPUTING = "103";
        String OPINION = "102";
        String EVALUATED = "106";
        String FILE = "105";
        String TRANSCAHT = "104";
        String SYSTEM_INFO = "110";
        String OWN_IMAGE = "own_image";
        String OWN_FACE = "own_face";
        String WINDOW_SHAKE = "107";
    }

    interface Evaluation {
        String SATISFY = "1";
        String UNSATISFY = "2";
    }

    /**
     * The codes are not in declaration order: PROBLEM_NOT_SOLVED is "2" and REPLY_NOT_TIMELY is
     * "3".
     */
    interface Unsatisfy {
        String SERVICE_BAD = "1";
        String REPLY_NOT_TIMELY = "3";
        String PROBLEM_NOT_SOLVED = "2";
    }


}
