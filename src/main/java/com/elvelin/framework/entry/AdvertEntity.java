/*
 * Serializable advert record with id, ordering, type, display text, a link and an embedded
 * MerchandiseEntity, all public and unset until assigned.
 */
package com.elvelin.framework.entry;

import java.io.Serializable;

public class AdvertEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	public String id;
	/**
	 * 顺序 排序
	 */
	public String order;

	public int type;
	public String name;
	/**
	 * 描述
	 */
	public String description;

	public String content;

	public String link;

	public MerchandiseEntity model;

}
