/*
 * Support numbers under a title: a map from keys to entries that each hold a single phone number.
 */
package se.ralnoro.android.models.eurobonus;

import java.util.HashMap;

public class EurobonusSupportNumbersModel {
    String title;
    HashMap<String, EurobonusSupportDto> numbers;

    public String getTitle() {
        return title;
    }

    public HashMap<String, EurobonusSupportDto> getNumbers() {
        return numbers;
    }

    public class EurobonusSupportDto {
        private String number;

        public String getNumber() {
            return number;
        }
    }
}
