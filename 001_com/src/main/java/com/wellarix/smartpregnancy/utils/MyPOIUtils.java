/*
 * Exports temperature records to an .xls sheet on external storage and reads records back from an
 * Excel or JSON asset. createExcel writes a header row and one row per MTempreature, then hands
 * the workbook to write2File, which saves it as azs/<name>.xls under external storage.
 * parseExcel2Object reads the first sheet of an asset workbook into MTempreature objects, and
 * parseText2Object parses a JSON array asset with fastjson. I/O failures are printed or logged
 * rather than thrown.
 */
package com.wellarix.smartpregnancy.utils;

import android.content.Context;
import android.os.Environment;

import com.alibaba.fastjson.JSON;
import com.wellarix.smartpregnancy.entity.db.MTempreature;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

/**     
 *    
 * 类描述：POI工具类   
 *
 */
public class MyPOIUtils {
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
        	// Creates the azs folder, with any missing parents, the first time anything is
        	// written.
        	File filedir = new File(dir+"/azs/");
        	if(!filedir.exists()){
        		filedir.mkdirs();
        	}
        	File file = new File(filedir,filename+".xls");
        	// An existing file of the same name is deleted and recreated, so each export replaces
        	// the previous one; for example, name "day1" always maps to azs/day1.xls.
        	if(!file.exists()){
        		file.createNewFile();
        	}else{
        		file.delete();
        		file.createNewFile();
        	}
			fileOut = new FileOutputStream(file);
			wb.write(fileOut);
		} catch (IOException e) {
			System.out.println(e.toString());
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
	 * 
	 * @Title: createExcel  
	 * @param items
	 * @param dateInfo    
	 * @return void    返回类型  
	 * 创建excel表格   
	 */
	public static void createExcel(List<MTempreature> items,String dateInfo){
		
		// A null or empty list returns before any workbook or file is made.
		if(items==null||items.size()<1){
			return ;
		}
		
		HSSFWorkbook wb = new HSSFWorkbook();
		// dateInfo serves both as the sheet name and, in write2File, as the file name.
		HSSFSheet sheet = wb.createSheet(dateInfo);
		HSSFRow row = sheet.createRow(0);
		HSSFCell cell0 = row.createCell(0);
		cell0.setCellValue("Time");
		
		HSSFCell cell1 = row.createCell(1);
		cell1.setCellValue("T1");
		
		HSSFCell cell2 = row.createCell(2);
		cell2.setCellValue("SleepState");
		
		HSSFCell cell3 = row.createCell(3);
		cell3.setCellValue("MoveTimes");
		
		
		
		for(int i=0;i<items.size();i++){
			MTempreature bt = items.get(i);
			// Data rows start at 1 because row 0 holds the header; each value is stored as text
			// via String.valueOf, so temperature1 36.5f becomes the cell string "36.5".
			row = sheet.createRow(i+1);
			
			cell0 = row.createCell(0);
			cell0.setCellValue(bt.date);
			
			cell1 = row.createCell(1);
			cell1.setCellValue(String.valueOf(bt.temperature1));
			
			cell2 = row.createCell(2);
			cell2.setCellValue(String.valueOf(bt.sleepState));
			
			cell3 = row.createCell(3);
			cell3.setCellValue(String.valueOf(bt.moveTimes));
		}
		
		write2File(wb,dateInfo);
	}
	
	/**
	 * 
	 * @Title: createTxt  
	 * @param mtempreatures
	 * @param date    
	 * @return void    返回类型  
	 * 将数据以json格式写入txt文件   
	 */
	private static void createTxt(List<MTempreature> mtempreatures,String date){
		//使用android的json解析插件   fastjson 
		String msg = JSON.toJSONString(mtempreatures);
		
		FileOutputStream writer = null;
		
		try {
			//进行创建
			File dir =Environment.getExternalStorageDirectory();
			File filedir = new File(dir+"/azs/");
			if(!filedir.exists()){
				filedir.mkdirs();
			}
			File file = new File(filedir,date+".txt");
			if(!file.exists()){
				file.createNewFile();
			}else{
				file.delete();
				file.createNewFile();
			}
			
			writer = new FileOutputStream(file);
			writer.write(msg.getBytes());
			
		} catch (IOException e) {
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
	
	
	/**
	 * 
	 * @Title: parseExcel2Object  
	 * @param mContext
	 * @param resourceName
	 * @return    
	 * @return List<MTempreature>    返回类型  
	 * 进行解析excel,并把它解析成Object对象   
	 */
	public static List<MTempreature> parseExcel2Object(Context mContext,String resourceName){
		
		HSSFSheet sheet = null;
		int rowNum = 0;
		List<MTempreature> mtempreatures = null;
		try {
			InputStream in = mContext.getAssets().open(resourceName);
			POIFSFileSystem fs=new POIFSFileSystem(in);
		    HSSFWorkbook wb=new HSSFWorkbook(fs);
		    sheet=wb.getSheetAt(0);
		    rowNum=sheet.getLastRowNum();     
		    mtempreatures = new ArrayList<MTempreature>();
		    
			// Row 0 is the header and is skipped; getLastRowNum is the index of the last row, so
			// the loop includes it.
			for(int i=1;i<=rowNum;i++){
				HSSFRow row = sheet.getRow(i);
				
				MTempreature mTempreature = new MTempreature();
				mTempreature.date = row.getCell(0).toString();
				// Cell values are read through toString, so a non-numeric cell throws
				// NumberFormatException, which is not caught here.
				mTempreature.temperature1 = Float.parseFloat(row.getCell(1).toString());
				// Column 2 is not read; every parsed record gets sleepState 0.
				mTempreature.sleepState = 0;
				// This is parsed as a float first because a numeric cell renders as, for example,
				// "3.0", which Integer.parseInt would reject; the cast then yields 3.
				mTempreature.moveTimes = (int)Float.parseFloat(row.getCell(3).toString());
				mtempreatures.add(mTempreature);
			}
		    
		} catch (IOException e) {
			// Any IOException while opening or parsing discards partial results and returns null.
			mtempreatures = null;
			System.out.println(e.toString());
		}
		return mtempreatures;
	}
	
	
	
	public static List<MTempreature> parseText2Object(Context mContext,String filename){
		List<MTempreature> mtempreatures = null;
		try {
			InputStream in = mContext.getAssets().open(filename);
			String result = StreamTools.readInputStream(in);   //字符串
			// fastjson maps the string, expected to be a JSON array, onto MTempreature; on
			// IOException the method returns null.
			mtempreatures = JSON.parseArray(result, MTempreature.class); 
		} catch (IOException e) {
			e.printStackTrace();
		}
		return mtempreatures;
	}
}
