/*
 * Serializable holder for a single string, record, with a fixed serialVersionUID.
 */
package com.elvelin.framework.db.columns;

import java.io.Serializable;

public class RecordEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	public String record;
}
