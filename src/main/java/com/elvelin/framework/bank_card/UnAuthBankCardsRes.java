/*
 * Response holding the cards awaiting confirmation. Each BankCard can be a row in two list
 * adapters. getType() returns the unconfirmed-card type for BankCardsListAdapter, and
 * getViewType() returns 0 for BankCardListActivity's list.
 */
package com.elvelin.framework.bank_card;

import com.elvelin.framework.http.BaseResponse;
import com.elvelin.framework.ui22.personal.bankcard.BankCardListActivity;

import java.io.Serializable;
import java.util.List;

public class UnAuthBankCardsRes extends BaseResponse {
    public List<BankCard> Data;

    public static class BankCard implements Serializable, BankCardsListAdapter.BankCardsListAdapterItem, BankCardListActivity.AdapterItem {

        @Override
        public int getViewType() {
            return 0;
        }

        @Override
        public int getType() {
            return TYPE_UNAUTH_BANK_CARD;
        }

        public String BANKNAME;
        public String BANKNO;
        public String BANKCODE;
        public String CLIENTNAME;
        public String CRTPVC;
        public String CRTCTY;
        /**
         * BankCardsListActivity.onAuth passes ORDERID and BANKNO to the validation screen.
         */
        public String ORDERID;

        public boolean unAuth() {
            return false;
        }
    }
}
