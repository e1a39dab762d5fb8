/*
 * Holds a client's and an organ's ID and name plus a list of role Types. Both the outer class and
 * the nested Type implement ListBottomDialog.Item, and each class's getName supplies its entry's
 * label.
 */
package com.elvelin.framework.entry;

import com.elvelin.framework.ui22.widget.ListBottomDialog;

import java.io.Serializable;
import java.util.List;

public class LoginOrgan implements Serializable, ListBottomDialog.Item {

	public List<Type> RoleList;
	public String ClientName;
	public String ClientID;
	public String OrganName;
	public String OrganID;

	@Override
	public String getName() {
		// The label is ClientName, not OrganName, so two organs of the same client show the same
		// text.
		return this.ClientName;
	}

	public static class Type implements Serializable, ListBottomDialog.Item {
		public String RoleID;
		public String RoleName;

		/**
		 * Role IDs are string constants, so matching them against RoleID needs equals rather than
		 * ==.
		 */
		public static final String FINANCE = "7";// 财务
		public static final String ORDER = "8";// 订单
		public static final String LOGISTIC = "9";// 物流
		public static final String MANAGER = "6";// 货架经理
		public static final String SHOP_MANAGER = "13";// 货架店负责人
		public static final String RESPONSIBILITY = "12";

		@Override
		public String getName() {
			return RoleName;
		}

	}
}
