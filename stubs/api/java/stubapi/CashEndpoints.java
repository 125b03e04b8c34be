// Stand-in API server (not the real one): the cash area's endpoints; seed data in stubs/api/data/cash.json.
package stubapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Cash collection and banked cash.
 * <ul>
 * <li>The children are the meal register's ("children" of meals.json, {@link MealsEndpoints#CHILDREN});
 * each child's record also keeps its balance (0 when missing) and lastUpdate ("yyyy-MM-ddTHH:mm:ss.SSS",
 * local time; missing until its first adjustment).</li>
 * <li>"balanceAdjustments": every adjustment accepted, {id, siteId, childId, amount, checkNumber
 * (0 for cash), createdOn}.</li>
 * <li>"bankedCash": one banked collection per school and day, {id, siteId, day, ...the posted
 * fields}; a bag number is banked once per school.</li>
 * </ul>
 */
final class CashEndpoints {

    static final String CHILDREN = MealsEndpoints.CHILDREN;
    static final String ADJUSTMENTS = "balanceAdjustments";
    static final String BANKED = "bankedCash";

    private static final String[] CHILD_FIELDS = {"id", "firstName", "lastName", "lastUpdate"};
    private static final String[] COUNTS = {"onePenny", "twoPence", "fivePence", "tenPence", "twentyPence",
            "fiftyPence", "onePound", "twoPounds", "fivePounds", "tenPounds", "twentyPounds", "fiftyPounds"};
    private static final String[] AMOUNTS = {"leftInSafe", "totalCoins", "totalNotes", "totalCheques", "total"};
    private static final String[] NUMBERS = {"bagNumber", "receiptNumber", "payInBookNumber"};

    private CashEndpoints() {
    }

    /** Called once by ApiServer at start; adds this area's routes. */
    static void register(ApiServer server) {
        server.get("schools/{siteId}/childrenForBankingCash", req -> children(server, req.intParam("siteId")));
        server.post("schools/{siteId}/balanceAdjustment", req -> adjust(server, req.intParam("siteId"), req.jsonObject()));
        server.put("schools/{siteId}/bankedCash", req -> banked(server, req.intParam("siteId"), req.jsonObject()));
    }

    /** The school's active children, by first name, with their class{name, year{id,name}}, balance and last update. */
    private static JsonArray children(ApiServer server, int site) {
        List<JsonObject> found = new ArrayList<>(server.store().where(CHILDREN, "schoolId eq " + site + " and status eq 'Active'"));
        found.sort(Comparator.comparing(c -> ApiServer.text(c, "firstName").toLowerCase()));
        JsonArray answer = new JsonArray();
        for (JsonObject child : found) {
            JsonObject copy = new JsonObject();
            for (String field : CHILD_FIELDS) {
                if (child.has(field)) {
                    copy.add(field, child.get(field).deepCopy());
                }
            }
            JsonObject year = new JsonObject();
            year.add("id", child.get("yearId"));
            year.add("name", child.get("yearName"));
            JsonObject classes = new JsonObject();
            classes.add("name", child.get("className"));
            classes.add("year", year);
            copy.add("class", classes);
            copy.addProperty("balance", child.has("balance") ? child.get("balance").getAsBigDecimal() : BigDecimal.ZERO);
            answer.add(copy);
        }
        return answer;
    }

    /**
     * Adds each amount to its child's balance and sets the child's lastUpdate; every adjustment is
     * kept with its cheque number. Nothing is applied when any entry is refused.
     */
    private static Object adjust(ApiServer server, int site, JsonObject body) {
        if (body.has("siteId") && !body.get("siteId").isJsonNull() && body.get("siteId").getAsInt() != site) {
            return ApiServer.reply(400, "The siteId does not match the school");
        }
        if (!body.has("childBalanceAdjustments") || !body.get("childBalanceAdjustments").isJsonArray()
                || body.getAsJsonArray("childBalanceAdjustments").size() == 0) {
            return ApiServer.reply(400, "No balance adjustments");
        }
        List<JsonObject> children = new ArrayList<>();
        List<JsonObject> entries = new ArrayList<>();
        for (JsonElement e : body.getAsJsonArray("childBalanceAdjustments")) {
            JsonObject entry = e.getAsJsonObject();
            int childId = number(entry, "childId").intValue();
            JsonObject child = server.store().first(CHILDREN, "id eq " + childId + " and schoolId eq " + site);
            if (child == null) {
                return ApiServer.reply(400, "Child ID: " + childId + " - not found in this school");
            }
            if (number(entry, "amount").signum() <= 0) {
                return ApiServer.reply(400, "Child ID: " + childId + " - the amount must be above 0");
            }
            children.add(child);
            entries.add(entry);
        }
        String now = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS").format(new Date());
        for (int i = 0; i < entries.size(); i++) {
            JsonObject child = children.get(i);
            BigDecimal amount = number(entries.get(i), "amount").setScale(2, RoundingMode.HALF_UP);
            BigDecimal balance = child.has("balance") ? child.get("balance").getAsBigDecimal() : BigDecimal.ZERO;
            child.addProperty("balance", balance.add(amount).setScale(2, RoundingMode.HALF_UP));
            child.addProperty("lastUpdate", now);
            JsonObject record = new JsonObject();
            record.addProperty("siteId", site);
            record.addProperty("childId", child.get("id").getAsInt());
            record.addProperty("amount", amount);
            record.addProperty("checkNumber", entries.get(i).has("checkNumber") ? number(entries.get(i), "checkNumber").longValue() : 0L);
            record.addProperty("createdOn", now);
            server.store().add(ADJUSTMENTS, record);
        }
        return null;
    }

    /**
     * Keeps the banked collection as the school's one for today, replacing today's earlier one. A
     * bag number the school banked on another day is refused.
     */
    private static Object banked(ApiServer server, int site, JsonObject body) {
        JsonObject record = new JsonObject();
        for (String field : NUMBERS) {
            String value = ApiServer.text(body, field).trim();
            if (value.isEmpty()) {
                return ApiServer.reply(400, "The " + field + " is required");
            }
            record.addProperty(field, value);
        }
        for (String field : COUNTS) {
            int count = body.has(field) ? number(body, field).intValue() : 0;
            if (count < 0) {
                return ApiServer.reply(400, "The " + field + " count cannot be negative");
            }
            record.addProperty(field, count);
        }
        for (String field : AMOUNTS) {
            record.addProperty(field, body.has(field) ? number(body, field) : BigDecimal.ZERO);
        }
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        JsonArray kept = server.store().get(BANKED);
        for (JsonElement e : kept) {
            JsonObject old = e.getAsJsonObject();
            if (old.get("siteId").getAsInt() == site && !day.equals(ApiServer.text(old, "day"))
                    && ApiServer.text(old, "bagNumber").equalsIgnoreCase(ApiServer.text(record, "bagNumber"))) {
                return ApiServer.reply(409, "Bag number " + ApiServer.text(record, "bagNumber") + " has already been banked");
            }
        }
        for (int i = kept.size() - 1; i >= 0; i--) {
            JsonObject old = kept.get(i).getAsJsonObject();
            if (old.get("siteId").getAsInt() == site && day.equals(ApiServer.text(old, "day"))) {
                kept.remove(i);
            }
        }
        record.addProperty("siteId", site);
        record.addProperty("day", day);
        return server.store().add(BANKED, record);
    }

    private static BigDecimal number(JsonObject o, String field) {
        try {
            return o.get(field).getAsBigDecimal();
        } catch (RuntimeException e) {
            throw new ApiServer.Failure(400, "Invalid " + field);
        }
    }
}
