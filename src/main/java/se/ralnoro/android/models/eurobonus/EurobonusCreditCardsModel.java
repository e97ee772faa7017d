/*
 * Holds a credit card catalog. There are three maps: codes maps country codes to country entries,
 * available maps a code to a list of card ids, and cards maps an id to a card. getCards(code)
 * turns the ids listed in available into card objects from cards. getCountryCode turns a country
 * entry into an EurobonusCardCountryModel. Each keyed lookup upper-cases its argument with
 * Locale.US, so it only finds upper-case keys.
 */
package se.ralnoro.android.models.eurobonus;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class EurobonusCreditCardsModel {
    private HashMap<String, EurobonusCreditCardCountryModel> codes;
    private EurobonusCreditCardsHeaderModel header;
    private HashMap<String, ArrayList<String>> available;
    private HashMap<String, EurobonusCreditCardModel> cards;

    public HashMap<String, EurobonusCreditCardCountryModel> getCodes() {
        return codes;
    }

    public EurobonusCreditCardsHeaderModel getHeader() {
        return header;
    }

    public HashMap<String, ArrayList<String>> getAvailable() {
        return available;
    }

    public HashMap<String, EurobonusCreditCardModel> getCards() {
        return cards;
    }

    /**
     * Returns null when the code is empty or has no listed ids. Otherwise it returns the cards in
     * id order and skips ids missing from cards. Example: with available {"SE":["a","b"]} and only
     * "a" present in cards, getCards("se") returns [card a]. Once ids exist, the result can be
     * empty but is never null.
     */
    public ArrayList<EurobonusCreditCardModel> getCards(String cardCode) {
        if (TextUtils.isEmpty(cardCode)) {
            return null;
        }
        // Locale.US keeps upper-casing the same on every device locale, so a Turkish locale cannot
        // change how "i" is upper-cased.
        ArrayList<String> cardIdList = available.get(cardCode.toUpperCase(Locale.US));
        if (cardIdList == null || cardIdList.isEmpty()) {
            return null;
        }
        ArrayList<EurobonusCreditCardModel> cardsList = new ArrayList<>();
        for (String cardId : cardIdList) {
            EurobonusCreditCardModel creditCard = cards.get(cardId);
            if (creditCard != null) {
                cardsList.add(creditCard);
            }
        }
        return cardsList;
    }

    /**
     * Returns null for empty input or an unknown code. Otherwise it builds a new
     * EurobonusCardCountryModel from the entry's code and country name.
     */
    public EurobonusCardCountryModel getCountryCode(String countryCode) {
        if (TextUtils.isEmpty(countryCode)) {
            return null;
        }
        EurobonusCreditCardCountryModel creditCardCountry = codes
                .get(countryCode.toUpperCase(Locale.US));
        if (creditCardCountry != null) {
            return new EurobonusCardCountryModel(creditCardCountry.getCode(),
                    creditCardCountry.getCountry());
        }
        return null;
    }

    /**
     * Header text and card list. Its title and body are what EurobonusCardsHeaderViewModel copies
     * in its constructor.
     */
    public class EurobonusCreditCardsHeaderModel {
        private String title;
        private String body;
        private ArrayList<EurobonusCreditCardModel> cards;

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }

        public ArrayList<EurobonusCreditCardModel> getCards() {
            return cards;
        }
    }

    /**
     * One card. imageUrls and benefits start as empty maps. externalUrls has no initial value and
     * can be null.
     */
    public class EurobonusCreditCardModel {
        private String type;
        private String issuer;
        private HashMap<String, String> imageUrls = new HashMap<>();
        private HashMap<String, String> externalUrls;
        private HashMap<String, ArrayList<String>> benefits = new HashMap<>();

        public String getIssuer() {
            return issuer;
        }

        public String getType() {
            return type;
        }

        /**
         * Uses the language key exactly as given, with no upper-casing, unlike getBenefitsText and
         * getExternalUrl.
         */
        public String getImageUrl(String language) {
            return imageUrls.get(language);
        }

        public HashMap<String, String> getExternalUrls() {
            return externalUrls;
        }

        public HashMap<String, ArrayList<String>> getBenefits() {
            return benefits;
        }

        /**
         * Returns "" for an empty language, a null map or no entries for that language. Otherwise
         * each benefit gets its own line starting with a bullet, and trim drops the final newline.
         * Example: ["Lounge","Bonus"] gives "• Lounge\n• Bonus".
         */
        public String getBenefitsText(String language) {
            if (TextUtils.isEmpty(language) || benefits == null) {
                return "";
            }
            ArrayList<String> mBenefits = benefits.get(language.toUpperCase(Locale.US));
            if (mBenefits == null || mBenefits.isEmpty()) {
                return "";
            }
            String output = "";
            for (String benefit : mBenefits) {
                output += "\u2022 " + benefit + "\n";
            }
            return output.trim();
        }

        /**
         * Returns "" for an empty language or a null or empty map. It returns null when the map
         * has entries but none for this language.
         */
        public String getExternalUrl(String language) {
            if (TextUtils.isEmpty(language) || externalUrls == null || externalUrls.isEmpty()) {
                return "";
            }
            return externalUrls.get(language.toUpperCase(Locale.US));
        }
    }

    /**
     * One country entry: a display name and its code.
     */
    public class EurobonusCreditCardCountryModel {
        private String country;
        private String code;

        public String getCountry() {
            return country;
        }

        public String getCode() {
            return code;
        }
    }
}
