/*
 * Manual checks that feed sample data into the temperature engines and print or discard the
 * results. testBBTAnalyse builds a fixed in-memory series and queries BBTAnalyse. testBBTByRange
 * reads an Excel sheet from the app assets into MTempreature rows for BBT4Day. testBBT4Day loads a
 * JSON asset through getFile and getTList, splits each record into two temperature lists and a
 * sleep list, and hands them to TempratureParser.
 */
package com.wellarix.smartpregnancy.engine.bbt;

import android.content.Context;
import android.content.res.AssetManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.wellarix.smartpregnancy.engine.TempratureParser;
import com.wellarix.smartpregnancy.entity.ble.DeviceHistoryData;
import com.wellarix.smartpregnancy.entity.db.MTempreature;
import com.wellarix.smartpregnancy.entity.db.SleepBean;
import com.wellarix.smartpregnancy.entity.db.TemperatureBean;
import com.wellarix.smartpregnancy.utils.StreamTools;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.Row;

public class TestClass {

	/**
	 * The series runs through two low-temperature stretches, each followed by a higher stretch, so
	 * the analysis has cycle shifts to find; results go to standard output.
	 */
	public static void testBBTAnalyse() {
		ArrayList<Temprature4BBT> list = new ArrayList<Temprature4BBT>();
		list.add(new Temprature4BBT("20140901", 36.8f));
		list.add(new Temprature4BBT("20140902", 36.9f));
		list.add(new Temprature4BBT("20140903", 36.3f));
		list.add(new Temprature4BBT("20140904", 36.3f));
		list.add(new Temprature4BBT("20140905", 36.5f));
		list.add(new Temprature4BBT("20140906", 36.2f));
		list.add(new Temprature4BBT("20140907", 36.3f));
		list.add(new Temprature4BBT("20140908", 36.51f));
		list.add(new Temprature4BBT("20140909", 36.52f));
		list.add(new Temprature4BBT("20140910", 36.38f));
		list.add(new Temprature4BBT("20140911", 36.2f));
		list.add(new Temprature4BBT("20140912", 36.1f));
		list.add(new Temprature4BBT("20140913", 36.5f));

		list.add(new Temprature4BBT("20140914", 36.5f));
		list.add(new Temprature4BBT("20140915", 36.5f));
		list.add(new Temprature4BBT("20140916", 36.5f));
		list.add(new Temprature4BBT("20140917", 36.8f));
		list.add(new Temprature4BBT("20140918", 36.7f));
		list.add(new Temprature4BBT("20140919", 36.8f));
		list.add(new Temprature4BBT("20140920", 36.9f));
		list.add(new Temprature4BBT("20140921", 36.7f));
		list.add(new Temprature4BBT("20140922", 36.7f));
		list.add(new Temprature4BBT("20140923", 36.8f));
		list.add(new Temprature4BBT("20140924", 36.8f));
		list.add(new Temprature4BBT("20140925", 36.9f));
		list.add(new Temprature4BBT("20140926", 36.7f));
		list.add(new Temprature4BBT("20140927", 36.7f));
		list.add(new Temprature4BBT("20140928", 36.8f));
		list.add(new Temprature4BBT("20140929", 36.9f));
		list.add(new Temprature4BBT("20140930", 36.7f));

		list.add(new Temprature4BBT("20141001", 36.3f));
		list.add(new Temprature4BBT("20141002", 36.3f));
		list.add(new Temprature4BBT("20141003", 36.2f));
		list.add(new Temprature4BBT("20141004", 36.3f));
		list.add(new Temprature4BBT("20141005", 36.4f));
		list.add(new Temprature4BBT("20141006", 36.5f));
		list.add(new Temprature4BBT("20141007", 36.2f));
		list.add(new Temprature4BBT("20141008", 36.4f));
		list.add(new Temprature4BBT("20141009", 36.4f));
		list.add(new Temprature4BBT("20141011", 36.5f));
		list.add(new Temprature4BBT("20141012", 36.2f));
		list.add(new Temprature4BBT("20141013", 36.5f));
		list.add(new Temprature4BBT("20141014", 36.3f));
		list.add(new Temprature4BBT("20141015", 36.2f));
		list.add(new Temprature4BBT("20141016", 36.68f));

		list.add(new Temprature4BBT("20141017", 36.71f));
		list.add(new Temprature4BBT("20141018", 36.75f));
		list.add(new Temprature4BBT("20141019", 36.81f));
		list.add(new Temprature4BBT("20141020", 36.88f));
		list.add(new Temprature4BBT("20141021", 36.76f));
		list.add(new Temprature4BBT("20141022", 36.69f));
		list.add(new Temprature4BBT("20141023", 36.88f));
		list.add(new Temprature4BBT("20141024", 36.82f));
		list.add(new Temprature4BBT("20141025", 36.78f));
		list.add(new Temprature4BBT("20141026", 36.71f));
		list.add(new Temprature4BBT("20141027", 36.76f));
		list.add(new Temprature4BBT("20141028", 36.81f));
		list.add(new Temprature4BBT("20141029", 36.84f));
		list.add(new Temprature4BBT("20141030", 36.87f));
		// Only this one day is flagged as pregnant, so the analysis sees a pregnancy marker inside
		// the last high stretch.
		Temprature4BBT temprature4bbt = new Temprature4BBT("20141031", 36.81f);
		temprature4bbt.isPregnancy = true;
		list.add(temprature4bbt);
		list.add(new Temprature4BBT("20141101", 36.88f));
		list.add(new Temprature4BBT("20141102", 36.88f));
		list.add(new Temprature4BBT("20141103", 36.58f));

		// The three queries below all run on this single instance built from the full list.
		BBTAnalyse analyse = new BBTAnalyse(list);

		
		float hightBase = analyse.getHightAvr();
		System.out.println(hightBase);
		
		
		BBTAnalyseInfo info = analyse.getTodayStatus();
		System.out.println(info.status + info.info);

		// Prints the date of every day the analysis returns as an ovulation day.
		List<Temprature4BBT> ovulationList = analyse.dayOfOvulation();
		for (Temprature4BBT item : ovulationList) {
			System.out.println("排卵日为：" + item.date);
		}
	}

