/*
 * Gson deserializer that picks the concrete question class from the JSON "type" field and lets the
 * context build that class.
 */
package se.ralnoro.android.models.inspectionform;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class InspectionFormQuestionDeserializer implements JsonDeserializer<InspectionFormQuestionModel> {
    @Override
    public InspectionFormQuestionModel deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext context) throws JsonParseException {
        // The element must be a JSON object with a string "type"; a missing member makes get
        // return null and the call throw.
        return context.deserialize(jsonElement, getType(jsonElement.getAsJsonObject().get("type").getAsString()));
    }

    /**
     * The match is exact and case-sensitive; any other value throws IllegalArgumentException.
     */
    private Class getType(String jsonType) {
        switch (jsonType) {
            case "POLAR":
                return InspectionFormPolarQuestionModel.class;
            case "RATING":
                return InspectionFormRatingQuestionModel.class;
            case "POLAR_OPTIONAL":
                return InspectionFormPolarOptionalQuestionModel.class;
        }
        throw new IllegalArgumentException("no such type");
    }
}
