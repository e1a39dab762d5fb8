/*
 * Serializable entry holding Name, URL and BrandID strings.
 */
package com.elvelin.framework.entry;

import java.io.Serializable;

public class SlidingpinpaiEntity implements Serializable{
	public String Name;
	public String URL;
	public String BrandID;
}
