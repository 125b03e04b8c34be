// Stand-in API server (not the real one): the forms area's endpoints; seed data in stubs/api/data/forms.json.
package stubapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Forms ("forms": id, schoolId, name, description, isEnabled, signIsMandatory, sign, content with
 * questionGroups of questions) and the answers sent for them ("formAnswers": formId, schoolId,
 * answers [{questionId, response}], sign, submittedBy, submittedOn).
 */
final class FormsEndpoints {

    private FormsEndpoints() {
    }

    /** Called once by ApiServer at start; adds this area's routes. */
    static void register(ApiServer server) {
        ApiServer.Store store = server.store();

        // -> [ Form ] (OData options apply)
        server.get("Forms", req -> server.query("forms", req));

        // body {"FormId","SchoolId","Answers":[{"QuestionId","Response"}],"Sign"} -> the stored answers;
        // 400 for an unknown form or question, a required question left empty or a missing mandatory sign
        server.post("answers", req -> {
            JsonObject body = req.jsonObject();
            JsonObject form = store.first("forms", "id eq " + ApiServer.integer(body, "FormId"));
            if (form == null) {
                throw new ApiServer.Failure(400, "Unknown form");
            }
            Map<String, String> responses = new HashMap<>();
            JsonArray answers = new JsonArray();
            if (body.has("Answers") && body.get("Answers").isJsonArray()) {
                for (JsonElement e : body.getAsJsonArray("Answers")) {
                    JsonObject answer = new JsonObject();
                    answer.addProperty("questionId", ApiServer.text(e.getAsJsonObject(), "QuestionId"));
                    answer.addProperty("response", ApiServer.text(e.getAsJsonObject(), "Response"));
                    responses.put(answer.get("questionId").getAsString(), answer.get("response").getAsString());
                    answers.add(answer);
                }
            }
            Map<String, JsonObject> questions = new HashMap<>();
            for (JsonElement group : form.getAsJsonObject("content").getAsJsonArray("questionGroups")) {
                for (JsonElement q : group.getAsJsonObject().getAsJsonArray("questions")) {
                    questions.put(q.getAsJsonObject().get("id").getAsString(), q.getAsJsonObject());
                }
            }
            for (String id : responses.keySet()) {
                if (!questions.containsKey(id)) {
                    throw new ApiServer.Failure(400, "Unknown question: " + id);
                }
            }
            for (JsonObject q : questions.values()) {
                String response = responses.get(q.get("id").getAsString());
                if (ApiServer.bool(q, "required") && (response == null || response.trim().isEmpty())) {
                    throw new ApiServer.Failure(400, "Missing answer: " + q.get("text").getAsString());
                }
            }
            String sign = ApiServer.text(body, "Sign");
            if (ApiServer.bool(form, "signIsMandatory") && sign.trim().isEmpty()) {
                throw new ApiServer.Failure(400, "The signature is required");
            }
            JsonObject stored = new JsonObject();
            stored.addProperty("formId", form.get("id").getAsInt());
            stored.addProperty("schoolId", ApiServer.integer(body, "SchoolId"));
            stored.add("answers", answers);
            stored.addProperty("sign", sign.isEmpty() ? null : sign);
            stored.addProperty("submittedBy", req.user() == null ? null : req.user().get("email").getAsString());
            stored.addProperty("submittedOn", ApiServer.timestamp(System.currentTimeMillis()));
            return store.add("formAnswers", stored);
        });
    }
}
