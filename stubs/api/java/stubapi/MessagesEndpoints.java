// Stand-in API server (not the real one): the messages area's endpoints; seed data in stubs/api/data/messages.json.
package stubapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Notices ("notices": the text, priority, window and sender id), the people who send them
 * ("noticeSenders": a role record with its user) and each school's copy of a notice ("schoolNotices":
 * schoolID, noticeID, read, inActive, sentOn, ...). A school's list holds every copy it has, inactive,
 * disabled and out-of-window ones included; reading and deleting change the school's copy.
 */
final class MessagesEndpoints {

    private MessagesEndpoints() {
    }

    /** Called once by ApiServer at start; adds this area's routes. */
    static void register(ApiServer server) {
        ApiServer.Store store = server.store();

        // body {"schoolId":[ids]} -> the schools' copies, each with its notice and sender
        server.post("Notices/MessagesList", req -> {
            JsonElement ids = req.jsonObject().get("schoolId");
            if (ids == null || !ids.isJsonArray()) {
                throw new ApiServer.Failure(400, "schoolId must be a list of school ids");
            }
            JsonArray answer = new JsonArray();
            for (JsonElement id : ids.getAsJsonArray()) {
                for (JsonObject row : store.where("schoolNotices", "schoolID eq " + id.getAsInt())) {
                    JsonObject copy = row.deepCopy();
                    copy.add("notice", store.first("notices", "id eq " + row.get("noticeID").getAsLong()));
                    copy.add("sentBy", store.first("noticeSenders", "id eq " + row.get("sentByID").getAsLong()));
                    answer.add(copy);
                }
            }
            return answer;
        });

        // body {"schoolId":n,"noticeId":n} -> the school's copy is read by the signed-in user
        server.put("Notices/editschoolnotice", req -> {
            JsonObject row = schoolNotice(store, req.jsonObject());
            row.addProperty("read", true);
            row.addProperty("readOn", ApiServer.timestamp(System.currentTimeMillis()));
            if (req.user().has("id")) {
                row.add("readByID", req.user().get("id"));
            }
            return new JsonArray();
        });

        // body as above -> the school's copy becomes inactive (it leaves the school's messages)
        server.delete("Notices/deleteschoolnotice", req -> {
            schoolNotice(store, req.jsonObject()).addProperty("inActive", true);
            return new JsonArray();
        });
    }

    private static JsonObject schoolNotice(ApiServer.Store store, JsonObject body) {
        if (!body.has("schoolId") || !body.has("noticeId")) {
            throw new ApiServer.Failure(400, "schoolId and noticeId are required");
        }
        JsonObject row = store.first("schoolNotices", "schoolID eq " + body.get("schoolId").getAsLong()
                + " and noticeID eq " + body.get("noticeId").getAsLong());
        if (row == null) {
            throw new ApiServer.Failure(404, "The school has no such notice");
        }
        return row;
    }
}
