/*
 * Holds decode strategy state in one lazily created shared instance: the attempt count, the start
 * time and a difficulty level. Callers open a session with startParsing, call incrementCount for
 * each attempt and end the session with reset. Every query, such as createBinarizer,
 * getRetryInterval, getThreshold or isWaitingRetry, first recomputes the level through
 * updateLevel, so its answers change as attempts and elapsed time grow.
 */
package com.mivaro.hps.adaptive;

import com.google.zxing.Binarizer;
import com.google.zxing.LuminanceSource;
import com.mivaro.hps.ResultErrorInfo.ParserError;
import com.mivaro.hps.ResultErrorInfo.ParserLevel;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;
import com.mivaro.hps.util.HpsLog;

import java.util.HashMap;

/**
 * 解码策略控制器，根据解码耗时、解码次数等多种因素调整解码策略
 */
public class ParserController {
	private static ParserController instance;
	
	private int parserCount;
	
	private ParserLevel level = ParserLevel.EASY;
	
	private long startTime;
	
	private long endTime;
	
	private boolean enabled;
	
	private boolean parsing;
	
	private long elapsedTime;
	
	private ParserError firstError;
	private ParserError lastError;
	private HashMap<ParserError, Integer> errorCounts = new HashMap<ParserError, Integer>();
	
	public static ParserController getInstance(){
		if (instance == null) {
			instance = new ParserController();
		}
		return instance;
	}
	
	private ParserController() {
	}
	
	/**
	 * This assigns only HARD or EXTREMITY, and only reset returns the level to EASY. While
	 * parsing, more than 2 attempts gives EXTREMITY and more than 1 gives HARD. Otherwise more
	 * than 15 attempts or 3500 ms gives EXTREMITY, and more than 10 attempts or 2000 ms gives
	 * HARD, e.g. 12 attempts in 1500 ms is HARD.
	 */
	private ParserLevel updateLevel(){
		ParserLevel preLevel = level;
		long timeConsuming = 0;
		if (startTime > 0) {
			timeConsuming = (System.currentTimeMillis() - startTime);
		}
		if (parsing) {
			if (parserCount > 2) {
				level = ParserLevel.EXTREMITY;
			} else if (parserCount > 1) {
				level = ParserLevel.HARD;
			}
		} else {
			if (parserCount > 15 || timeConsuming > 3500) {
				level = ParserLevel.EXTREMITY;
			} else if (parserCount > 10 || timeConsuming > 2000) {
				level = ParserLevel.HARD;
			}
		}
		if (level != preLevel) {
			HpsLog.logDebug("parserLevel:" + level.name() + " parserCount:" + parserCount + " parserTime:" + timeConsuming + " startTime:" + startTime);
		}
		
		return level;
	}
	
	public Binarizer createBinarizer(LuminanceSource source){
		Binarizer binarizer = null;
		switch (updateLevel()) {
		case EASY:
			binarizer = new GlobalHistogramBinarizer(source);
			break;
		case NOMAL:
			binarizer = (getParserCount() % 2 == 0)? new HybridBinarizer(source) : new GlobalHistogramBinarizer(source);
			break;
		case HARD:
		case EXTREMITY:
			// Cycles by count modulo 3: counts 3, 4 and 5 give Hybrid, Global and Hybrid.
			binarizer = (getParserCount() % 3 == 0) ? new HybridBinarizer(source) 
							: ((getParserCount() % 3 == 1) ? new GlobalHistogramBinarizer(source) : new HybridBinarizer(source));
			break;
		default:
			binarizer = new HybridBinarizer(source);
			break;
		}
		
		return binarizer;
	}
	
	public void incrementCount(){
		this.parserCount++;
	}
	
	public void recordError(ParserError error){
		if (error != null) {
			lastError = error;
			if (errorCounts.containsKey(error)) {
				errorCounts.put(error, errorCounts.get(error) + 1);
			}
		}
	}
	
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	public void startParsing(boolean isParsing){
		// The start time is set only on the first call after reset, so elapsed time spans the
		// whole session.
		if (startTime == 0) {
			startTime = System.currentTimeMillis();
		}
		this.parsing = isParsing;
		
		HpsLog.logDebug("开始解析:" + startTime);
	}
	
	public boolean isSkipping(){
		boolean result = false;
		updateLevel().ordinal();
		
		return result;
	}
	
	public boolean isHardLevel(){
		boolean result = false;
		ParserLevel level = updateLevel();
		switch (level) {
		case HARD:
		case EXTREMITY:
			result = true;
			break;

		default:
			break;
		}
		
		return result;
	}
	
	public boolean isCoarse(){
		boolean result = false;
		updateLevel().ordinal();
		return result;
	}
	
	public boolean isWaitingRetry(){
		boolean result = false;
		// True only when enabled, not parsing and above EASY; AutoZoomCallback zooms only then.
		if (!parsing && enabled) {
			ParserLevel level = updateLevel();
			switch (level) {
			case NOMAL:
			case HARD:
			case EXTREMITY:
				result = true;
				break;
	
			default:
				break;
			}
		}
		return result;
	}
	
	/**
	 * Clears the counters, errors and level back to EASY but leaves enabled as it was; elapsed
	 * time is computed only if a session started.
	 */
	public void reset(){
		if (startTime > 0){
			endTime = System.currentTimeMillis();
			elapsedTime = endTime - startTime;
		}
		HpsLog.logDebug("结束解析:" + endTime + " 耗时:" + elapsedTime);
		errorCounts.clear();
		parserCount = 0;
		startTime = 0;
		endTime = 0;
		firstError = null;
		lastError = null;
		parsing = false;
		level = ParserLevel.EASY;
	}
	
	public int getRetryInterval(){
		int interval = 24;
		switch (updateLevel()) {
		case HARD:
		case EXTREMITY:
			// At HARD or above, even counts use 4 instead of 24, e.g. count 4 gives 4 and count 5
			// gives 24.
			interval = (parserCount % 2 == 0) ? 4 : interval;
			break;

		default:
			break;
		}
		return interval;
	}
	
	public int getThreshold(){
		int threshold = 57;
		switch (updateLevel()) {
		case HARD:
		case EXTREMITY:
			threshold = 97;
			break;

		default:
			break;
		}
		return threshold;
	}
	
	public int getParserCount() {
		return parserCount;
	}
	
	public boolean isEasyLevel(){
		boolean result = false;
		ParserLevel level = updateLevel();
		// Compares by getValue, so only levels whose value is below NOMAL's count as easy.
		result = level.getValue() < ParserLevel.NOMAL.getValue();
		
		return result;
	}
	
	public boolean isEnabled() {
		return enabled;
	}
}
