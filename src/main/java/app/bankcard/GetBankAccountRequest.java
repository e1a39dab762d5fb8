/*
 * Request for the certified bank cards, sent as GetBankAccount to the user handler URL with
 * AuthedBankCardsRes as its reply type.
 */
package app.bankcard;

import com.elvelin.framework.bank_card.AuthedBankCardsRes;

import app.api.ApiUrls;

import app.http.BaseRequest;

public class GetBankAccountRequest extends BaseRequest<AuthedBankCardsRes> {
    public GetBankAccountRequest() {
        super(ApiUrls.userHandlerUrl, "GetBankAccount", null, AuthedBankCardsRes.class);
    }
}
