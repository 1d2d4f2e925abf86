/*
 * Reads and writes Boolean values in JSON for Gson. true is written as 1 and false as 0, and
 * either a number or a JSON boolean is accepted when reading back.
 */
package com.renritix.post.models.base;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class BooleanSerializer implements JsonSerializer<Boolean>, JsonDeserializer<Boolean>{

	@Override
	public Boolean deserialize(JsonElement json, Type typeOfT,
			JsonDeserializationContext context) throws JsonParseException {
		Boolean value;
		try {
			// A number counts as true only when it equals 1, so 0 or 2 read as false. A
			// non-numeric value falls through to the boolean parse, and anything that parses as
			// neither yields false.
			value = json.getAsInt()==1;
		} catch (Exception e) {
			try {
				value = json.getAsBoolean();
			} catch (Exception e1) {
				value = false;
			}
		}
		return value;
	}

	@Override
	public JsonElement serialize(Boolean src, Type typeOfSrc,
			JsonSerializationContext context) {
		return new JsonPrimitive(src ? 1 : 0);
	}

}
