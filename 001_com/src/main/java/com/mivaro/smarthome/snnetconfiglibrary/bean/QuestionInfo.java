package com.mivaro.smarthome.snnetconfiglibrary.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** One help question with its answer: code "0" is success; the list comes under "data". */
public class QuestionInfo {
    private String code;
    @SerializedName("data")
    private List<QuestionInfoData> infoDataList;

    public String getCode() {
        return code;
    }

    public List<QuestionInfoData> getInfoDataList() {
        return infoDataList;
    }

    public static class QuestionInfoData {
        private String question;
        private String answer;

        public String getQuestion() {
            return question;
        }

        public String getAnswer() {
            return answer;
        }
    }
}
