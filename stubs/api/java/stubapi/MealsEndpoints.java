// Stand-in API server (not the real one): the meals area's endpoints; seed data in stubs/api/data/meals.json.
package stubapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;

/**
 * Meal register and choose meal.
 * <ul>
 * <li>"serviceTypes": {id, name}; "customerTypes": {id, name}; "years": {id, siteId, name, keyStage,
 * noChoice}; "classes": {id, siteId, yearId, name}.</li>
 * <li>"children": in the shape of GET children/details/Default {id, firstName, lastName, status,
 * schoolId, schoolName, classId, className, yearId, yearName, keyStage, yearNochoice, customerTypeID,
 * customerType (name), specialDiet, specialDietNotes, dietaryPreference, dietaryPreferenceNotes,
 * pupilPremium}. GET children builds the OData shape (customerType and class objects) from it.</li>
 * <li>"menuCycles": {schoolMenuCycleId, schoolId, serviceId, serviceLabel, menuCycleCode,
 * serviceEnableSpecialDiet, days: [{menuDay, menuDayCode, courses}], products, prices}.</li>
 * <li>"schoolMenus": the menu in force for a school, service and day {schoolMenuCycleId, menuDayCode,
 * individualDate, schoolId, serviceId, menuScopePriority, scopeMembers, enable* flags, ...}.</li>
 * <li>"dailyOrders": in the shape the app reads {id, childId, child{id,..}, classId, siteId, day
 * ("yyyy-MM-ddT00:00:00"), status (Initial, Taken, NoShow, Charged, Voided, Canceled, Absent), preOrder,
 * serviceTypeID, schoolMenuCycleId, menu{code}, keyStage, pupilPremium, orderItems[{product{code,
 * description}, mealCourse{id, name, description}}]}.</li>
 * <li>"mealRegisters": every register accepted {siteId, day, serviceTypeID, childId, dailyOrderId,
 * taken, noShow, initial, client}.</li>
 * </ul>
 * Seed orders and school menus carry "dayOffset" (days from today) instead of a date: {@link #resolveDays}
 * gives them "day" / "individualDate" from the day the server started. Every route that reads these
 * collections calls it first, in this area and others (the store's reset brings the offsets back).
 */
final class MealsEndpoints {

    static final String SERVICE_TYPES = "serviceTypes";
    static final String CHILDREN = "children";
    static final String YEARS = "years";
    static final String CYCLES = "menuCycles";
    static final String SCHOOL_MENUS = "schoolMenus";
    static final String ORDERS = "dailyOrders";
    static final String REGISTERS = "mealRegisters";

    /** The day the server started; seed dates are counted from it. */
    private static LocalDate today;

    private MealsEndpoints() {
    }

    /** Called once by ApiServer at start; adds this area's routes. */
    static void register(ApiServer server) {
        today = LocalDate.now();
        server.get("ServiceTypes", req -> server.query(SERVICE_TYPES, req));
        server.get("children", req -> server.query(odataChildren(server.store()), req));
        server.get("children/details/Default", req -> server.query(CHILDREN, req));
        server.get("Menus/SchoolMenus", req -> {
            resolveDays(server.store());
            return server.query(SCHOOL_MENUS, req);
        });
        server.get("DailyOrders", req -> {
            resolveDays(server.store());
            return server.query(ORDERS, req);
        });
        server.post("menus/SchoolMenuForOrders", req -> menuForOrders(server.store(), req.jsonObject()));
        server.put("DailyOrders/{siteId}/MealRegister", req -> {
            resolveDays(server.store());
            return mealRegister(server.store(), req.intParam("siteId"), req.jsonObject());
        });
    }

    /** Gives seed orders and school menus with a "dayOffset" their date, counted from the server's start day. */
    static void resolveDays(ApiServer.Store store) {
        for (JsonObject order : store.where(ORDERS, null)) {
            if (!order.has("day") && order.has("dayOffset")) {
                order.addProperty("day", today.plusDays(order.get("dayOffset").getAsInt()) + "T00:00:00");
            }
        }
        for (JsonObject menu : store.where(SCHOOL_MENUS, null)) {
            if (!menu.has("individualDate") && menu.has("dayOffset")) {
                menu.addProperty("individualDate", today.plusDays(menu.get("dayOffset").getAsInt()) + "T00:00:00");
            }
        }
    }

