/*
 * Jackson response body with the credit card account from the "cca" key and the card list from
 * "creditcards"; each field stays null when its key is absent.
 */
package unnamed;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class CreditCardsResponse extends StatusResponse {

    @JsonProperty("cca")
    private MbsAccount creditCardAccount;

    @JsonProperty("creditcards")
    private List<MbsCreditCard> creditCards;

    public MbsAccount getCreditCardAccount() {
        return creditCardAccount;
    }

    public List<MbsCreditCard> getCreditCards() {
        return creditCards;
    }
}
