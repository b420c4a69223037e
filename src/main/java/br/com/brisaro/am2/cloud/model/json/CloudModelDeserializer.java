/*
 * Gson deserializer that picks the concrete card class from the JSON "type" field. A "type" of
 * "generic" gives an AlarmStationCard, and "smart_cloud_18" gives a CloudAlarmStationCard. Any
 * other value, or a null type, falls back to a fresh Gson parse into the requested type.
 */
package br.com.brisaro.am2.cloud.model.json;

import br.com.brisaro.am2.cloud.model.AlarmStationCard;
import br.com.brisaro.am2.cloud.model.CloudAlarmStationCard;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Classe que possui as implementacoes de desserializacao de dados vindos da nuvem
 * <p/>
 * Aqui existe a ligacao entre o campo "type" vindo da nuvem e os devidos Objetos de dominio
 */
public class CloudModelDeserializer implements JsonDeserializer {

    /**
     * Every request through this adapter goes to deserializeCard, whatever type was asked for.
     */
    @Override
    public Object deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
        return deserializeCard(json, type, context);
    }

    public AlarmStationCard deserializeCard(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
        if (json.isJsonObject() && json.getAsJsonObject().has("type")) {
            JsonElement subTypeElement = json.getAsJsonObject().get("type");

            if (!subTypeElement.isJsonNull()) {
                String subType = subTypeElement.getAsString();

                // A type string that matches neither branch skips both and drops to the fallback
                // parse below.
                if ("generic".equals(subType)) {
                    return context.deserialize(json, AlarmStationCard.class);
                }

                if ("smart_cloud_18".equals(subType)) {
                    return context.deserialize(json, CloudAlarmStationCard.class);
                }
            }

            // fallback...
            return new Gson().fromJson(json, type);

        } else {
            // Non-object input, or an object without a "type" key, yields a default-constructed
            // card instead of null or an exception.
            return new AlarmStationCard();
        }
    }
}
