/*
 * Parses incoming device byte frames into status notifications and table snapshots. doPrCmd passes
 * a status change from a type-3 frame to every registered status listener. doTsCmd walks a run of
 * records, each with a 5-byte header (2-byte id, 1-byte rev, 2-byte length). It decodes each
 * record into a Version, Device or Timing according to the table search type, replaces the
 * matching DataProvider list with the result, then notifies table-search listeners. Fields inside
 * a record are tagged by an index whose total size comes from deviceFieldSize or timingFieldSize,
 * and fits guards reads so a malformed record ends parsing.
 */
package cc.miterio.wioi.sdk;

import cc.miterio.wioi.demo.DataProvider;
import cc.miterio.wioi.sdk.bo.Device;
import cc.miterio.wioi.sdk.bo.Timing;
import cc.miterio.wioi.sdk.bo.Version;

import java.util.ArrayList;
import java.util.List;

public class DealBufferUtil {

	/**
	 * Written as off <= buf.length - count so that off + count can never overflow; for a 10-byte
	 * buffer, off 5 with count 5 passes exactly at the end, off 7 with count 5 fails, and a
	 * negative off fails at once.
	 */
	private static boolean fits(byte[] buf, int off, int count) {
		return off >= 0 && count >= 0 && off <= buf.length - count;
	}

	/**
	 * Total size of a tagged device field, counting its 2-byte index and the following byte, so
	 * short values start at i+3 and the longer text fields at i+5; -1 marks an unknown index,
	 * which stops decoding of that record.
	 */
	private static int deviceFieldSize(int index) {
		switch (index) {
		case 0x0001: case 0x0002: case 0x0005: case 0x0007: case 0x0009: case 0x0013:
			return 5;
		case 0x0003: case 0x0004: case 0x0006: case 0x000A: case 0x000B:
		case 0x000C: case 0x000D: case 0x0014:
			return 7;
		case 0x000E:
			return 4;
		case 0x000F:
			return 11;
		case 0x0008:
			return 45;
		case 0x0010:
			return 29;
		case 0x0011: case 0x0012:
			return 17;
		default:
			return -1;
		}
	}

	/**
	 * Same size scheme for timing fields; sizes of 4 hold a single byte value at i+3.
	 */
	private static int timingFieldSize(int index) {
		switch (index) {
		case 0x0001: case 0x0003: case 0x000A: case 0x000B:
			return 5;
		case 0x0004: case 0x0005: case 0x0006: case 0x0007: case 0x0008:
		case 0x0009: case 0x000C:
			return 4;
		case 0x0002:
			return 29;
		case 0x000D:
			return 15;
		default:
			return -1;
		}
	}

	public static void doPrCmd(byte[] data,String uid){
		
		// At least 10 bytes are needed because the status byte is read from data[9].
		if (data == null || data.length < 10) {
			return;
		}
		int dataType = (int) (data[2]&0xff);
		// Frames of any other type are ignored without notifying anyone.
		if(dataType==3){
			int len = StringUtil.byte2Int2(data, 6);
			int status = (int) (data[9]&0xff);
			//状态改变了
			List<ICmdListener.socketStatusChangeListener> socketStatusChangelisterList= CmdListenerManage.getSocketStatusChangelister();
			if(socketStatusChangelisterList!=null&&socketStatusChangelisterList.size()>0){
				for (ICmdListener.socketStatusChangeListener socketStatusChangeListener : socketStatusChangelisterList) {
					socketStatusChangeListener.socketStatusChange(uid, len, status);
				}
			}
		}
	}

