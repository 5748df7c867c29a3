/*
 * Groups shared constants under nested interfaces by topic: message status and type codes, message
 * direction, message field keys, a time pattern, evaluation codes, a count and intent extra keys.
 */
package com.mivaro.smarthome.ui.afterserver;

public interface Constants {


    interface Status {

        String PROGRESSING = "0";

        String SUCCESS = "1";

        String FAIL = "-1";

    }


    interface Type {

        String SCREENSHOT = "screenshot";

        String MESSAGE = "message";

        String CLOSE = "close";

        String END = "end";

        String OPINION = "opinion";

        String TRANSCAHT = "transchat";

        String FILE = "file";


        String OWN_FACE = "own_face";

        String OWN_IMAGE = "own_image";

    }

    interface MSGDirection {

        String OWN = "own";

        String CUSTORMER = "custormer";

    }

    interface MSGKey {

        String FROM = "from";

        String TO = "to";

        String DIRECTION = "direction";

        String MSG = "msg";

        String TIME = "time";

        String TYPE = "type";

        String STATUS = "status";

        String CHAT_ID = "chatId";

    }

    interface DateFormat {

        String DATE = "HH:mm";

    }

    /**
     * EvaluationActivity maps list positions 0, 1 and 2 to SATISFY, GENERAL and UNSATISFY, so the
     * codes going down the list are "3", "2" and "1".
     */
    interface Evaluation {

        String SATISFY = "3";

        String UNSATISFY = "1";

        String GENERAL = "2";

    }

    interface Integer {

        int COUNT = 5;

    }

    /**
     * These are the intent extra keys that EvaluationActivity reads. IS_CLOSE is also written back
     * into that activity's result intent.
     */
    interface Key {

        String CHAT_ID = "chatId";

        String V_ID = "vId";

        String COMPANY_ID = "companyId";

        String IS_CLOSE = "is_close";

    }

}
