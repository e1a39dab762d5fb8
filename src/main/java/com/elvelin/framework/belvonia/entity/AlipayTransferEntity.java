/*
 * Serializable with a fixed serialVersionUID; both fields are public strings set directly, with no
 * accessors.
 */
package com.elvelin.framework.belvonia.entity;

import java.io.Serializable;

/**
 * 转账进度中的一步：步骤名称及其时间
 */
public class AlipayTransferEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	public String name;//步骤名称
	public String datetime;//时间
}
