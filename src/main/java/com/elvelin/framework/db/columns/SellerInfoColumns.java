/*
 * Constant names name, avatar and OrganID, plus BaseColumns' _ID and _COUNT.
 */
package com.elvelin.framework.db.columns;

import android.provider.BaseColumns;

public interface SellerInfoColumns  extends BaseColumns{
	String name = "name";
	String avatar = "avatar";
	String OrganID = "OrganID";
}
