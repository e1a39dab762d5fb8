/*
 * Pairs a URL and Subtitle with a list of QuotationMainEntity's item entries.
 */
package com.elvelin.framework.entry;

import java.io.Serializable;
import java.util.List;

public class QuotationSubEntity implements Serializable {
	public String URL;
	public String Subtitle;
	public List<QuotationMainEntity.QutationItemEntity> List;
}
