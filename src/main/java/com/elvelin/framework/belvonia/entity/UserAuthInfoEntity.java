/*
 * Holds a verified name and phone, set through the two-argument constructor or filled in later
 * after the no-argument one.
 */
package com.elvelin.framework.belvonia.entity;

import java.io.Serializable;

public class UserAuthInfoEntity implements Serializable {
	public UserAuthInfoEntity(){};
	public UserAuthInfoEntity(String AUTHNAME,String AUTHPHONE){
		this.AUTHNAME = AUTHNAME;
		this.AUTHPHONE = AUTHPHONE;
	}
	public String AUTHNAME;//	认证姓名
	public String AUTHPHONE;//	认证电话
}
