/*
 * Response carrying a list of BankCard entries, each usable directly as an item in two list
 * adapters.
 */
package com.elvelin.framework.bank_card;

import com.elvelin.framework.http.BaseResponse;
import com.elvelin.framework.ui22.personal.bankcard.BankCardListActivity;

import java.io.Serializable;
import java.util.List;

public class AuthedBankCardsRes extends BaseResponse {

    public List<BankCard> Data;

    public static class BankCard implements Serializable, BankCardsListAdapter.BankCardsListAdapterItem, BankCardListActivity.AdapterItem {
        public String CLIENTNAME, BANKNO, BANKNAME;

        /**
         * Fixed view type 1 for BankCardsListAdapter.
         */
        @Override
        public int getViewType() {
            return 1;
        }

        /**
         * Fixed type 2 for BankCardListActivity's list.
         */
        @Override
        public int getType() {
            return 2;
        }
    }
}