    /** The children in the OData shape: customerType {id, name} and class {name, school {noChoice, year, school {siteId}}}. */
    private static JsonArray odataChildren(ApiServer.Store store) {
        JsonArray answer = new JsonArray();
        for (JsonObject child : store.where(CHILDREN, null)) {
            JsonObject copy = new JsonObject();
            for (String field : new String[]{"id", "firstName", "lastName", "status", "specialDiet", "specialDietNotes",
                    "dietaryPreference", "dietaryPreferenceNotes"}) {
                if (child.has(field)) {
                    copy.add(field, child.get(field).deepCopy());
                }
            }
            JsonObject customerType = new JsonObject();
            customerType.add("id", child.get("customerTypeID"));
            customerType.add("name", child.get("customerType"));
            copy.add("customerType", customerType);
            JsonObject year = new JsonObject();
            year.add("id", child.get("yearId"));
            year.add("name", child.get("yearName"));
            JsonObject site = new JsonObject();
            site.add("siteId", child.get("schoolId"));
            site.add("name", child.get("schoolName"));
            JsonObject yearRecord = store.first(YEARS, "id eq " + child.get("yearId"));
            JsonObject school = new JsonObject();
            school.addProperty("noChoice", yearRecord != null && yearRecord.has("noChoice") && yearRecord.get("noChoice").getAsBoolean());
            school.add("year", year);
            school.add("school", site);
            JsonObject classes = new JsonObject();
            classes.add("id", child.get("classId"));
            classes.add("name", child.get("className"));
            classes.add("school", school);
            copy.add("class", classes);
            answer.add(copy);
        }
        return answer;
    }

    /** One menu cycle's day as SchoolMenus: that day's courses, the products they name and (with showPrices) their prices. */
    private static Object menuForOrders(ApiServer.Store store, JsonObject body) {
        int cycleId = ApiServer.integer(body, "schoolMenuCycleId");
        String dayCode = ApiServer.text(body, "menuDayCode");
        JsonObject cycle = store.first(CYCLES, "schoolMenuCycleId eq " + cycleId);
        if (cycle == null) {
            return ApiServer.reply(404, "Menu cycle " + cycleId + " was not found");
        }
        JsonObject day = menuDay(cycle, dayCode);
        if (day == null) {
            return ApiServer.reply(404, "Menu day " + dayCode + " is not in menu cycle " + cycleId);
        }
        JsonObject answer = new JsonObject();
        for (String field : new String[]{"schoolMenuCycleId", "schoolId", "serviceId", "serviceLabel", "menuCycleCode",
                "serviceEnableSpecialDiet", "serviceFreeMealEntitlement"}) {
            answer.add(field, cycle.get(field).deepCopy());
        }
        answer.addProperty("menuDayCode", day.get("menuDayCode").getAsString());
        String menuDate = ApiServer.text(body, "menuDate");
        answer.addProperty("individualDate", menuDate.isEmpty() ? null : menuDate.replace('/', '-') + "T00:00:00");
        JsonArray menus = new JsonArray();
        menus.add(day.deepCopy());
        answer.add("menus", menus);
        JsonArray products = new JsonArray();
        for (JsonElement p : cycle.getAsJsonArray("products")) {
            if (offers(day, p.getAsJsonObject().get("productCode").getAsString())) {
                products.add(p.deepCopy());
            }
        }
        answer.add("products", products);
        JsonArray prices = new JsonArray();
        if (!body.has("showPrices") || body.get("showPrices").isJsonNull() || body.get("showPrices").getAsBoolean()) {
            for (JsonElement p : cycle.getAsJsonArray("prices")) {
                if (offers(day, p.getAsJsonObject().get("productCode").getAsString())) {
                    prices.add(p.deepCopy());
                }
            }
        }
        answer.add("prices", prices);
        return answer;
    }

