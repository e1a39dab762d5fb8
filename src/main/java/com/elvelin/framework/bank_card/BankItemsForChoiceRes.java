/*
 * Response carrying a list of banks in Data. Each bank has a code and a display name.
 */
package com.elvelin.framework.bank_card;

import com.elvelin.framework.http.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class BankItemsForChoiceRes extends BaseResponse {
    /**
     * Serializable so an item can travel as an Intent extra, as SelectBankActivity's result does.
     */
    public static class Item implements Serializable {
        public String Code;
        public String Name;
    }

    public List<Item> Data;
}