	/**
	 * Reads a whole asset file as text; on any error it prints the stack trace and returns the
	 * empty string, which getTList treats as "no data".
	 */
	private static String getFile(Context cxt, String fileName) {
		String txt = "";
		AssetManager as = cxt.getResources().getAssets();
		try {
			txt = StreamTools.readInputStream(as.open(fileName));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return txt;
	}

	/**
	 * Parses a JSON array into DeviceHistoryData objects. It returns null, not an empty list, when
	 * the input is empty or parsing throws, and the parse error is dropped silently.
	 */
	private static ArrayList<DeviceHistoryData> getTList(String str) {
		ArrayList<DeviceHistoryData> list = null;
		if (!str.equals("")) {
			try {
				list = (ArrayList<DeviceHistoryData>) JSON.parseArray(str,
						DeviceHistoryData.class);
			} catch (Exception e) {
			}
		}
		return list;
	}

	/**
	 * Each row after the header becomes one MTempreature with a date, the first temperature, a
	 * sleep state and a move count. Any exception, including a missing asset or a malformed cell,
	 * stops the whole import and is only printed.
	 */
	public static void testBBTByRange(Context cxt) {
		AssetManager as = cxt.getResources().getAssets();
		try {
			InputStream in = as.open("20150108.xls");
			// Wrapping the stream in POIFSFileSystem is what lets HSSFWorkbook read the old binary
			// .xls format; only the first sheet is used.
			POIFSFileSystem poiFileSystem = new POIFSFileSystem(in);
			HSSFWorkbook hssfWorkbook = new HSSFWorkbook(poiFileSystem);
			HSSFSheet sheet = hssfWorkbook.getSheetAt(0);
			Iterator<Row> rowIter = sheet.iterator();
			List<MTempreature> mTempList = new ArrayList<MTempreature>();
			while (rowIter.hasNext()) {
				Row row = rowIter.next();
				// Row 0 holds the column titles, so counting starts at row 1.
				if (row.getRowNum() > 0) { // 从实际数据开始处理，跳过标题
					MTempreature temp = new MTempreature();
					temp.date = row.getCell(0).getStringCellValue();
					// The temperature cells are read as text and then parsed, so they must be
					// stored as string cells; a numeric cell makes getStringCellValue throw.
					String t1 = row.getCell(1).getStringCellValue();
					String t2 = row.getCell(2).getStringCellValue();
					temp.temperature1 = Float.parseFloat(t1);
					// Sleep state and move count are numeric cells, and the casts drop any
					// fractional part, for example 2.9 becomes 2.
					temp.sleepState = (int) (row.getCell(3).getNumericCellValue());
					temp.moveTimes = (int) (row.getCell(4).getNumericCellValue());
					mTempList.add(temp);
				}
			}

			// The engine is built only after every row has been read, so it always gets the full
			// list.
			BBT4Day bbt4Day = new BBT4Day(mTempList);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * The three loops walk the same records in the same order, so entry i of t1List, t2List and
	 * sList all share record i's timestamp.
	 */
	public static void testBBT4Day(Context cxt,TextView textView) {
		 // If the asset is missing or not valid JSON this yields null, and the loops below would
		 // then fail on list.size().
		 ArrayList<DeviceHistoryData> list = getTList(
		 getFile(cxt, "20141227232823.txt"));
		ArrayList<TemperatureBean> t1List = new ArrayList<TemperatureBean>();
		ArrayList<TemperatureBean> t2List = new ArrayList<TemperatureBean>();
		ArrayList<SleepBean> sList = new ArrayList<SleepBean>();

		for (int i = 0; i < list.size(); i++) {
			TemperatureBean bean = new TemperatureBean();
			DeviceHistoryData item = list.get(i);
			bean.setTime(item.getDateTime());
			// The first list takes each record's T1 value.
			bean.setValue(item.getT1());
			t1List.add(bean);
		}
		for (int i = 0; i < list.size(); i++) {
			TemperatureBean bean = new TemperatureBean();
			DeviceHistoryData item = list.get(i);
			bean.setTime(item.getDateTime());
			// The second list takes each record's T2 value.
			bean.setValue(item.getT2());
			t2List.add(bean);
		}
		for (int i = 0; i < list.size(); i++) {
			SleepBean bean = new SleepBean();
			DeviceHistoryData item = list.get(i);
			bean.setTime(item.getDateTime());
			// Each sleep entry copies the move count and sleep state of the same record.
			bean.setMoveTimes(item.getMoveTimes());
			bean.setSleepState(item.getSleepState());
			sList.add(bean);
		}
		TempratureParser parse4day = new TempratureParser(cxt);
	    // Only the T1 list and the sleep list are passed, with null as the third argument.
	    parse4day.parse(t1List,sList,null);

	}
}