    /**
     * Applies each register in turn (a later register for the same child wins): the order named by
     * dailyOrderId, else the child's order for that day and service, gets status Taken, NoShow
     * (Charged for a pre-order) or Initial; a child taken without an order gets a new order
     * (preOrder false) from the register's items. An invalid register changes nothing and is
     * answered with isError and a message; the others are still applied. With ReturnResponse the
     * answer is one result per register.
     */
    private static Object mealRegister(ApiServer.Store store, int site, JsonObject body) {
        if (body.has("siteId") && !body.get("siteId").isJsonNull() && body.get("siteId").getAsInt() != site) {
            return ApiServer.reply(400, "The siteId does not match the school");
        }
        String day = ApiServer.text(body, "day");
        try {
            LocalDate.parse(day);
        } catch (DateTimeParseException e) {
            return ApiServer.reply(400, "The day must be yyyy-MM-dd");
        }
        int service = ApiServer.integer(body, "ServiceTypeID");
        if (store.first(SERVICE_TYPES, "id eq " + service) == null) {
            return ApiServer.reply(400, "Unknown service type " + service);
        }
        if (!body.has("mealRegisters") || !body.get("mealRegisters").isJsonArray()) {
            return ApiServer.reply(400, "No meal registers");
        }
        JsonElement client = body.get("Client");
        String now = ApiServer.timestamp(System.currentTimeMillis());
        JsonArray results = new JsonArray();
        for (JsonElement e : body.getAsJsonArray("mealRegisters")) {
            JsonObject register = e.getAsJsonObject();
            int childId = ApiServer.integer(register, "childId");
            boolean taken = ApiServer.bool(register, "taken");
            boolean noShow = ApiServer.bool(register, "noShow");
            JsonObject child = store.first(CHILDREN, "id eq " + childId + " and schoolId eq " + site);
            JsonObject order = null;
            String error = null;
            if (child == null) {
                error = "The child is not at this school";
            } else if (!"Active".equalsIgnoreCase(ApiServer.text(child, "status"))) {
                error = "The child is no longer active";
            } else if (taken && noShow) {
                error = "A child marked as no show cannot take a meal";
            } else if (register.has("dailyOrderId") && !register.get("dailyOrderId").isJsonNull()) {
                int orderId = register.get("dailyOrderId").getAsInt();
                order = store.first(ORDERS, "id eq " + orderId + " and childId eq " + childId);
                if (order == null) {
                    error = "Order " + orderId + " was not found for this child";
                }
            } else {
                order = store.first(ORDERS, "childId eq " + childId + " and date(day) eq " + day
                        + " and serviceTypeID eq " + service + " and status ne 'Canceled' and status ne 'Absent'");
            }
            if (error == null && order != null) {
                String status = ApiServer.text(order, "status");
                if (status.equals("Canceled") || status.equals("Absent") || status.equals("Voided")) {
                    error = "Order " + order.get("id") + " has been " + status.toLowerCase();
                } else if (status.equals("Charged")) {
                    error = "Order " + order.get("id") + " has already been charged";
                }
            }
            JsonArray items = null;
            if (error == null && order == null && taken) {
                items = newOrderItems(store, register, site, service, day);
                if (items == null) {
                    error = "The chosen meal is not on the menu for this day";
                } else if (items.size() == 0) {
                    error = "No meal was chosen";
                }
            }
            if (error == null && order == null && taken) {
                order = new JsonObject();
                order.addProperty("childId", childId);
                JsonObject ref = new JsonObject();
                ref.addProperty("id", childId);
                ref.add("firstName", child.get("firstName"));
                ref.add("lastName", child.get("lastName"));
                order.add("child", ref);
                order.add("classId", child.get("classId"));
                order.addProperty("siteId", site);
                order.addProperty("day", day + "T00:00:00");
                order.addProperty("status", "Initial");
                order.addProperty("preOrder", false);
                order.addProperty("serviceTypeID", service);
                if (register.has("schoolMenuCycleId") && !register.get("schoolMenuCycleId").isJsonNull()) {
                    order.add("schoolMenuCycleId", register.get("schoolMenuCycleId"));
                }
                if (register.has("menuDayCode") && !register.get("menuDayCode").isJsonNull()) {
                    JsonObject menu = new JsonObject();
                    menu.add("code", register.get("menuDayCode"));
                    order.add("menu", menu);
                }
                order.add("keyStage", child.get("keyStage"));
                order.add("pupilPremium", child.get("pupilPremium"));
                order.add("client", client);
                order.addProperty("createdOn", now);
                order.add("orderItems", items);
                store.add(ORDERS, order);
            }
            JsonObject result = new JsonObject();
            result.addProperty("childId", childId);
            result.addProperty("orderID", order == null || error != null ? 0 : order.get("id").getAsInt());
            result.addProperty("isError", error != null);
            result.addProperty("message", error == null ? "OK" : error);
            result.addProperty("resultCode", error == null ? "Success" : "Invalid");
            results.add(result);
            if (error != null) {
                continue;
            }
            if (order != null) {
                // a pre-order's no-show is charged: the app reads a charged pre-order back as a no-show
                String missed = ApiServer.bool(order, "preOrder") ? "Charged" : "NoShow";
                order.addProperty("status", taken ? "Taken" : noShow ? missed : "Initial");
                order.addProperty("updatedOn", now);
            }
            JsonObject kept = new JsonObject();
            kept.addProperty("siteId", site);
            kept.addProperty("day", day);
            kept.addProperty("serviceTypeID", service);
            kept.addProperty("childId", childId);
            kept.addProperty("dailyOrderId", order == null ? null : order.get("id").getAsInt());
            kept.addProperty("taken", taken);
            kept.addProperty("noShow", noShow);
            kept.addProperty("initial", ApiServer.bool(register, "initial"));
            kept.add("client", client);
            kept.addProperty("submittedOn", now);
            store.add(REGISTERS, kept);
        }
        return body.has("ReturnResponse") && !body.get("ReturnResponse").isJsonNull()
                && body.get("ReturnResponse").getAsBoolean() ? results : null;
    }

