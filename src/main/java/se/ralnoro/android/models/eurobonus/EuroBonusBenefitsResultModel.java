/*
 * Holds a benefits response as a tree of plain objects: an array of benefits, each with a
 * description, two string arrays and a nested object of four int arrays, plus a top-level array of
 * disclaimer strings. fromJsonString builds the whole tree with Gson by reflection on field names,
 * and toJsonString writes it back the same way. Renaming a field therefore changes the JSON key it
 * reads and writes.
 */
package se.ralnoro.android.models.eurobonus;

import com.google.gson.Gson;

public class EuroBonusBenefitsResultModel {

    private EuroBonusBenefit[] benefits;

    private String[] disclaimers;

    public EuroBonusBenefit[] getBenefits() {
        return benefits;
    }

    public void setBenefits(EuroBonusBenefit[] benefits) {
        this.benefits = benefits;
    }

    public String[] getDisclaimers() {
        return disclaimers;
    }

    public void setDisclaimers(String[] disclaimers) {
        this.disclaimers = disclaimers;
    }

    /**
     * Non-static inner class that Gson fills from each element of the benefits array.
     * levelsDisclaimer has only a getter, so outside of Gson parsing it stays null.
     */
    public class EuroBonusBenefit {
        private String description;
        private String[] levels;
        private String[] levelsText;
        private LevelDisclaimer levelsDisclaimer;

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String[] getLevels() {
            return levels;
        }

        public void setLevels(String[] levels) {
            this.levels = levels;
        }

        public String[] getLevelsText() {
            return levelsText;
        }

        public void setLevelsText(String[] levelsText) {
            this.levelsText = levelsText;
        }

        public LevelDisclaimer getLevelsDisclaimer() {
            return levelsDisclaimer;
        }

        public class LevelDisclaimer {

            // Field names match the JSON keys read by Gson.
            private int[] B;
            private int[] S;
            private int[] G;
            private int[] D;

            public int[] getB() {
                return B;
            }

            public void setB(int[] levels) {
                B = levels;
            }

            public int[] getS() {
                return S;
            }

            public void setS(int[] levels) {
                S = levels;
            }

            public int[] getG() {
                return G;
            }

            public void setG(int[] levels) {
                G = levels;
            }

            public int[] getD() {
                return D;
            }

            public void setD(int[] levels) {
                D = levels;
            }

        }
    }

    public String toJsonString() {
        return new Gson().toJson(this);
    }

    /**
     * Malformed JSON is not caught here and propagates as a Gson exception, unlike
     * EuroBonusExpiringModel.fromJsonString, which returns null.
     */
    public static EuroBonusBenefitsResultModel fromJsonString(String data) {
        return new Gson().fromJson(data, EuroBonusBenefitsResultModel.class);
    }
}
