/*
 * Carries a parking-booking response as two parts, text for a dialog and content for a card, and
 * the card part can become a SimpleCardViewModel. No constructor or setter here assigns any field,
 * so every getter returns null until whatever builds the instance fills the fields. DialogInfo and
 * CardInfo are non-static inner classes, so each instance belongs to an enclosing
 * BookParkingCardResponseModel.
 */
package se.ralnoro.android.models.airport;

import java.util.HashMap;

import se.ralnoro.android.models.viewmodels.SimpleCardViewModel;

public class BookParkingCardResponseModel {
    private DialogInfo dialogInfo;
    private CardInfo cardInfo;

    public DialogInfo getDialogInfo() {
        return dialogInfo;
    }

    public CardInfo getCardInfo() {
        return cardInfo;
    }

    public class DialogInfo {
        String title;
        String body;

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }

    public class CardInfo {
        String title;
        String body;
        HashMap<String, String> imageUrls;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }

        public HashMap<String, String> getImageUrls() {
            return imageUrls;
        }

        public String getUrl() {
            return url;
        }

        /**
         * Builds the view model from the stored title, body and image map; url is not passed on,
         * so the card model never sees it.
         */
        public SimpleCardViewModel toCardModel() {
            return new SimpleCardViewModel(this.title, this.body, this.imageUrls);
        }
    }
}
