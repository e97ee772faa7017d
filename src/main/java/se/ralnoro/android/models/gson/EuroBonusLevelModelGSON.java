/*
 * Converts EuroBonusLevelModel objects, single or as arrays, to and from JSON with one Gson
 * instance built once from the supplied builder, so any adapters or naming policy registered on
 * the builder before construction apply to every call.
 */
package se.ralnoro.android.models.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import se.ralnoro.android.models.eurobonus.EuroBonusLevelModel;

public class EuroBonusLevelModelGSON {

    private Gson gson;

    public EuroBonusLevelModelGSON(GsonBuilder gsonBuilder) {
        gson = gsonBuilder.create();
    }

    public String toJSON(EuroBonusLevelModel[] eurobonusLevelModels) {
        return gson.toJson(eurobonusLevelModels);
    }

    public String toJSON(EuroBonusLevelModel eurobonusLevelModel) {
        return gson.toJson(eurobonusLevelModel);
    }

    /**
     * Caller passes EuroBonusLevelModel[].class to get an array back.
     */
    public EuroBonusLevelModel[] fromJSON(String json, Class<EuroBonusLevelModel[]> classz) {
        return gson.fromJson(json, classz);
    }

    public EuroBonusLevelModel fromJSON(String json) {
        return gson.fromJson(json, EuroBonusLevelModel.class);
    }
}
