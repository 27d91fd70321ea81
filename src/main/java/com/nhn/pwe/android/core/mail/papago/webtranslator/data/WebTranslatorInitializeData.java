/*
 * Carries the consumer id and optional worker limit sent to the script's initialize call;
 * InitializeDataSerializer drops the limit when it is zero or negative.
 */
package com.nhn.pwe.android.core.mail.papago.webtranslator.data;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;

public class WebTranslatorInitializeData {

	@SerializedName("consumerId")
	private String consumerId;

	@SerializedName("maxConcurrentWorkers")
	private int maxConcurrentWorkers = -1;

	public String getConsumerId() {
		return consumerId;
	}

	public int getMaxConcurrentWorkers() {
		return maxConcurrentWorkers;
	}

	public void setConsumerId(final String consumerId) {
		this.consumerId = consumerId;
	}

	public void setMaxConcurrentWorkers(int maxConcurrentWorkers) {
		this.maxConcurrentWorkers = maxConcurrentWorkers;
	}

	// maxConcurrentWorkers가 0 이하이면 JSON에서 제외합니다.
	public static class InitializeDataSerializer implements JsonSerializer<WebTranslatorInitializeData> {
		@Override
		public JsonElement serialize(final WebTranslatorInitializeData src, final Type typeOfSrc, final JsonSerializationContext context) {
			// A fresh Gson is used instead of context.serialize(src), which would call this
			// serializer again without end; for id c1 and limit -1 the result is
			// {"consumerId":"c1"}.
			final JsonObject jsonObject = (JsonObject) new GsonBuilder().create().toJsonTree(src);
			if (src.getMaxConcurrentWorkers() <= 0) {
				jsonObject.remove("maxConcurrentWorkers");
			}
			return jsonObject;
		}
	}
}
