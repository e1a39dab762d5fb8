/*
 * Serializable log record whose public field names match the LogInfoColumns constants one for one.
 */
package com.elvelin.framework.entry;

import java.io.Serializable;

public class LogInfoEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	public String key;
	public String value;
	public String page;
	public String OrganID;
	public String up_OrganID;
	/**
	 * Unlike the column constants, which are all names, logon_time is held as a long and
	 * apk_version as an int; every other field is a string.
	 */
	public long logon_time;
	public String task_id;
	public String task_type;
	public String time_zone;
	public String location;
	public String simSerialNumber;
	public String network_type;
	public int apk_version;
	public String os_version;
	public String imei;
	public String android_id;
	public String brand;
	public String mobile_model;
	public String service_providers_name;
	public String mac_address;
	public String sreen_size;
}
