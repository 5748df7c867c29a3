/*
 * Reassembles the device's temperature and sleep history sent over BLE, decodes it and exports the
 * paired rows to a spreadsheet. doWithRcvData takes every incoming frame. A start frame sets up
 * that stream's BigDataInfo, and any other frame goes by mPkgType to parsePartT1 or
 * parsePartSleep. These copy 18 payload bytes per frame into a 25-frame package buffer, count
 * samples and append each CRC-checked package to mAllData. After a stream ends, parseT1 and
 * parseSleep turn the stored packages into beans, and write2File pairs them by index. All state is
 * static and shared by both streams, and clearVar empties it between transfers.
 */
package com.wellarix.smartpregnancy.ble;

import com.wellarix.smartpregnancy.entity.ble.DeviceAdoptInterval;
import com.wellarix.smartpregnancy.entity.ble.DeviceHistoryData;
import com.wellarix.smartpregnancy.entity.ble.DeviceStartFrame;
import com.wellarix.smartpregnancy.entity.db.SleepBean;
import com.wellarix.smartpregnancy.entity.db.TemperatureBean;
import com.wellarix.smartpregnancy.utils.ByteUtil;
import com.wellarix.smartpregnancy.utils.DateUtil;
import com.wellarix.smartpregnancy.utils.Logger;
import com.wellarix.smartpregnancy.utils.POIUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * @brief 蓝牙历史数据协议工具类
 * 
 */
public class BleHistoryDataUtil {

	public static final String TAG = "BleHistoryDataUtil";
	
	public static final byte FUN_TEMPERATURE1 = (byte)0x10;		/**< T1 读一个温度值 */
	public static final byte START_R_TEMPERATURE1 = (byte)0x30;	/**< T1计算值起始包,一次发送20字节读取多个温度值 */
	
	/**
	 * Also used as a mask: parseSleepFrame reports non-sleep only when both top bits of a sample's
	 * high byte are set.
	 */
	public static final byte NON_SLEEP = (byte)0xC0;				/**< 非睡眠状态 */
	public static final byte SLEEP = (byte)0x00;					/**< 睡眠状态 */
	
	public static final byte FUN_SLEEP = (byte)0x13;				/**< 睡眠FUN */
	public static final byte START_R_SLEEP = (byte)0x33;			/**< 睡眠起始包,一次发送20字节读取多个睡眠值 */
	
	/**
	 * Decoded results kept across calls: parseT1 and parseSleep fill mT1 and mSleep, and matchData
	 * pairs them into mProcessFrame for write2File.
	 */
	public static List<DeviceHistoryData> mProcessFrame = new ArrayList<DeviceHistoryData>();
	public static List<TemperatureBean> mT1 = new ArrayList<TemperatureBean>();
	public static List<SleepBean> mSleep = new ArrayList<SleepBean>();
	
	/**
	 * Receive state for each stream; doWithRcvData replaces mStartFrame when a valid start frame
	 * arrives, and clearVar resets the rest.
	 */
	public static BigDataInfo mT1Data = new BigDataInfo();/**< 关于大数据传输相关信息 */
	public static BigDataInfo mSleepData = new BigDataInfo();
	
	/**
	 * Set by parseStartFrame to the sample count of the latest start frame of either stream; it is
	 * separate from BigDataInfo.mDataNumber.
	 */
	public static int mDataNumber = 0;
	
	private static enum mDataType{
		TypeT1,
		TypeSleep,
		TypeNull,
	}
	/**
	 * Chooses the parser for continuation frames; only a start frame with a nonzero count changes
	 * it, so it stays on the last such stream.
	 */
	private static mDataType mPkgType = mDataType.TypeT1;
	
	/**
	 * Frame sequence number within the current package, shared by both streams: incremented before
	 * each continuation frame is checked, expected to match data[1] from 1 to 25, and set back to
	 * 0 when a package completes or fails.
	 */
	private static int mPartPkgFrameSn = 0;
	
