package cn.drarebex.ble.sdk;

import java.io.Serializable;
import java.util.Date;

/**
 * Stand-in for the scale vendor SDK's reading (cn.drarebex.ble.sdk, not served by any registry):
 * a live weighing (DataTypeWeigh) or a stored record (DataTypeHistory), as BleGrowConnectService
 * parses them from the scale's notifications.
 */
public class GrowMeasure implements Serializable {

    public enum UnitTypeEnum { kgUnit, lbUnit }

    public enum DataTypeEnum { DataTypeWeigh, DataTypeHistory }

    private DataTypeEnum dataType;
    private UnitTypeEnum unitType;
    private boolean ifStable;
    private boolean symbol;
    private int weightKg;
    private int weightLb;
    private int heightCm;
    private Date historyDate;
    private int historyWeightKg;
    private int historyHeightCm;
    private int historyUserSerimal;
    private int historyDataSerimal;
    private int historyDataAmount;

    public DataTypeEnum getDataType() { return dataType; }
    public void setDataType(DataTypeEnum dataType) { this.dataType = dataType; }
    public UnitTypeEnum getUnitType() { return unitType; }
    public void setUnitType(UnitTypeEnum unitType) { this.unitType = unitType; }
    public boolean isIfStable() { return ifStable; }
    public void setIfStable(boolean ifStable) { this.ifStable = ifStable; }
    public boolean isSymbol() { return symbol; }
    public void setSymbol(boolean symbol) { this.symbol = symbol; }
    public int getWeightKg() { return weightKg; }
    public void setWeightKg(int weightKg) { this.weightKg = weightKg; }
    public int getWeightLb() { return weightLb; }
    public void setWeightLb(int weightLb) { this.weightLb = weightLb; }
    public int getHeightCm() { return heightCm; }
    public void setHeightCm(int heightCm) { this.heightCm = heightCm; }
    public Date getHistoryDate() { return historyDate; }
    public void setHistoryDate(Date historyDate) { this.historyDate = historyDate; }
    public int getHistoryWeightKg() { return historyWeightKg; }
    public void setHistoryWeightKg(int v) { this.historyWeightKg = v; }
    public int getHistoryHeightCm() { return historyHeightCm; }
    public void setHistoryHeightCm(int v) { this.historyHeightCm = v; }
    public int getHistoryUserSerimal() { return historyUserSerimal; }
    public void setHistoryUserSerimal(int v) { this.historyUserSerimal = v; }
    public int getHistoryDataSerimal() { return historyDataSerimal; }
    public void setHistoryDataSerimal(int v) { this.historyDataSerimal = v; }
    public int getHistoryDataAmount() { return historyDataAmount; }
    public void setHistoryDataAmount(int v) { this.historyDataAmount = v; }
}
