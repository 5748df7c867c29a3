/*
 * Holds one set of body-composition results as public double fields that callers fill and read
 * directly. It has no logic beyond toString, and each value stays 0.0 until assigned.
 */
package com.calrovia.ble.bean;

/**<p>
 * 体脂和身体参数数据
 */
public class WeightAppendData {

	/**	基础代谢（卡）*/
	public double basalMetabolism;
	/**	脂肪百分比	*/
	public double bodyFatRatio;
	/**	水分百分比	*/
	public double bodyWaterRatio;
	/**	肌肉百分比 */
	public double muscleMassRatio;
	/**骨密度*/
	public double boneDensity;
	/**阻抗*/
	public double impedance;
	/**BMI身体质量指数*/
	public double bmi;
	/**蛋白质*/
	public double proteinContent;
	/**内脏脂肪*/
	public double visceralFat;

	@Override
	public String toString() {
		// Prints every field in declaration order, but the impedance value appears under the
		// shorter label imp.
		return "WeightAppendData [basalMetabolism=" + basalMetabolism + ", bodyFatRatio=" + bodyFatRatio
				+ ", bodyWaterRatio=" + bodyWaterRatio + ", muscleMassRatio=" + muscleMassRatio + ", boneDensity="
				+ boneDensity + ", imp=" + impedance + ", bmi=" + bmi + ", proteinContent=" + proteinContent
				+ ", visceralFat=" + visceralFat + "]";
	}

}