	/**
	 * @brief 大数据结构体，用来表示当前数据的相关信息
	 */
	public static class BigDataInfo{
		public DeviceStartFrame mStartFrame = new DeviceStartFrame();/**< 开始包信息 */
		/**
		 * While receiving, the running count of accepted samples; set to 0 after a successful end,
		 * then reused by the parse methods as the insert index into the result list.
		 */
		int mDataNumber = 0;/**< 跟随大数据传输变化 */
		/**
		 * Timestamp cursor in milliseconds, seeded with the start time and advanced by one
		 * sampling interval per decoded sample.
		 */
		long mTime = 0;
		/**
		 * Buffer for one package of 25 frames with 18 payload bytes each (450 bytes); allocated on
		 * a start frame and after each accepted middle package.
		 */
		byte[] mPartData;
		/**
		 * Accepted packages in order, each being the 450-byte buffer it was received into.
		 */
		ArrayList<byte[]> mAllData = new ArrayList<byte[]>();/**< 包含所有数据 */
	}
	
	/**
	 * @brief 请求开始读温度数据
	 * @param void
	 * @return 生成的命令
	 */
	public static byte[] rStartReadT1Cmd(){
		return BleCommUtil.compriseReadCmd(START_R_TEMPERATURE1);
	}
	
	/**
	 * @brief 请求读温度数据
	 * @param void
	 * @return 生成的命令
	 */
	public static byte[] rReadT1Cmd(){
		return BleCommUtil.compriseReadCmd(FUN_TEMPERATURE1);
	}
	
	/**
	 * @brief 请重新读温度数据
	 * @param void
	 * @return 生成的命令
	 */
	public static byte[] reReadT1Cmd(){
		return BleCommUtil.compriseReadCmd((byte)0x90);
	}
	
	/**
	 * @brief 请求开始读睡眠数据
	 * @param void
	 * @return 生成的命令
	 */
	public static byte[] rStartReadSleepCmd(){
		return BleCommUtil.compriseReadCmd(START_R_SLEEP);
	}
	
	/**
	 * @brief 请求读睡眠数据
	 * @param void
	 * @return 生成的命令
	 */
	public static byte[] rSleepCmd(){
		return BleCommUtil.compriseReadCmd(FUN_SLEEP);
	}
	
	/**
	 * @brief 请重新读睡眠数据
	 * @param void
	 * @return 生成的命令
	 */
	public static byte[] reReadSleepCmd(){
		return BleCommUtil.compriseReadCmd((byte)0x93);
	}
	
	/**
	 * @brief 解析read命令回来的电池电量信息
	 * @param data value in little endian. ble data format is little endian.
	 * @return battery level
	 */
	public static String parseRBatteryLevel(byte[] data){
		// Returns hex text of the reply after BleCommUtil.reverseData, not a parsed number.
		return ByteUtil.bytes2HexString(BleCommUtil.reverseData(data));
	}
	
	/**
	 * @brief 获取扩展数据的采样间隔
	 * @param void
	 * @return DeviceAdoptInterval
	 */
	public static DeviceAdoptInterval getDataAdoptInterval(){
		// Reports the sampling intervals, in seconds, from the last start frame of each stream;
		// both read 0 after clearVar.
		DeviceAdoptInterval adopt = new DeviceAdoptInterval();
		
		adopt.t1AdoptInterval = mT1Data.mStartFrame.getAdoptInterval();
		adopt.sleepAdoptInterval = mSleepData.mStartFrame.getAdoptInterval();
		
		return adopt;
	}
	
