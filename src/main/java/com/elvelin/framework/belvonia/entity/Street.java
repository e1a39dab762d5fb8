/*
 * Pairs a street code with its display name, both set at construction.
 */
package com.elvelin.framework.belvonia.entity;

import java.io.Serializable;

public class Street implements Serializable {
	public String Street;
	public String StreetName;
	/**
	 * The parameters shadow the fields with the same names, so the assignments go through this.
	 */
	public Street(String Street,String StreetName){
		this.Street = Street;
		this.StreetName = StreetName;
	}
}
