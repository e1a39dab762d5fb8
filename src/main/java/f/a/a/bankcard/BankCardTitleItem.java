/*
 * A header row in the bank card list that holds a title and reports item type 0.
 */
package f.a.a.bankcard;

import com.elvelin.framework.bank_card.BankCardsListAdapter;

public class BankCardTitleItem implements BankCardsListAdapter.BankCardsListAdapterItem {
    public String title;

    public BankCardTitleItem(String title) {
        this.title = title;
    }

    @Override
    public int getType() {
        return 0;
    }
}
