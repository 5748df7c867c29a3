/*
 * Serializable holder, marked deprecated, for a service UUID and three plain lists of
 * characteristic UUID strings for notify, read and write. Unlike the Gson beans, it starts each
 * list empty in its constructor.
 */
package com.mivaro.bluetooth.bleopen.ble.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *   {
 *       "serviceUuid" : "F000C0C0-0451-4000-B000-000000000000",
 *       "notifyCharacteristicUuid" : ["F000C0C5-0451-4000-B000-000000000000", "F000C0C6-0451-4000-B000-000000000000"],
 *       "readCharacteristicUuid" : ["F000C0C5-0451-4000-B000-000000000000", "F000C0C6-0451-4000-B000-000000000000"],
 *       "writeCharacteristicUuid" : ["F000C0C9-0451-4000-B000-000000000000"]
 *   }
 */
@Deprecated
public class BluetoothGattEntity implements Serializable {

	/**
	 * Keeps Java serialization compatible across builds; changing it makes earlier serialized
	 * instances fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 313839999968414001L;

	private String serviceUuid;
	private List<String> notifyCharacteristicUuidList; 
	private List<String> readCharacteristicUuidList; 
	private List<String> writeCharacteristicUuidList; 
	
	public BluetoothGattEntity()
	{
		super();
		// Lists start empty, so getters return non-null until a setter replaces them; setters
		// store the given reference as is, including null.
		this.notifyCharacteristicUuidList = new ArrayList<String>();
		this.readCharacteristicUuidList = new ArrayList<String>();
		this.writeCharacteristicUuidList = new ArrayList<String>();
	}
	
	public List<String> getNotifyCharacteristicUuidList() 
	{
		// Returns the field itself, so changes made by the caller change this entity's list.
		return notifyCharacteristicUuidList;
	}
	public List<String> getReadCharacteristicUuidList() 
	{
		return readCharacteristicUuidList;
	}
	public String getServiceUuid() 
	{
		return serviceUuid;
	}
	public List<String> getWriteCharacteristicUuidList() 
	{
		return writeCharacteristicUuidList;
	}
	public void setNotifyCharacteristicUuidList(List<String> notifyCharacteristicUuidList) 
	{
		this.notifyCharacteristicUuidList = notifyCharacteristicUuidList;
	}
	public void setReadCharacteristicUuidList(List<String> readCharacteristicUuidList) 
	{
		this.readCharacteristicUuidList = readCharacteristicUuidList;
	}
	public void setServiceUuid(String serviceUuid) 
	{
		this.serviceUuid = serviceUuid;
	}
	public void setWriteCharacteristicUuidList(List<String> writeCharacteristicUuidList) 
	{
		this.writeCharacteristicUuidList = writeCharacteristicUuidList;
	}
	
	
}
