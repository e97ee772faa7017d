/*
 * Gson deserializer that turns a JSON array of profile field objects into a ProfileFieldList keyed
 * by field name. Each element must have a string "field" and a "validations" array. Each
 * validation object must carry string "regExp" and "message" values, which become ValidationModel
 * entries in array order. The typed result is built in parseProfileFieldList and returned through
 * deserialize.
 */
package se.ralnoro.android.misc;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;

import se.ralnoro.android.models.user.ProfileField;
import se.ralnoro.android.models.user.ProfileFieldList;
import se.ralnoro.android.models.user.ValidationModel;

/**
 * Custom deserializer for the lists of ProfileField objects in the validation
 * data.
 */
public class ProfileFieldListDeserializer implements JsonDeserializer {
    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return parseProfileFieldList(json, typeOfT, context);
    }

    public ProfileFieldList parseProfileFieldList(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        ProfileFieldList profileFieldList = new ProfileFieldList();

        // The input must be a JSON array; any other element type fails this cast.
        JsonArray profileFieldArray = (JsonArray)json;
        for (int i = 0; i < profileFieldArray.size(); i++) {

            JsonElement profileField = profileFieldArray.get(i);
            ProfileField profileFieldItem = new ProfileField();

            JsonObject jsonObject = profileField.getAsJsonObject();
            // A missing key makes get return null, so the next call throws and the whole parse
            // fails; the same holds for the keys read below.
            String fieldName = jsonObject.get("field").getAsString();
            profileFieldItem.setField(fieldName);

            JsonArray jsonArray = jsonObject.get("validations").getAsJsonArray();
            ArrayList<ValidationModel> validations = new ArrayList<ValidationModel>();

            for (JsonElement validation : jsonArray) {
                JsonObject validationJSON = validation.getAsJsonObject();

                String regExp = validationJSON.get("regExp").getAsString();
                String message = validationJSON.get("message").getAsString();

                validations.add(new ValidationModel(regExp, message));
            }

            profileFieldItem.setValidations(validations);
            // E.g. [{"field":"email","validations":[{"regExp":"r","message":"m"}]}] adds one entry
            // under "email" that holds one validation.
            profileFieldList.add(fieldName, profileFieldItem);
        }

        return profileFieldList;
    }
}