	/**
	 * @brief 清除static变量
	 * @param void
	 * @return void
	 */
	public static void clearVar(){
		// Both streams get the same reset, and the shared result lists and frame counter are
		// cleared too, so nothing from an earlier transfer reaches the next parse or export.
		mT1Data.mDataNumber = 0;
		mT1Data.mTime = 0;
		mT1Data.mAllData.clear();
		mT1Data.mPartData = null;
		mT1Data.mStartFrame.setAdoptInterval(0);
		mT1Data.mStartFrame.setDataNumber(0);
		mT1Data.mStartFrame.setPkgNumber(0);
		mT1Data.mStartFrame.setStartTime(0L);
		
		mSleepData.mDataNumber = 0;
		mSleepData.mTime = 0;
		mSleepData.mAllData.clear();
		mSleepData.mPartData = null;
		mSleepData.mStartFrame.setAdoptInterval(0);
		mSleepData.mStartFrame.setDataNumber(0);
		mSleepData.mStartFrame.setPkgNumber(0);
		mSleepData.mStartFrame.setStartTime(0L);
		
		mT1.clear();
		mSleep.clear();
		mProcessFrame.clear();
		mPartPkgFrameSn = 0;
	}
	
	/**
	 * @brief 判断定制设备的数据是否都为0
	 * @param void
	 * @return true：有非0值；false：全是0.
	 */
	public static boolean isDataNumberZero(){
		// Returns true when either stream's start frame announced a nonzero sample count, and
		// false only when both counts are 0.
		return mT1Data.mStartFrame.getDataNumber() != 0 || mSleepData.mStartFrame.getDataNumber() != 0;
	}
	
	/**
	 * @brief 将数据封装到excel中.如果导入excel的数据为空,则不会生成excel
	 * @param path excel生成路径
	 * @return
	 */
	public static void write2File(String path){
		// Pairs the samples first; path is used as a prefix, and the T1 start time as date text is
		// appended directly to it.
		matchData();
		if(mProcessFrame.size() > 0){
			POIUtil.createExcel(mProcessFrame, path + DateUtil.second2Date(mT1Data.mStartFrame.getStartTime()));
		} else {
			Logger.i(TAG, "mProcessFrame.size() == 0");
		}
	}
	
	/**
	 * @brief 解析T1数据
	 * @param void
	 * @return void
	 */
	public static void parseT1(){
		parseTFrame(mT1Data, mT1);
	}
	
	/**
	 * @brief 解析sleep数据
	 * @param void
	 * @return void
	 */
	public static void parseSleep(){
		parseSleepFrame(mSleepData, mSleep);
	}
	
	/**
	 * @brief 解析T1数据
	 * @param resource 已接收的数据
	 * @param mValue 解析结果
	 * @return 无
	 */
	private static void parseTFrame(BigDataInfo resource, List<TemperatureBean> mValue){
		// Does nothing when no samples were announced. Otherwise it walks each stored package two
		// bytes at a time, one little-endian sample per pair; the stored byte pair 5A A5 ends a
		// package, so bytes after it in the buffer are skipped.
		if(resource == null || resource.mStartFrame.getDataNumber() == 0)
			return;
		
		byte mTemper[] = new byte[2];
		
		int mTemp;
		int mAdoptInterval = resource.mStartFrame.getAdoptInterval();
		DecimalFormat decimalFormat=new DecimalFormat("######0.00");
		TemperatureBean mTe;
		
		for(int k = 0; k < resource.mAllData.size(); k++){/**< 包 */
			for(int i = 0; i < resource.mAllData.get(k).length; i += 2){/**< 单包内数据 */

				// Swaps into big-endian order for the hex parse: stored bytes 6C 0E give 0E 6C,
				// which is 0x0E6C = 3692 and is shown as 36.92.
				mTemper[0] = resource.mAllData.get(k)[i+1];
				mTemper[1] = resource.mAllData.get(k)[i];
				
				if(mTemper[0] == (byte)0xA5 && mTemper[1] == (byte)0x5A){
					break;
				}
				
				mTemp = Integer.parseInt(ByteUtil.bytes2HexString(mTemper), 16);
				double mValueTemp = mTemp / 100.0;
				
				mTe = new TemperatureBean();
				mTe.setValue(decimalFormat.format(mValueTemp));/**< 保留两位小数 */
				// The cursor advances before use, so the first sample is stamped one interval
				// after the start time; a two-byte interval is at most 65535 s, so interval * 1000
				// fits in an int.
				resource.mTime = resource.mTime + mAdoptInterval * 1000;
				mTe.setTime(DateUtil.second2Date(resource.mTime));
				
				// Inserts at the running count, which starts at 0 after a completed receive, so
				// samples go in order.
				mValue.add(resource.mDataNumber, mTe);
				
				resource.mDataNumber++;
			}
		}

	}
	
