package cn.drarebex.ble.sdk;

/**
 * Stand-in for the fat scale vendor SDK's reading (cn.drarebex.ble.sdk, not served by any
 * registry): a live weighing (with or without shoes), a stored record, or an error, in the units
 * the scale sends (weights in tenths of a kilogram or pound, body values in tenths of a percent).
 */
public class FatMeasure {

    public enum DataTypeEnum {
        DataTypeException(-1), DataTypeWithShoes(0), DataTypeWithoutShoes(1), DataTypeHistory(2);

        private final int value;

        DataTypeEnum(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private DataTypeEnum dataType = DataTypeEnum.DataTypeException;
    private boolean ifStable;
    private int userID;
    private int number;
    private int weightKg, weightLb, fat, hydration, bone, kcal, muscle;
    private int historyWeightKg, historyWeightLb, historyFat, historyHydration, historyMuscle, historyBone, historyKcal;
    private String historyDate;

    public DataTypeEnum getDataType() { return dataType; }
    public void setDataType(DataTypeEnum dataType) { this.dataType = dataType; }
    public boolean isIfStable() { return ifStable; }
    public void setIfStable(boolean ifStable) { this.ifStable = ifStable; }
    public int getUserID() { return userID; }
    public void setUserID(int userID) { this.userID = userID; }
    public int getNumber() { return number; }
    public void setNumber(int number) { this.number = number; }
    public int getWeightKg() { return weightKg; }
    public int getWeightLb() { return weightLb; }
    public int getFat() { return fat; }
    public int getHydration() { return hydration; }
    public int getBone() { return bone; }
    public int getKcal() { return kcal; }
    public int getMuscle() { return muscle; }

    /** Sets the live body values, in the order the scale sends them. */
    public void setBody(int weightKg, int weightLb, int fat, int hydration, int bone, int kcal, int muscle) {
        this.weightKg = weightKg;
        this.weightLb = weightLb;
        this.fat = fat;
        this.hydration = hydration;
        this.bone = bone;
        this.kcal = kcal;
        this.muscle = muscle;
    }

    public int getHistoryWeightKg() { return historyWeightKg; }
    public int getHistoryWeightLb() { return historyWeightLb; }
    public int getHistoryFat() { return historyFat; }
    public int getHistoryHydration() { return historyHydration; }
    public int getHistoryMuscle() { return historyMuscle; }
    public int getHistoryBone() { return historyBone; }
    public int getHistoryKcal() { return historyKcal; }
    public String getHistoryDate() { return historyDate; }

    /** Sets a stored record's values and its date (yyyy-MM-dd). */
    public void setHistory(int weightKg, int weightLb, int fat, int hydration, int muscle, int bone, int kcal, String date) {
        this.historyWeightKg = weightKg;
        this.historyWeightLb = weightLb;
        this.historyFat = fat;
        this.historyHydration = hydration;
        this.historyMuscle = muscle;
        this.historyBone = bone;
        this.historyKcal = kcal;
        this.historyDate = date;
    }
}
