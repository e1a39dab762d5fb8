/*
 * Holds a logged-in user's message, name, level and organisation, all as public Strings, along
 * with an int user type.
 */
package com.elvelin.framework.myself.activity.entiy;

import java.io.Serializable;

/**
 * 用户登录实体类
 */
public class UserEntity implements Serializable{
	private static final long serialVersionUID = 1L;
	public String Message;
	public String Name;
	public String LevelID;
	public String LevelName;
	public String OrganID;
	public String OrganName;
	/**
	 * As an int, this defaults to 0 when never set, while the String fields default to null.
	 */
	public int UserType;

	@Override
	public String toString() {
		return "UserEntity{" +
				"Name='" + Name + '\'' +
				", LevelID='" + LevelID + '\'' +
				", LevelName='" + LevelName + '\'' +
				", OrganID='" + OrganID + '\'' +
				", OrganName='" + OrganName + '\'' +
				", UserType='" + UserType + '\'' +
				'}';
	}
}