	/**
	 * @brief 解析睡眠数据
	 * @param resource 已接收的数据
	 * @param mValue 解析结果
	 * @return 无
	 */
	private static void parseSleepFrame(BigDataInfo resource, List<SleepBean> mValue){
		// Uses the same walk and end mark as parseTFrame. In each little-endian sample, the two
		// top bits of the high byte hold the sleep flag and the remaining 14 bits hold a movement
		// count.
		if(resource == null || resource.mStartFrame.getDataNumber() == 0)
			return;
		
		byte mChar[] = new byte[2];
		
		//mChar contains two data
		int mMoveTime;
		int mAdoptInterval = resource.mStartFrame.getAdoptInterval();
		SleepBean mSl;
		
		
		for(int i = 0; i < resource.mAllData.size(); i++){
			for(int k = 0; k < resource.mAllData.get(i).length; k += 2){
				mChar[0] = resource.mAllData.get(i)[k+1];
				mChar[1] = resource.mAllData.get(i)[k];
				
				if(mChar[0] == (byte)0xA5 && mChar[1] == (byte)0x5A){
					break;
				}
				
				// Example: stored bytes 05 C1 give high byte C1, and C1 & C0 = C0, so state 1
				// (non-sleep); a high byte of 81 gives 80, so state 0.
				mSl = new SleepBean();
				
				//非睡眠读取数据-最高两位都是1还是非睡眠状态
				if((mChar[0]&NON_SLEEP) == NON_SLEEP){
					mSl.setSleepState(1);
				} else {
					//否则为睡眠状态
					mSl.setSleepState(0);
				}
				
				//数据实际是14个有效位，要把高两位抹掉
				mMoveTime = 0x3F&mChar[0];
				mMoveTime = 0x3F&mMoveTime;
				// The masked high byte (C1 becomes 01 in the example) and the low byte form the
				// movement count; time stamping and the insert index work as in parseTFrame.
				mSl.setMoveTimes(ByteUtil.byteArrayToInt(new byte[]{0, 0, (byte)mMoveTime, mChar[1]}));
				
				resource.mTime = resource.mTime + mAdoptInterval * 1000;
				mSl.setTime(DateUtil.second2Date(resource.mTime));
				
				mValue.add(resource.mDataNumber, mSl);
				
				resource.mDataNumber++;
			}
		}
	}
	
	/**
	 * @brief 将两个数据链表，一块儿纳入日期中
	 * @return void
	 */
	private static void matchData(){
		// Pairs entries by position up to the length of the shorter list and takes the timestamp
		// from the T1 entry; extra entries in the longer list are left out of the export.
		int len = 0;
		
		if(mT1.size() > mSleep.size()){
			len = mSleep.size();
		} else {
			len = mT1.size();
		}
		
		DeviceHistoryData mProcess;
		for(int i = 0; i < len; i++){
			mProcess = new DeviceHistoryData();
			
			mProcess.setDateTime(mT1.get(i).getTime());
			
			mProcess.setT1(mT1.get(i).getValue());
			mProcess.setSleepState(mSleep.get(i).getSleepState());
			mProcess.setMoveTimes(mSleep.get(i).getMoveTimes());
			
			mProcessFrame.add(i, mProcess);
		}
	}
	
	/**
	 * @brief 获取包数
	 * @param dataNumber
	 * @return
	 */
	private static int getPkgNumber(int dataNumber){
		// Counts packages at 223 samples each, rounded up: 100 gives 1, 223 gives 1, 224 gives 2
		// and 500 gives 3; any count below 223, including 0, gives 1.
		int pkgNumber = 0;
		
		if((dataNumber/223) == 0){
			pkgNumber = 1;
		} else if((dataNumber%223) == 0) {
			pkgNumber = dataNumber/223;
		} else {
			pkgNumber = dataNumber/223 + 1;
		}

		return pkgNumber;
	}
	
