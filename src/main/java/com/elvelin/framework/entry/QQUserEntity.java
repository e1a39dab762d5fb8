package com.elvelin.framework.entry;

import java.io.Serializable;

/**
 * 绑定的QQ账号，经 Intent extra 传给账号授权页面。
 */
public class QQUserEntity implements Serializable {

	private static final long serialVersionUID = 1L;
}
