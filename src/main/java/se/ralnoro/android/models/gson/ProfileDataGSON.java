/*
 * Same JSON conversion for ProfileModel, single or as an array, using a Gson built once from the
 * given builder; later changes to the builder do not affect this instance.
 */
package se.ralnoro.android.models.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import se.ralnoro.android.models.ProfileModel;

public class ProfileDataGSON {

    private Gson gson;

    public ProfileDataGSON(GsonBuilder gsonBuilder) {
        gson = gsonBuilder.create();
    }

    public String toJSON(ProfileModel[] profileModels) {
        return gson.toJson(profileModels);
    }

    public String toJSON(ProfileModel profileModel) {
        return gson.toJson(profileModel);
    }

    /**
     * Pass ProfileModel[].class to parse a JSON array.
     */
    public ProfileModel[] fromJSON(String json, Class<ProfileModel[]> classz) {
        return gson.fromJson(json, classz);
    }

    public ProfileModel fromJSON(String json) {
        return gson.fromJson(json, ProfileModel.class);
    }
}