	/**
	 * @brief 解析起始包数据
	 * @param data 20字节数据
	 * @return null表示解析失败，否则解析成功返回数据
	 */
	private static DeviceStartFrame parseStartFrame(byte[] data){
		// Returns null unless the frame is at least 12 bytes long and its second byte is 0x0B.
		// Multi-byte fields are little-endian in the frame and are reversed before conversion.
		Logger.i(TAG, "parseStartFrame, data=" + ByteUtil.bytes2HexString(data));
		DeviceStartFrame mStartFrame = new DeviceStartFrame();
		
		//开始包
		if(data.length >= 12 && data[1] == 0x0B){
			//timeStamp，单位S
			//小端模式
			byte[] mTime = new byte[4];
			// Bytes 2..5 hold the start time in seconds, which is kept in milliseconds;
			// multiplying by 1000L is done in long arithmetic, so it does not overflow an int.
			mTime[0] = data[5];
			mTime[1] = data[4];
			mTime[2] = data[3];
			mTime[3] = data[2];
			mStartFrame.setStartTime(ByteUtil.byteArrayToInt(mTime)*1000L);
			
			//采样间隔，单位S
			mTime = new byte[2];
			// Bytes 6..7 hold the sampling interval in seconds; parsing from hex keeps it in
			// 0..65535.
			mTime[0] = data[7];
			mTime[1] = data[6];
			mStartFrame.setAdoptInterval(Integer.parseInt(ByteUtil.bytes2HexString(mTime), 16));
			
			//数据个数
			mTime = new byte[4];
			// Bytes 8..11 hold the number of samples in the whole transfer.
			mTime[0] = data[11];
			mTime[1] = data[10];
			mTime[2] = data[9];
			mTime[3] = data[8];
			
			int mDataNumber = ByteUtil.byteArrayToInt(mTime);
			mStartFrame.setDataNumber(mDataNumber);
			// pkgNumber is not set for a zero count; doWithRcvData then reports that stream as
			// already ended.
			if(mDataNumber != 0){
				mStartFrame.setPkgNumber(getPkgNumber(mDataNumber));
			}
			
			BleHistoryDataUtil.mDataNumber = mDataNumber;
			
			Logger.i(TAG, "startTime = " + DateUtil.second2Date(mStartFrame.getStartTime()) 
					  + "interval = " + mStartFrame.getAdoptInterval() 
					  + "sumNum = " + mStartFrame.getDataNumber() 
					  + "pkgNum = " + mStartFrame.getPkgNumber());
		} else {
			mStartFrame = null;
		}
		
		return mStartFrame;
	}
	
	/**
	 * @brief 保存分散包的数据
	 * @param data
	 * @return
	 */
	private static void savePartData(BigDataInfo resource, byte[] data){
		// Copies bytes 2 onward of frame sn into the package buffer at (sn - 1) * 18, so frame 3
		// fills bytes 36..53. Copying stops at the end of the buffer, and nothing is copied
		// without a buffer or before frame 1.
		if(resource.mPartData == null || mPartPkgFrameSn < 1)
			return;
		int offset = (mPartPkgFrameSn-1)*18;
		for(int i = 2, j = 0; i < data.length && offset + j < resource.mPartData.length; i++, j++){
			resource.mPartData[offset + j] = data[i];
		}
	}
	
	/**
	 * @brief 重置计数变量
	 * @param void
	 * @return void
	 */
	private static void resetPartPkgVar(BigDataInfo resource){
		// Resets the shared frame counter, so the next frame is expected to be frame 1 of a
		// package.
		mPartPkgFrameSn = 0;
	}

	/**
	 * @brief 按数据对齐位置查找结束标记
	 * @param hex 分包数据的十六进制字符串
	 * @return 标记位置，未找到返回-1
	 */
	private static int indexOfEndMark(String hex){
		// Scans the hex text in 4-character steps from character 4, which is each 2-byte sample
		// slot after the 2-byte header, so a 5A A5 pair spanning two samples is not matched; a
		// mark in bytes 8..9 is found at character 16.
		for(int p = 4; p + 4 <= hex.length(); p += 4){
			if(hex.regionMatches(p, "5AA5", 0, 4)){
				return p;
			}
		}
		return -1;
	}

