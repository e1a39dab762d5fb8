/*
 * Serializable pair of lists: addresses, whose first entry the adapter treats as the group's
 * representative, and a separate notEditableAddresses list.
 */
package com.elvelin.framework.ui22.address;

import com.elvelin.framework.belvonia.entity.AddressEntity;

import java.io.Serializable;
import java.util.List;

public class AddressesGroup implements Serializable {
    public List<AddressEntity> addresses;
    public List<AddressEntity> notEditableAddresses;

    public AddressesGroup(List<AddressEntity> addresses, List<AddressEntity> notEditableAddresses) {
        this.addresses = addresses;
        this.notEditableAddresses = notEditableAddresses;
    }
}
