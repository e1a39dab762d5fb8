/*
 * Groups a client's ID and name with its LoginOrgan list for Java serialization.
 */
package com.elvelin.framework.entry;

import java.io.Serializable;
import java.util.List;

public class ClientOrgans implements Serializable {
	public String ClientID;
	public String ClientName;
	public List<LoginOrgan> organs;

	/**
	 * Keeps the given list object itself rather than a copy, so later changes to that list show
	 * through organs.
	 */
	public ClientOrgans(String clientID, String clientName, List<LoginOrgan> organs) {
		super();
		ClientID = clientID;
		ClientName = clientName;
		this.organs = organs;
	}
}
