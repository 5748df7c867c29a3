/*
 * Exports DeviceHistoryData records to an .xls workbook on external storage, splitting them into
 * sheets of at most 1500 data rows. createExcel fills each sheet, created by createSheet with the
 * same four-column header. It then passes the workbook to write2File, which writes azs/<name>.xls
 * under external storage and turns an IOException into a RuntimeException. createTxt writes the
 * same kind of records as one JSON string to a .txt file.
 */
package com.wellarix.smartpregnancy.utils;

import android.os.Environment;

import com.alibaba.fastjson.JSON;
import com.wellarix.smartpregnancy.entity.ble.DeviceHistoryData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**     
 *    
 * 类名称：POIUtil  
 * 类描述：POI工具类   
 *
 */
public class POIUtil {
	/**
	 * 
	 * @Title: write2File  
	 * @param wb
	 * @param filename    
	 * @return void    返回类型  
	 * 将创建的Excel内容输出到文件中   
	 */
	private static void write2File(HSSFWorkbook wb,String filename){
        FileOutputStream fileOut = null;
       
         
        try {
        	//进行是否存在文件判断
        	File dir =Environment.getExternalStorageDirectory();
        	File filedir = new File(dir+"/azs/");
        	if(!filedir.exists()){
        		filedir.mkdirs();
        	}
        	File file = new File(filedir,filename+".xls");
        	if(!file.exists()){
        		file.createNewFile();
        	}else{
        		// An existing file is deleted and recreated so the new export replaces it.
        		file.delete();
        		file.createNewFile();
        	}
			fileOut = new FileOutputStream(file);
			wb.write(fileOut);
		} catch (IOException e) {
			System.out.println(e.toString());
			// The failure is rethrown unchecked so createExcel's caller sees it; the finally block
			// still closes the stream first.
			throw new RuntimeException(e);
		}finally{
			 try {
				if(fileOut!=null){
					fileOut.close();
				}
			} catch (IOException e) {
				System.out.println(e.toString());
			}
		}
		
	}
	
	/**
	 * Every sheet starts with the same header in row 0, so data rows are written from row 1.
	 */
	private static HSSFSheet createSheet(HSSFWorkbook wb,String sheetname){
		HSSFSheet sheet = wb.createSheet(sheetname);
		HSSFRow row = sheet.createRow(0);
		HSSFCell cell0 = row.createCell(0);
		cell0.setCellValue("Time");
		
		HSSFCell cell1 = row.createCell(1);
		cell1.setCellValue("T1");
		
		HSSFCell cell2 = row.createCell(2);
		cell2.setCellValue("SleepState");
		
		HSSFCell cell3 = row.createCell(3);
		cell3.setCellValue("MoveTimes");
		return sheet;
	}
	
	/**
	 * 
	 * @Title: createExcel  
	 * @param items
	 * @param dateInfo    
	 * @return void    返回类型  
	 * 创建excel表格   
	 */
	public static void createExcel(List<DeviceHistoryData> items,String dateInfo){
		
		HSSFWorkbook wb = new HSSFWorkbook();
		
		//1500条数据为一页的内容
		int num = items.size()/1500;
		int remain = items.size()%1500;
		
		if(num>0){
			for(int i=0;i<num;i++){
				
				String sheetName = items.get(i*1500).getDateTime();
				
				HSSFSheet sheet = createSheet(wb,sheetName);
				HSSFRow row = null;
				HSSFCell cell0 = null;
				HSSFCell cell1 = null;
				HSSFCell cell2 = null;
				HSSFCell cell3 = null;
				
				// Item i*1500+j goes to row j+1, so a full sheet has 1501 rows counting the
				// header.
				for(int j=0;j<1500;j++){
					int index = i*1500+j;
					DeviceHistoryData bt = items.get(index);
					row = sheet.createRow(j+1);
					
					cell0 = row.createCell(0);
					cell0.setCellValue(bt.getDateTime());
					
					cell1 = row.createCell(1);
					cell1.setCellValue(bt.getT1());
					
					cell2 = row.createCell(2);
					cell2.setCellValue(bt.getSleepState());
					
					cell3 = row.createCell(3);
					cell3.setCellValue(bt.getMoveTimes());
				}
				
			}
		}
		
		// The partial sheet starts at index num*1500. With an empty list both num and remain are
		// 0, no sheet is created, and write2File still writes a workbook with no sheets.
		if(remain>0){
			String sheetName = items.get(num*1500).getDateTime();
			
			HSSFSheet sheet = createSheet(wb,sheetName);
			HSSFRow row = null;
			HSSFCell cell0 = null;
			HSSFCell cell1 = null;
			HSSFCell cell2 = null;
			HSSFCell cell3 = null;
			
			for(int i=0;i<remain;i++){
				int index = i+num*1500;
				DeviceHistoryData bt = items.get(index);
				row = sheet.createRow(i+1);
				
				cell0 = row.createCell(0);
				cell0.setCellValue(bt.getDateTime());
				
				cell1 = row.createCell(1);
				cell1.setCellValue(bt.getT1());
				
				cell2 = row.createCell(2);
				cell2.setCellValue(bt.getSleepState());
				
				cell3 = row.createCell(3);
				cell3.setCellValue(bt.getMoveTimes());				
			}
			
		}
		
		write2File(wb,dateInfo);
	}

	
	/**
	 * 
	 * @Title: createTxt  
	 * @param mtempreatures
	 * @param filename    
	 * @return void    返回类型  
	 * 将数据以json格式写入txt文件   
	 */
	private static void createTxt(List<DeviceHistoryData> mtempreatures, String filename) {
		// fastjson serializes the whole list into one JSON string, written with the platform
		// default charset via getBytes.
		String msg = JSON.toJSONString(mtempreatures);

		FileOutputStream writer = null;

		try {
			//进行创建
			File dir =Environment.getExternalStorageDirectory();
			File filedir = new File(dir+"/azs/");
			if(!filedir.exists()){
				filedir.mkdirs();
			}
			File file = new File(filedir,filename+".txt");
			if(!file.exists()){
				file.createNewFile();
			}else{
				file.delete();
				file.createNewFile();
			}
			
			writer = new FileOutputStream(file);
			writer.write(msg.getBytes());
			
		} catch (IOException e) {
			// Unlike write2File, failures here are only printed.
			System.out.println(e.toString());
		}finally{
			try {
				if(writer!=null){
					writer.close();
				}
			} catch (IOException e) {
				System.out.println(e.toString());
			}
		}
	}

}