	/**
	 * @brief 重置计数变量
	 * @param void
	 * @return void
	 */
	private static void resetAllDataVar(BigDataInfo resource){
		// Drops every accepted package and the sample count; used when the whole transfer has to
		// be received again.
		resource.mDataNumber = 0;
		resource.mAllData.clear();
		
		resetPartPkgVar(resource);
	}
	
	/**
	 * @brief 解析T1分包数据，合并包
	 * @param data 分包数据
	 * @return 错误码
	 */
	private static String parsePartT1(byte[] data, BigDataInfo resource){
		// Handles one temperature continuation frame and returns a status string. A frame without
		// the end mark adds 9 samples. A frame with the mark adds the samples before it and closes
		// the package, which is then CRC-checked and appended. On failure, the samples counted for
		// that package are subtracted, so the count again covers only accepted packages.
		String rtnString = null;
		int i;
		byte[] mCrc;
		String respData = ByteUtil.bytes2HexString(data);
		
		// Incremented before the check, so the first frame after a reset must carry 1 in data[1].
		mPartPkgFrameSn++;
		
		if(data.length > 1 && mPartPkgFrameSn == data[1] && (data[0] == (byte)0xFF)){
			if(indexOfEndMark(respData) >= 0){
				// Samples before the mark: a mark at character 16 gives 16 / 4 - 1 = 3.
				i = ((indexOfEndMark(respData)/4) - 1);
				resource.mDataNumber = resource.mDataNumber + i;
				if(resource.mDataNumber < resource.mStartFrame.getDataNumber()){
					// A mark in frame 25 with samples still to come means a complete middle
					// package.
					if(mPartPkgFrameSn == 25){
						savePartData(resource, data);
						mCrc = resource.mPartData;
						
						//校验+接收完毕
						if(BleCommUtil.checkCrc(mCrc)){
							// The insert position is the package index of the count so far: with
							// 223 samples counted it is 0, and with 446 it is 1.
							resource.mAllData.add(getPkgNumber(resource.mDataNumber) - 1, resource.mPartData);
							rtnString = "process_t1_frame";
							
							// A fresh buffer is needed because mAllData holds a reference to the
							// stored one, so reusing it would overwrite that package.
							mT1Data.mPartData = new byte[18*25];
							
							Logger.i(TAG, "--- T1 part over ---");
						} else {
							rtnString = "error_part_t1";
							
							// Subtracts this package's samples: (sn - 1) full frames of 9 plus the
							// i counted in this frame, which is 216 + i at frame 25.
							resource.mDataNumber = resource.mDataNumber - ((mPartPkgFrameSn - 1)*9 + i);
							Logger.i(TAG, "--- T1 part crc error --- ");
						}
						resetPartPkgVar(resource);
					} else {
						//error, all data lost
						if(getPkgNumber(resource.mDataNumber) == resource.mStartFrame.getPkgNumber()){
							rtnString = "error_t1_frame";
							
							//重置变量
							resetAllDataVar(resource);
							
							Logger.i(TAG, "--- T1 data lost ---");
						} else {
							//error, part data lost
							rtnString = "error_part_t1";
							
							resource.mDataNumber = resource.mDataNumber - ((mPartPkgFrameSn - 1)*9 + i);
							resetPartPkgVar(resource);
							
							Logger.i(TAG, "--- T1 part lost --- ");
						}
					}
				} else if(resource.mDataNumber == resource.mStartFrame.getDataNumber()){
					savePartData(resource, data);
					mCrc = resource.mPartData;
					
					//校验+接收完毕
					if(BleCommUtil.checkCrc(mCrc)){
						resource.mAllData.add(getPkgNumber(resource.mDataNumber) - 1, resource.mPartData);
						rtnString = "end_t1_frame";
						
						//清除mDataNumber，该变量在表示T1数据时也有作用，不清除影响下一次获取数据
						resource.mDataNumber = 0;
						
						Logger.i(TAG, "--- T1 end ---");
					} else {
						rtnString = "error_part_t1";
						
						resource.mDataNumber = resource.mDataNumber - ((mPartPkgFrameSn - 1)*9 + i);
						
						Logger.i(TAG, "--- T1 last part crc error --- ");
					}
					resetPartPkgVar(resource);
				} else {
					//error, data > mDataNumber
					rtnString = "error_t1_frame";
					
					// More samples than announced, so the whole transfer is discarded.
					resetAllDataVar(resource);
					
					Logger.i(TAG, "--- T1 data rcv more ---");
				}
			} else {
				// No mark, so the frame holds 9 full two-byte samples.
				savePartData(resource, data);
				
				//记录数据数
				resource.mDataNumber += 9;
				
				rtnString = "part_t1_frame";
			}
		}else {
			//T1 error, data SN is not continuous
			rtnString = "error_part_t1";

			// A sequence break, a wrong first byte or a too-short frame: this frame was never
			// counted, so only the earlier (sn - 1) frames are subtracted; a break at frame 4
			// subtracts 27.
			resource.mDataNumber = resource.mDataNumber - (mPartPkgFrameSn - 1)*9;
			
			resetPartPkgVar(resource);

			Logger.i(TAG, "--- T1 sn error --- ");
		}
		
		Logger.i(TAG, "--- T1 mPartPkgFrameSn = " + mPartPkgFrameSn + " - sum = " + resource.mDataNumber + " ---");
		
		return rtnString;
	}
	
