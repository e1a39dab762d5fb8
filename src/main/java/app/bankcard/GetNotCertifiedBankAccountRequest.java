/*
 * Request for cards not yet certified, sent as GetNotCertifiedBankAccount to the user handler URL,
 * replied as UnAuthBankCardsRes.
 */
package app.bankcard;

import com.elvelin.framework.bank_card.UnAuthBankCardsRes;

import app.api.ApiUrls;

import app.http.BaseRequest;

public class GetNotCertifiedBankAccountRequest extends BaseRequest<UnAuthBankCardsRes> {
    public GetNotCertifiedBankAccountRequest() {
        super(ApiUrls.userHandlerUrl, "GetNotCertifiedBankAccount", null, UnAuthBankCardsRes.class);
    }
}
