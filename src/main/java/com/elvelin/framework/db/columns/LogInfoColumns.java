/*
 * Declares column-name constants whose values equal their own identifiers, alongside the _ID and
 * _COUNT names inherited from BaseColumns. The 21 names match the public field names of
 * LogInfoEntity one for one.
 */
package com.elvelin.framework.db.columns;

import android.provider.BaseColumns;

/**
 * Interface fields are implicitly public static final, so each name is a compile-time constant
 * shared by any implementer.
 */
public interface LogInfoColumns extends BaseColumns {
	String key = "key";
	String value = "value";
	String page = "page";
	String OrganID = "OrganID";
	String logon_time = "logon_time";
	String task_id = "task_id";
	String task_type = "task_type";
	String time_zone = "time_zone";
	String location = "location";
	String simSerialNumber = "simSerialNumber";
	String network_type = "network_type";
	String apk_version = "apk_version";
	String os_version = "os_version";
	String imei = "imei";
	String android_id = "android_id";
	String brand = "brand";
	String mobile_model = "mobile_model";
	String service_providers_name = "service_providers_name";
	String mac_address = "mac_address";
	String up_OrganID = "up_OrganID";
	String sreen_size = "sreen_size";

}
