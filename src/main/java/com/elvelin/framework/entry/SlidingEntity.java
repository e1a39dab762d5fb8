/*
 * Serializable entry holding Name, CatalogID and URL strings.
 */
package com.elvelin.framework.entry;

import java.io.Serializable;

public class SlidingEntity implements Serializable{
	public String Name;
	public String CatalogID;
	public String URL;
}
