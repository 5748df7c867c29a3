/*
 * Mutable holder of fourteen int status values, filled either all at once through the
 * thirteen-argument constructor or one at a time through the paired setters, and read back through
 * the getters. Every field starts at 0 when the no-argument constructor is used. No value is
 * checked or derived; each getter returns exactly what was last stored.
 */
package com.wellarix.smartpregnancy.entity.jnibean;

public class TotalStatus {
	/**
	 * 身体提示信息
	 */
	private int menstruationT;
	/**
	 * Like menstruationT, the remaining fields are plain ints with no range check, so any int a
	 * caller stores is kept as given.
	 */
	private int ovulationT;
	private int mensDateProblem;
	private int ovuDateProblem;
	private int ovuProblem;
	private int corpusFunction;
	private int corpusConcentration;
	private int pregnant;
	private int abortio;
	private int normalOvu;
	private int peakOvuT;
	private int peakMensT;
	private int mensCyc;
	/**
	 * pregnantSUspected is the one field the full constructor does not take, so after that
	 * constructor it stays 0 until setPregnantSUspected is called.
	 */
	private int pregnantSUspected;

	/**
	 * Leaves every field at 0; callers must then fill values through the setters.
	 */
	public TotalStatus() {
	}

	/**
	 * All thirteen parameters are ints, so swapping two arguments still compiles and silently
	 * stores values in the wrong fields; the order here must match the field order exactly.
	 */
	public TotalStatus(int menstruationT, int ovulationT, int mensDateProblem,
			int ovuDateProblem, int ovuProblem, int corpusFunction,
			int corpusConcentration, int pregnant, int abortio, int normalOvu,
			int peakOvuT, int peakMensT, int mensCyc) {
		this.menstruationT = menstruationT;
		this.ovulationT = ovulationT;
		this.mensDateProblem = mensDateProblem;
		this.ovuDateProblem = ovuDateProblem;
		this.ovuProblem = ovuProblem;
		this.corpusFunction = corpusFunction;
		this.corpusConcentration = corpusConcentration;
		this.pregnant = pregnant;
		this.abortio = abortio;
		this.normalOvu = normalOvu;
		this.peakOvuT = peakOvuT;
		this.peakMensT = peakMensT;
		this.mensCyc = mensCyc;
	}

	public int getMenstruationT() {
		return menstruationT;
	}

	public void setMenstruationT(int menstruationT) {
		this.menstruationT = menstruationT;
	}

	public int getOvulationT() {
		return ovulationT;
	}

	public void setOvulationT(int ovulationT) {
		this.ovulationT = ovulationT;
	}

	public int getMensDateProblem() {
		return mensDateProblem;
	}

	public void setMensDateProblem(int mensDateProblem) {
		this.mensDateProblem = mensDateProblem;
	}

	public int getOvuDateProblem() {
		return ovuDateProblem;
	}

	public void setOvuDateProblem(int ovuDateProblem) {
		this.ovuDateProblem = ovuDateProblem;
	}

	public int getOvuProblem() {
		return ovuProblem;
	}

	public void setOvuProblem(int ovuProblem) {
		this.ovuProblem = ovuProblem;
	}

	public int getCorpusFunction() {
		return corpusFunction;
	}

	public void setCorpusFunction(int corpusFunction) {
		this.corpusFunction = corpusFunction;
	}

	public int getCorpusConcentration() {
		return corpusConcentration;
	}

	public void setCorpusConcentration(int corpusConcentration) {
		this.corpusConcentration = corpusConcentration;
	}

	public int getPregnant() {
		return pregnant;
	}

	public void setPregnant(int pregnant) {
		this.pregnant = pregnant;
	}

	public int getAbortio() {
		return abortio;
	}

	public void setAbortio(int abortio) {
		this.abortio = abortio;
	}

	public int getNormalOvu() {
		return normalOvu;
	}

	public void setNormalOvu(int normalOvu) {
		this.normalOvu = normalOvu;
	}

	public int getPeakOvuT() {
		return peakOvuT;
	}

	public void setPeakOvuT(int peakOvuT) {
		this.peakOvuT = peakOvuT;
	}

	public int getPeakMensT() {
		return peakMensT;
	}

	public void setPeakMensT(int peakMensT) {
		this.peakMensT = peakMensT;
	}

	public int getMensCyc() {
		return mensCyc;
	}

	public void setMensCyc(int mensCyc) {
		this.mensCyc = mensCyc;
	}

	/**
	 * Returns 0 unless setPregnantSUspected was called, even for objects built with the full
	 * constructor.
	 */
	public int getPregnantSUspected() {
		return pregnantSUspected;
	}

	public void setPregnantSUspected(int pregnantSUspected) {
		this.pregnantSUspected = pregnantSUspected;
	}
}
