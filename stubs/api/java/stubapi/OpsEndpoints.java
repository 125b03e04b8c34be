// Stand-in API server (not the real one): the ops area's endpoints; seed data in stubs/api/data/ops.json.
package stubapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Data collections (the ops planner).
 * <ul>
 * <li>"DataCollections": {id, dataCollectionTemplate{id, name}, school{siteId, name}, fields[{id,
 * dataCollectionId, fieldTemplateId, threshold, isEnabled, fieldTemplate{id, name, isDecimal}}]}; the
 * order of fields is the order of the rows.</li>
 * <li>"DataCollectionSubmissions": one per collection and day, {id, day ("yyyy-MM-ddT00:00:00"),
 * dataCollectionId, comment, dataCollection{id, dataCollectionTemplate, school}, fieldValues[
 * {dataCollectionSubmissionId, dataCollectionId, fieldTemplateId, value (number), comment}]}.</li>
 * </ul>
 */
final class OpsEndpoints {

    static final String COLLECTIONS = "DataCollections";
    static final String SUBMISSIONS = "DataCollectionSubmissions";

    private OpsEndpoints() {
    }

    /** Called once by ApiServer at start; adds this area's routes. */
    static void register(ApiServer server) {
        server.get("DataCollections", req -> server.query(COLLECTIONS, req));
        server.get("DataCollectionSubmissions", req -> server.query(SUBMISSIONS, req));
        server.post("Schools/{siteId}/DataCollectionSubmissions",
                req -> submit(server, req.intParam("siteId"), req.jsonObject()));
    }

    /**
     * Stores one submission per posted day, replacing the collection's earlier submission of that
     * day. A value posted without a comment keeps the comment stored for the same unchanged value.
     * Nothing is stored when any part is refused.
     */
    private static Object submit(ApiServer server, int site, JsonObject body) {
        if (!body.has("dataCollectionId") || !body.get("dataCollectionId").isJsonPrimitive()) {
            return ApiServer.reply(400, "dataCollectionId is required");
        }
        int collectionId = body.get("dataCollectionId").getAsInt();
        JsonObject collection = server.store().first(COLLECTIONS,
                "id eq " + collectionId + " and school/siteId eq " + site);
        if (collection == null) {
            return ApiServer.reply(404, "No data collection " + collectionId + " at this school");
        }
        JsonArray days = body.has("valuesByDay") && body.get("valuesByDay").isJsonArray()
                ? body.getAsJsonArray("valuesByDay") : new JsonArray();

        JsonArray made = new JsonArray();
        for (JsonElement e : days) {
            JsonObject byDay = e.getAsJsonObject();
            String day = day(byDay);
            if (day == null) {
                return ApiServer.reply(400, "Invalid day: " + byDay.get("day"));
            }
            JsonObject earlier = server.store().first(SUBMISSIONS,
                    "dataCollectionId eq " + collectionId + " and day eq " + day);
            JsonObject submission = new JsonObject();
            submission.addProperty("day", day);
            submission.addProperty("dataCollectionId", collectionId);
            submission.add("comment", body.has("comment") ? body.get("comment").deepCopy() : null);
            JsonObject summary = new JsonObject();
            summary.addProperty("id", collectionId);
            summary.add("dataCollectionTemplate", collection.get("dataCollectionTemplate").deepCopy());
            summary.add("school", collection.get("school").deepCopy());
            submission.add("dataCollection", summary);
            JsonArray values = new JsonArray();
            JsonArray posted = byDay.has("valueAndCommentsByFieldId") && byDay.get("valueAndCommentsByFieldId").isJsonArray()
                    ? byDay.getAsJsonArray("valueAndCommentsByFieldId") : new JsonArray();
            for (JsonElement p : posted) {
                JsonObject field = p.getAsJsonObject();
                int fieldId = field.has("fieldId") ? field.get("fieldId").getAsInt() : 0;
                JsonObject template = fieldOf(collection, fieldId);
                if (template == null) {
                    return ApiServer.reply(400, "Field " + fieldId + " is not enabled in data collection " + collectionId);
                }
                double number;
                try {
                    number = Double.parseDouble(field.get("value").getAsString().trim());
                } catch (RuntimeException ex) {
                    return ApiServer.reply(400, "Invalid value for field " + fieldId + ": " + field.get("value"));
                }
                boolean decimal = template.getAsJsonObject("fieldTemplate").get("isDecimal").getAsBoolean();
                if (number < 0 || (!decimal && number != Math.rint(number))) {
                    return ApiServer.reply(400, "Invalid value for field " + fieldId + ": " + field.get("value"));
                }
                JsonElement comment = field.has("comment") ? field.get("comment") : null;
                if ((comment == null || comment.isJsonNull()) && earlier != null) {
                    comment = earlierComment(earlier, fieldId, number);
                }
                JsonObject value = new JsonObject();
                value.addProperty("dataCollectionId", collectionId);
                value.addProperty("fieldTemplateId", fieldId);
                if (decimal) {
                    value.addProperty("value", number);
                } else {
                    value.addProperty("value", (long) number);
                }
                value.add("comment", comment == null ? null : comment.deepCopy());
                values.add(value);
            }
            submission.add("fieldValues", values);
            made.add(submission);
        }

        for (JsonElement e : made) {
            JsonObject submission = e.getAsJsonObject();
            String day = submission.get("day").getAsString();
            JsonObject earlier = server.store().first(SUBMISSIONS,
                    "dataCollectionId eq " + collectionId + " and day eq " + day);
            if (earlier != null) {
                submission.add("id", earlier.get("id").deepCopy());
                server.store().get(SUBMISSIONS).remove(earlier);
            }
            server.store().add(SUBMISSIONS, submission);
            for (JsonElement v : submission.getAsJsonArray("fieldValues")) {
                v.getAsJsonObject().add("dataCollectionSubmissionId", submission.get("id").deepCopy());
            }
        }
        return made;
    }

    /** The posted day ("yyyy-MM-dd", optionally with a time) as "yyyy-MM-ddT00:00:00", or null. */
    private static String day(JsonObject byDay) {
        if (!byDay.has("day") || !byDay.get("day").isJsonPrimitive()) {
            return null;
        }
        String text = byDay.get("day").getAsString().split("T")[0];
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        format.setLenient(false);
        try {
            return format.format(format.parse(text)) + "T00:00:00";
        } catch (ParseException ex) {
            return null;
        }
    }

    /** The collection's enabled field with this field template id, or null. */
    private static JsonObject fieldOf(JsonObject collection, int fieldTemplateId) {
        for (JsonElement f : collection.getAsJsonArray("fields")) {
            JsonObject field = f.getAsJsonObject();
            if (field.get("fieldTemplateId").getAsInt() == fieldTemplateId && field.get("isEnabled").getAsBoolean()) {
                return field;
            }
        }
        return null;
    }

    /** The comment stored with the same value of this field in the earlier submission, or null. */
    private static JsonElement earlierComment(JsonObject earlier, int fieldId, double number) {
        for (JsonElement v : earlier.getAsJsonArray("fieldValues")) {
            JsonObject value = v.getAsJsonObject();
            if (value.get("fieldTemplateId").getAsInt() == fieldId && value.get("value").getAsDouble() == number) {
                return value.get("comment");
            }
        }
        return null;
    }
}