	public static void doTsCmd(byte[] data ,String uid){
		
		// Shortest frame that still holds the header-form flag at data[6].
		if (data == null || data.length < 7) {
			return;
		}
		int dataType = (int)(data[2] & 0xff);//类型
		int tableSearchType = StringUtil.byte2Int2(data, 3);
		int isAll = (int)(data[6]&0xff);
		// start offset of the first record depends on the header form
		int pos=-1;
		// Form 0 puts the records right after a 7-byte header, and form 1 skips two more bytes;
		// any other value leaves pos at -1, so fits fails, nothing is parsed and listeners are
		// still notified.
		if (isAll==0) {
			pos=7;
		}
		if (isAll==1) {
			pos=9;
		}
		if(tableSearchType == 1){
			List<Version>versionList=new ArrayList<Version>();
			// The 5-byte check covers the record header before any read; id and rev are read but
			// never stored.
			while (fits(data, pos, 5)) {
				Version version =new Version();
				int id = StringUtil.byte2Int2(data, pos);
				pos+=2;
				byte rev=data[pos];
				pos+=1;
				int len=StringUtil.byte2Int2(data, pos);
				pos+=2;
				// A record shorter than 15 bytes or running past the frame ends the scan; table
				// number and version come from offsets 8 and 13 of the record body.
				if (len < 15 || !fits(data, pos, len)) {
					break;
				}
				byte[] node=new byte[len];
				System.arraycopy(data, pos, node, 0, node.length);
				int tableNo = StringUtil.byte2Int2(node, 8);
				int versionType = StringUtil.byte2Int2(node, 13);
				version.setTableNo(tableNo);
				version.setTableVersion(versionType);
				versionList.add(version);
				pos+=len;
			}
			// The shared list is replaced as a whole, so a frame with no valid records leaves it
			// empty.
			DataProvider.versionData.clear();
			DataProvider.versionData.addAll(versionList);
		}
		if(tableSearchType == 2){
			List<Device>lstDevice = new ArrayList<Device>();
			while(fits(data, pos, 5)){
				int id = StringUtil.byte2Int2(data, pos);
				pos+=2;
				byte rev=data[pos];
				pos+=1;
				int len=StringUtil.byte2Int2(data, pos);
				pos+=2;
				// A declared length that runs past the frame stops the scan, and devices decoded
				// so far are kept.
				if (!fits(data, pos, len)) {
					break;
				}
				Device device = new Device();
				byte[] node=new byte[len];
				System.arraycopy(data, pos, node, 0, node.length);
				int i = 0;
				// Fields are decoded in sequence; an unknown index or a truncated field breaks
				// out, but the partly filled Device is still added below.
				while(fits(node, i, 2)){
					 int index = StringUtil.byte2Int2(node, i);
					int size = deviceFieldSize(index);
					if (size < 0 || !fits(node, i, size)) {
						break;
					}
					if(index==0x0001){
						device.setIndex(
								StringUtil.byte2Int2(node, i+3));
						i=i+5;
					}else if(index==0x0002){
						device.setVersionCode(
								StringUtil.byte2Int2(node, i+3));
						i=i+5;
					}else if(index==0x0003){
					String HardwareVersion =	node[i+6]+"."+node[i+5]+"."+node[i+4]+"."+node[i+3];
					device.setHardwareVersion(HardwareVersion);
						i=i+7;
					}else if(index==0x0004){
						String softwareVersion =	node[i+6]+"."+node[i+5]+"."+node[i+4]+"."+node[i+3];
						device.setSoftwareVersion(softwareVersion);
						i=i+7;
					}else if(index==0x0005){
						device.setStaticServerPort(
								StringUtil.byte2Int2(node, i+3));
						i=i+5;
					}else if(index==0x0006){
						StringBuilder builder = new StringBuilder();
						builder.append(node[i+6]&0xff);
						builder.append(".");
						builder.append(node[i+5]&0xff);
						builder.append(".");
						builder.append(node[i+4]&0xff);
						builder.append(".");
						builder.append(node[i+3]&0xff);
						device.setStaticServerIp(builder.toString());
						i=i+7;
					}else if(index==0x0007){
						device.setDynaimicServerPort(
								StringUtil.byte2Int2(node, i+3));
						i=i+5;
					}else if(index==0x0008){
						// The 40-byte text starts at i+5, and 5 + 40 matches the 45-byte field
						// size.
						byte[] arr = new byte[40];
						for (int j = 0 ; j < arr.length ; j++){
							arr[j]=node[i+5+j];
						}
						String name = StringUtil.bytesToUtf8String(arr).trim();
						device.setDomainName(name);
						i=i+45;
					}else if(index==0x0009){
						device.setSonServerPort(
								StringUtil.byte2Int2(node, i+3));
						i=i+5;
					}else if(index==0x000A){
						StringBuilder builder = new StringBuilder();
						builder.append(node[i+6]&0xff);
						builder.append(".");
						builder.append(node[i+5]&0xff);
						builder.append(".");
						builder.append(node[i+4]&0xff);
						builder.append(".");
						builder.append(node[i+3]&0xff);
						device.setSonServerIp(builder.toString());
						i=i+7;
					}else if(index==0x000B){
						String UdpIp =	(node[i+6]&0xff)+"."+(node[i+5]&0xff)+"."+(node[i+4]&0xff)+"."+(node[i+3]&0xff);
						device.setUdpIp(UdpIp);
						i=i+7;
					}else if(index==0x000C){
						String localgateway=StringUtil.bytesToHexString(node,i+3,4);
						device.setLocalGateway(localgateway);
						i=i+7;
					}else if(index==0x000D){
						String localnetmask=StringUtil.bytesToHexString(node,i+3,4);
						device.setLocalNetMask(localnetmask);
						i=i+7;
					}else if(index==0x000E){
						device.setDHCPMode(
								(int) (node[i+3]&0xff));
						i=i+4;
					}else if(index==0x000F){
						String model = StringUtil.bytesToString(node, 6, i+5).trim();
						device.setModel(model);
						i=i+11;
					}else if(index==0x0010){
						String devicename;
						byte[] arr = new byte[24];
						// nu counts 0xff bytes; if all 24 are 0xff the name is set to an empty
						// string instead of the decoded text, and 5 + 24 gives the 29-byte size.
						int nu = 0;
						for (int j = 0 ; j < arr.length ; j++){
							arr[j]=node[i+5+j];
							if((arr[j] & 0xff) == 0xff){
								nu++;
							}
						}
						devicename = StringUtil.bytesToUtf8String(arr).trim();

						if(arr.length == nu){
							devicename = "";
						}
						device.setDeviceName(devicename);
						i=i+29;
					}else if(index==0x0011){
						// Twelve bytes from i+5 are rendered as hex, and 5 + 12 gives the 17-byte
						// size.
						String gatewayid=StringUtil.bytesToHexString(node, i+5, 12).trim();
						device.setGatewayId(gatewayid);
						i=i+17;
					}else if(index==0x0012){
						String pwd;
						byte[] arr = new byte[12];
						// Same all-0xff rule as the device name, over 12 bytes.
						int nu = 0;
						for (int j = 0 ; j < arr.length ; j++){
							arr[j]=node[i+5+j];
							if((arr[j] & 0xff) == 0xff){
								nu++;
							}
						}
						pwd = StringUtil.bytesToString(arr).trim();
						if(arr.length == nu){
							pwd = "";
						}
						device.setPwd(pwd);
						i=i+17;
					}else if(index==0x0013){
						int timeZone = StringUtil.byte2Int2(node, i+3);
						device.setTimeZone(timeZone);
						i=i+5;
					}else if(index==0x0014){
						StringBuilder b = new StringBuilder();
						b.append(node[i+6]);
						b.append(".");
						b.append(node[i+5]);
						b.append(".");
						b.append(node[i+4]);
						b.append(".");
						b.append(node[i+3]);
						device.setCoordinatorVersion(b.toString());
						i=i+7;
					}
				}
				lstDevice.add(device);
				pos+=len;
			}
			// Replaced whole, just like the version list.
			DataProvider.deviceData.clear();
			DataProvider.deviceData.addAll(lstDevice);
		}
		// this table type notifies no listeners
		if(tableSearchType == 3){
			return;
		}
		if(tableSearchType == 4){
			List<Timing>lstTiming=new ArrayList<Timing>();
			while (fits(data, pos, 5)) {
				int id = StringUtil.byte2Int2(data, pos);
				pos+=2;
				byte rev=data[pos];
				pos+=1;
				int len=StringUtil.byte2Int2(data, pos);
				pos+=2;
				if (!fits(data, pos, len)) {
					break;
				}
				Timing timing = new Timing();
				byte[] node=new byte[len];
				System.arraycopy(data, pos, node, 0, node.length);
				int i=0;
				// Same field loop as for devices; a partly decoded Timing is still added when the
				// loop breaks.
				while (fits(node, i, 2)) {
					int index = StringUtil.byte2Int2(node, i);
					int size = timingFieldSize(index);
					if (size < 0 || !fits(node, i, size)) {
						break;
					}
					if(index==0x0001){
						timing.setTimmingNo(
								StringUtil.byte2Int2(node, i+3)); 
						i=i+5;
					}else if(index==0x0002){
						byte[] arr = new byte[24];
						for (int j = 0;j < arr.length; j++) {
							arr[j]=node[i+5+j];
						}
						String name=StringUtil.bytesToString(arr).trim();
						timing.setName(name);
						i=i+29;
					}else if(index==0x0003){
						timing.setYear(
								StringUtil.byte2Int2(node, i+3));
						i=i+5;
					}else if(index==0x0004){
						timing.setMonth(
								(int) (node[i+3]&0xff));
						i=i+4;
					}else if(index==0x0005){
						timing.setDay(
								(int) (node[i+3]&0xff));
						i=i+4;
					}else if(index==0x0006){
						timing.setHour(
								(int) (node[i+3]&0xff));
						i=i+4;
					}else if(index==0x0007){
						timing.setMinute(
								(int) (node[i+3]&0xff));
						i=i+4;
					}else if(index==0x0008){
						timing.setSecond(
								(int) (node[i+3]&0xff));
						i=i+4;
					}else if(index==0x0009){
						timing.setWeek((int)(node[i+3]&0xff));
						i=i+4;
					}else if(index==0x000A){
						i=i+5;
					}else if(index==0x000B){
						i=i+5;
					}else if(index==0x000C){
						i=i+4;
					}else if(index==0x000D){
						// Within the 15-byte field, the type is read from i+5 and the off flag
						// from the byte at i+8.
						timing.setType(
								StringUtil.byte2Int2(node, i+5));
						timing.setOffFlag(
								(int)(node[i+8]&0xff));
						i=i+15;
					}
				}
				lstTiming.add(timing);
				pos+=len;
			}
			DataProvider.timingData.clear();
			DataProvider.timingData.addAll(lstTiming);
		} 
		// Reached for every search type except 3, including unknown types, where no records were
		// parsed.
		List<ICmdListener.TSListener> tsListenerlist= CmdListenerManage.getTsLister();
		if(tsListenerlist!=null&&tsListenerlist.size()>0){
			for (ICmdListener.TSListener tsListener : tsListenerlist) {
				tsListener.onTableSearch(uid, tableSearchType, dataType);
			}
		}
	
	
	}

}