	/**
	 * @brief 解析sleep分包数据，合并包
	 * @param data 分包数据
	 * @return 错误码
	 */
	private static String parsePartSleep(byte[] data, BigDataInfo resource){
		// Runs the same state machine as parsePartT1 for the sleep stream, returning sleep status
		// strings and using mSleepData for the fresh package buffer.
		String rtnString = null;
		int i;
		byte[] mCrc;
		String respData = ByteUtil.bytes2HexString(data);
		
		mPartPkgFrameSn++;
		
		if(data.length > 1 && (mPartPkgFrameSn == data[1]) && (data[0] == (byte)0xFF)){
			if(indexOfEndMark(respData) >= 0){
				i = ((indexOfEndMark(respData)/4) - 1);
				resource.mDataNumber = resource.mDataNumber + i;
				if(resource.mDataNumber < resource.mStartFrame.getDataNumber()){
					if(mPartPkgFrameSn == 25){
						savePartData(resource, data);
						mCrc = resource.mPartData;
						
						//校验+接收完毕
						if(BleCommUtil.checkCrc(mCrc)){
							resource.mAllData.add(getPkgNumber(resource.mDataNumber) - 1, resource.mPartData);
							rtnString = "process_sleep_frame";
							
							mSleepData.mPartData = new byte[18*25];
							
							Logger.i(TAG, "--- Sleep part over ---");
						} else {
							rtnString = "error_part_sleep";
							
							resource.mDataNumber = resource.mDataNumber - ((mPartPkgFrameSn - 1)*9 + i);
							Logger.i(TAG, "--- Sleep part crc error --- ");
						}
						
						resetPartPkgVar(resource);
					} else {
						//error, all data lost
						if(getPkgNumber(resource.mDataNumber) == resource.mStartFrame.getPkgNumber()){
							//error, all data lost
							rtnString = "error_sleep_frame";
							
							//重置变量
							resetAllDataVar(resource);
							
							Logger.i(TAG, "--- Sleep data lost ---");
						} else {
							//error, part data lost
							rtnString = "error_part_sleep";
							
							resource.mDataNumber = resource.mDataNumber - ((mPartPkgFrameSn - 1)*9 + i);
							resetPartPkgVar(resource);
							
							Logger.i(TAG, "--- Sleep part lost --- ");
						}
					}
				} else if(resource.mDataNumber == resource.mStartFrame.getDataNumber()){
					savePartData(resource, data);
					mCrc = resource.mPartData;
					
					//校验+接收完毕
					if(BleCommUtil.checkCrc(mCrc)){
						resource.mAllData.add(getPkgNumber(resource.mDataNumber) - 1, resource.mPartData);
						rtnString = "end_sleep_frame";
						
						//清除mDataNumber，不清除影响下一次获取数据
						resource.mDataNumber = 0;
						
						Logger.i(TAG, "--- Sleep end ---");
					} else {
						rtnString = "error_part_sleep";
						
						resource.mDataNumber = resource.mDataNumber - ((mPartPkgFrameSn - 1)*9 + i);
						
						Logger.i(TAG, "--- Sleep last part crc error --- ");
					}
					resetPartPkgVar(resource);
				} else {
					//error, data > mDataNumber
					rtnString = "error_sleep_frame";
					
					resetAllDataVar(resource);
					
					Logger.i(TAG, "--- Sleep data rcv more ---");
				}
			} else {
				savePartData(resource, data);
				
				//记录数据数
				resource.mDataNumber += 9;
				
				rtnString = "part_sleep_frame";
			}
		}else {
			//Sleep error, data SN is not continuous
			rtnString = "error_part_sleep";

			resource.mDataNumber = resource.mDataNumber - (mPartPkgFrameSn - 1)*9;
			
			resetPartPkgVar(resource);

			Logger.i(TAG, "--- Sleep sn error --- ");
		}
		
		Logger.i(TAG, "--- Sleep mPartPkgFrameSn = " + mPartPkgFrameSn + " - sum = " + resource.mDataNumber + " ---");
		
		return rtnString;
	}
	
