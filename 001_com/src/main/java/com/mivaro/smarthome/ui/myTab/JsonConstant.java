/*
 * Holds fixed JSON field-name strings as public static final constants, so every class that reads
 * or writes these fields uses one spelling of each key. It has no state or methods. Each value is
 * a compile-time constant, which Java copies into each class that uses it, so after a value
 * changes every such class must be recompiled.
 */
package com.mivaro.smarthome.ui.myTab;

/**
 * 返回数据Json固定标志定义
 */
public class JsonConstant {

    /**
     * Field names of a version-check record: id, number and download address.
     */
    public static final String VERSION_ID_FLAG = "versionId";
    public static final String VERSION_NUM_FLAG = "versionNum";
    public static final String DOWNLOAD_URL_FLAG = "downloadUrl";
    public static final String PUSH_TYPE_FLAG = "pushType";

    /**
     * The key string is pushContext, so any JSON read or written with this constant must use that
     * exact spelling.
     */
    public static final String PUSH_CONTENT_FLAG = "pushContext";
    public static final String REMOTE_VERSION_FLAG = "remoteVersion";
    public static final String COMMANDSET_FLAG = "commandSet";
    /**
     * These keys start with a capital letter, unlike most others here; JSON keys are
     * case-sensitive, so the capitals must match the data exactly.
     */
    public static final String COMMAND_NAME_FLAG = "CommandName";
    public static final String COMMAND_PARAM_FLAG = "CommandParam";
    public static final String COMMAND_PARAM_TYPE_FLAG = "CommandParamType";
    public static final String VIBRATOR_FLAG = "Vibrator";

    public static final String BEEP_FLAG = "beep";
    public static final String INTERVAL_FLAG = "interval";
    public static final String REPEAT_FLAG = "repeat";
    public static final String CMD_FLAG = "cmd";
    public static final String FLAG_FLAG = "flag";
    public static final String MC_ID_FLAG = "mcId";
    public static final String RECIPE_FLAG = "recipe";
    public static final String APP_VERSION_MIN_FLAG = "appVersionMin";
    public static final String APP_VERSION_MAX_FLAG = "appVersionMax";

    /**
     * Field names of an update request: the kind of update, the client kind, and the current, old
     * and new version numbers.
     */
    public static final String UPDATE_TYPE = "updateType";
    public static final String CLIENT_TYPE = "clientType";
    public static final String CLIENT_CUR_VERNUM = "currentVersionNum";
    public static final String OLD_VER_NUM = "sourceVersionNum";
    public static final String NEW_VER_NUM = "newVersionNum";

    public static final String MC_TYPE_ID = "modelId";

    public static final String FILE_NAME = "fileName";

    /**
     * Field names of a feedback record: who sent it, from which device, its kind, text and
     * contact.
     */
    public static final String USER_ID = "userId";
    public static final String DEVICE_ID = "deviceId";
    public static final String FEEDBACK_TYPE = "feedbackType";
    public static final String FEEDBACK_CONTENT = "feedbackDescription";
    public static final String FEEDBACK_CONTACT = "contact";

}
