package com.elvelin.framework.entry;

import java.io.Serializable;

/**
 * One row of the log table (log.db), fields named as its columns; all strings.
 */
public class LogEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	public String user_id;
	public String name;
	public String code;
	public String manufacturer;
	public String brand;
	public String model;
	public String createdate;
	public String isdebug;
	public String system_version;
	public String apptype;
	public String text;
	public String cpu;
}