	/**
	 * @brief 处理接收数据
	 * @param data 接收到的数据
	 * @return 业务码
	 */
	public static String doWithRcvData(byte[] data){
		// Empty input returns null. A first byte of 0x30 or 0x33 marks a start frame, which is
		// checked with validData before parsing; any other frame is a continuation and goes to the
		// parser selected by mPkgType.
		if(data.length == 0)
			return null;
		
		String rtnString = null;
		
		if(data[0] == START_R_TEMPERATURE1){
			if(BleCommUtil.validData(data)){
				//解析大数据起始命令
				DeviceStartFrame startFrame = parseStartFrame(data);
				if(startFrame != null){
					mT1Data.mStartFrame = startFrame;
					// A start frame with a zero count ends the stream at once and leaves mPkgType
					// and the buffer unchanged.
					if(mT1Data.mStartFrame.getDataNumber() != 0){
						rtnString = "start_t1_frame";
						mT1Data.mTime = mT1Data.mStartFrame.getStartTime();
						
						mPkgType = mDataType.TypeT1;
						
						// Fresh package buffer for the first package, after mTime has been seeded
						// with the announced start time.
						mT1Data.mPartData = new byte[18*25];
					} else {
						rtnString = "end_t1_frame";
					}
					
				} else {
					rtnString = "error_t1_frame";
				}
			} else {
				rtnString = "crc_error";
			}
		} else if(data[0] == START_R_SLEEP){
			if(BleCommUtil.validData(data)){
				DeviceStartFrame startFrame = parseStartFrame(data);
				if(startFrame != null){
					mSleepData.mStartFrame = startFrame;
					if(mSleepData.mStartFrame.getDataNumber() != 0){
						rtnString = "start_sleep_frame";
						mSleepData.mTime = mSleepData.mStartFrame.getStartTime();
						
						mPkgType = mDataType.TypeSleep;
						
						mSleepData.mPartData = new byte[18*25];
					} else {
						rtnString = "end_sleep_frame";
					}
				} else {
					rtnString = "error_sleep_frame";
				}
			} else {
				rtnString = "crc_error";
			}
		} else {
			if(mPkgType == mDataType.TypeT1){
				rtnString = parsePartT1(data, mT1Data);
			} else if(mPkgType == mDataType.TypeSleep){
				rtnString = parsePartSleep(data, mSleepData);
			}
		}
		
		return rtnString;
	}
}
