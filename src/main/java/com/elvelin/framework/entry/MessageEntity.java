/*
 * Holds a message's Type, icon, messum and content as strings. Each getter and setter reads or
 * writes the matching public field with no checks or conversion, and getSerialversionuid returns
 * the class constant 1.
 */
package com.elvelin.framework.entry;

import java.io.Serializable;

/**
 * 
 * 消息实体类
 *
 */
public class MessageEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	public String Type;
	public String icon;
	public String messum;
	/**
	 * 内容
	 */
	public String content;
	
	
	public String getContent() {
		return content;
	}

	public String getIcon() {
		return icon;
	}

	public String getMessum() {
		return messum;
	}

	public String getType() {
		return Type;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setMessum(String messum) {
		this.messum = messum;
	}

	public void setType(String type) {
		Type = type;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