    /**
     * The order items of a chosen meal, checked against the menu of the register's cycle (or the
     * school's menu for the day and service): null when a product is not offered in that course.
     */
    private static JsonArray newOrderItems(ApiServer.Store store, JsonObject register, int site, int service, String day) {
        JsonObject cycle = null;
        String dayCode = ApiServer.text(register, "menuDayCode");
        if (register.has("schoolMenuCycleId") && !register.get("schoolMenuCycleId").isJsonNull()) {
            cycle = store.first(CYCLES, "schoolMenuCycleId eq " + register.get("schoolMenuCycleId").getAsInt());
        } else {
            JsonObject menu = store.first(SCHOOL_MENUS, "schoolId eq " + site + " and serviceId eq " + service
                    + " and date(individualDate) eq " + day);
            if (menu != null) {
                cycle = store.first(CYCLES, "schoolMenuCycleId eq " + menu.get("schoolMenuCycleId").getAsInt());
                dayCode = menu.get("menuDayCode").getAsString();
            }
        }
        if (cycle == null || cycle.get("schoolId").getAsInt() != site || cycle.get("serviceId").getAsInt() != service) {
            return null;
        }
        JsonObject menuDay = menuDay(cycle, dayCode);
        if (menuDay == null) {
            return null;
        }
        JsonArray items = new JsonArray();
        JsonArray chosen = register.has("orderItems") && register.get("orderItems").isJsonArray()
                ? register.getAsJsonArray("orderItems") : new JsonArray();
        for (JsonElement e : chosen) {
            JsonObject item = e.getAsJsonObject();
            String code = ApiServer.text(item, "productCode");
            int courseId = ApiServer.integer(item, "mealCourseId");
            JsonObject course = null;
            for (JsonElement c : menuDay.getAsJsonArray("courses")) {
                if (c.getAsJsonObject().get("courseId").getAsInt() == courseId && courseOffers(c.getAsJsonObject(), code)) {
                    course = c.getAsJsonObject();
                }
            }
            JsonObject product = null;
            for (JsonElement p : cycle.getAsJsonArray("products")) {
                if (p.getAsJsonObject().get("productCode").getAsString().equals(code)) {
                    product = p.getAsJsonObject();
                }
            }
            if (course == null || product == null) {
                return null;
            }
            JsonObject orderItem = new JsonObject();
            JsonObject p = new JsonObject();
            p.addProperty("code", code);
            p.add("description", product.get("productDescription"));
            orderItem.add("product", p);
            JsonObject mealCourse = new JsonObject();
            mealCourse.addProperty("id", courseId);
            mealCourse.add("name", course.get("courseName"));
            mealCourse.add("description", course.get("courseDescription"));
            orderItem.add("mealCourse", mealCourse);
            items.add(orderItem);
        }
        return items;
    }

    /** The day of a menu cycle with this menuDayCode, or null. */
    private static JsonObject menuDay(JsonObject cycle, String dayCode) {
        JsonObject day = null;
        for (JsonElement d : cycle.getAsJsonArray("days")) {
            if (d.getAsJsonObject().get("menuDayCode").getAsString().equalsIgnoreCase(dayCode)) {
                day = d.getAsJsonObject();
            }
        }
        return day;
    }

    /** Whether a course of the menu day offers the product. */
    private static boolean offers(JsonObject day, String code) {
        for (JsonElement course : day.getAsJsonArray("courses")) {
            if (courseOffers(course.getAsJsonObject(), code)) {
                return true;
            }
        }
        return false;
    }

    private static boolean courseOffers(JsonObject course, String code) {
        for (JsonElement group : course.getAsJsonArray("groups")) {
            for (JsonElement category : group.getAsJsonObject().getAsJsonArray("categories")) {
                for (JsonElement c : category.getAsJsonObject().getAsJsonArray("productCodes")) {
                    if (c.getAsString().equals(code)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
