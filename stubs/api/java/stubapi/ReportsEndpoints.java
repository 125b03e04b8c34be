// Stand-in API server (not the real one): the reports area's endpoints; seed data in stubs/api/data/reports.json.
package stubapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * The four reports, computed from the stored "dailyOrders", "children", "classes", "years" and
 * "schools" (the meals seed; reports.json may add orders on days of its own in the same shape).
 * An order counts when its status is not Canceled, Absent or Voided: it is requested; it is served
 * when its status is Taken (a Charged pre-order is a no-show: charged, not served). A child's
 * customer type is the child's "customerType" name.
 * <ul>
 * <li>POST reports/productionSummary {day, siteId}: order items of the day grouped by meal course,
 * product and customer type (every service).</li>
 * <li>POST reports/mealNumbers {from, to, schoolIds, serviceTypeIds (empty = all)}: orders per school
 * and day, counted by key stage and pupil premium (staff customer types apart).</li>
 * <li>POST reports/classSummary {siteId, day}: orders of the day per class.</li>
 * <li>POST reports/SpecialDietOrders {siteId, day}: children with a special diet who have an order that day.</li>
 * </ul>
 */
final class ReportsEndpoints {

    private static final String COUNTED = " and status ne 'Canceled' and status ne 'Absent' and status ne 'Voided'";

    /** NumbersItems' count fields, in the order the meal numbers report lists them. */
    private static final String[] BUCKETS = {"ey", "eypp", "uifsm", "kS1PP", "kS2", "kS2PP", "kS3", "kS3PP",
            "kS4", "kS4PP", "staff", "staffDuty", "staffDessert", "staffDutyDessert", "others"};

    private ReportsEndpoints() {
    }

    /** Called once by ApiServer at start; adds this area's routes. */
    static void register(ApiServer server) {
        report(server, "reports/productionSummary",
                (store, body) -> productionSummary(store, intOf(body, "siteId"), dayOf(body, "day")));
        report(server, "reports/mealNumbers", (store, body) -> mealNumbers(store, dayOf(body, "from"), dayOf(body, "to"),
                ints(body, "schoolIds"), ints(body, "serviceTypeIds")));
        report(server, "reports/classSummary",
                (store, body) -> classSummary(store, intOf(body, "siteId"), dayOf(body, "day")));
        report(server, "reports/SpecialDietOrders",
                (store, body) -> specialDietOrders(store, intOf(body, "siteId"), dayOf(body, "day")));
    }

    /** A report computed from the store and the posted body. */
    private interface Report {
        Object make(ApiServer.Store store, JsonObject body);
    }

    /** Adds a POST route that dates the seed orders and then computes the report. */
    private static void report(ApiServer server, String path, Report report) {
        server.post(path, req -> {
            MealsEndpoints.resolveDays(server.store());
            return report.make(server.store(), req.jsonObject());
        });
    }

    // ---- the reports

    private static JsonObject productionSummary(ApiServer.Store store, int site, LocalDate day) {
        List<JsonObject> orders = ordersOf(store, site, day, day);
        TreeSet<String> columns = new TreeSet<>();
        // course id -> course; product name -> customer type -> {requested, served}
        Map<Integer, JsonObject> courses = new TreeMap<>();
        Map<Integer, Map<String, Map<String, int[]>>> products = new TreeMap<>();
        for (JsonObject order : orders) {
            String type = customerType(store, order);
            columns.add(type);
            boolean served = served(order);
            for (JsonElement e : arrayOf(order, "orderItems")) {
                JsonObject item = e.getAsJsonObject();
                JsonObject course = item.getAsJsonObject("mealCourse");
                int courseId = course.get("id").getAsInt();
                courses.putIfAbsent(courseId, course);
                String product = ApiServer.text(item.getAsJsonObject("product"), "description");
                int[] counts = products.computeIfAbsent(courseId, k -> new TreeMap<>())
                        .computeIfAbsent(product, k -> new TreeMap<>())
                        .computeIfAbsent(type, k -> new int[2]);
                counts[0]++;
                counts[1] += served ? 1 : 0;
            }
        }
        Map<String, int[]> reportTotals = zeros(columns);
        JsonArray courseItems = new JsonArray();
        int requested = 0;
        int served = 0;
        for (Map.Entry<Integer, JsonObject> course : courses.entrySet()) {
            Map<String, int[]> courseTotals = zeros(columns);
            JsonArray productItems = new JsonArray();
            int courseRequested = 0;
            int courseServed = 0;
            for (Map.Entry<String, Map<String, int[]>> product : products.get(course.getKey()).entrySet()) {
                JsonArray byType = new JsonArray();
                int productRequested = 0;
                int productServed = 0;
                for (Map.Entry<String, int[]> type : product.getValue().entrySet()) {
                    byType.add(typeTotal(type.getKey(), type.getValue()));
                    productRequested += type.getValue()[0];
                    productServed += type.getValue()[1];
                    add(courseTotals.get(type.getKey()), type.getValue());
                    add(reportTotals.get(type.getKey()), type.getValue());
                }
                JsonObject p = new JsonObject();
                p.addProperty("productName", product.getKey());
                p.addProperty("totalRequested", productRequested);
                p.addProperty("totalServed", productServed);
                p.add("customerTypeSummaryItems", byType);
                productItems.add(p);
                courseRequested += productRequested;
                courseServed += productServed;
            }
            JsonObject c = new JsonObject();
            c.addProperty("mealCourseId", course.getKey());
            c.addProperty("mealCourseName", ApiServer.text(course.getValue(), "name"));
            c.addProperty("totalRequested", courseRequested);
            c.addProperty("totalServed", courseServed);
            c.add("productSummaryItems", productItems);
            c.add("mealCourseTotals", typeTotals(courseTotals));
            courseItems.add(c);
            requested += courseRequested;
            served += courseServed;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("day", day + "T00:00:00");
        answer.addProperty("schoolName", schoolName(store, site));
        answer.addProperty("totalRequested", requested);
        answer.addProperty("totalServed", served);
        JsonArray names = new JsonArray();
        columns.forEach(names::add);
        answer.add("columns", names);
        answer.add("mealCourseSummaryItems", courseItems);
        answer.add("mealCourseTotals", typeTotals(reportTotals));
        return answer;
    }

    private static JsonObject mealNumbers(ApiServer.Store store, LocalDate from, LocalDate to,
                                          List<Integer> schools, List<Integer> services) {
        List<LocalDate> days = new ArrayList<>();
        for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
            days.add(d);
        }
        Map<String, JsonObject> dailyTotals = new LinkedHashMap<>();
        Map<String, JsonObject> weeklyTotals = new LinkedHashMap<>();
        Map<String, JsonObject> monthlyTotals = new LinkedHashMap<>();
        JsonArray bySchools = new JsonArray();
        for (int site : schools) {
            List<JsonObject> orders = new ArrayList<>();
            for (JsonObject order : ordersOf(store, site, from, to)) {
                if (services.isEmpty() || services.contains(intOf(order, "serviceTypeID"))) {
                    orders.add(order);
                }
            }
            if (orders.isEmpty()) {
                continue;
            }
            Map<String, JsonObject> daily = new LinkedHashMap<>();
            Map<String, JsonObject> weekly = new LinkedHashMap<>();
            Map<String, JsonObject> monthly = new LinkedHashMap<>();
            for (LocalDate d : days) {
                daily.put(d.toString(), numbersItem(d.toString()));
                weekly.putIfAbsent(week(d), numbersItem(week(d)));
                monthly.putIfAbsent(month(d), numbersItem(month(d)));
            }
            int paid = 0;
            for (JsonObject order : orders) {
                String d = ApiServer.text(order, "day").substring(0, 10);
                LocalDate date = LocalDate.parse(d);
                String bucket = bucket(store, order);
                for (Map<String, JsonObject> level : List.of(daily, weekly, monthly)) {
                    String key = level == daily ? d : level == weekly ? week(date) : month(date);
                    JsonObject item = level.get(key);
                    item.addProperty(bucket, item.get(bucket).getAsInt() + 1);
                }
                paid += ApiServer.bool(order, "isChargeable") ? 1 : 0;
            }
            JsonObject school = new JsonObject();
            JsonObject record = store.first("schools", "siteId eq " + site);
            school.addProperty("schoolName", schoolName(store, site));
            school.addProperty("unitCode", record != null && record.has("unitCode") ? ApiServer.text(record, "unitCode") : String.valueOf(site));
            school.addProperty("siteId", site);
            school.addProperty("totalPaid", paid);
            school.addProperty("totalFree", orders.size() - paid);
            school.addProperty("totalUIFSM", sum(daily, "uifsm"));
            school.addProperty("totalEYPP", sum(daily, "eypp"));
            school.addProperty("totalKS1PP", sum(daily, "kS1PP"));
            school.addProperty("totalKS2PP", sum(daily, "kS2PP"));
            school.addProperty("total", orders.size());
            school.add("mealNumbersItems", values(daily));
            school.add("weeklyMealNumbersItems", values(weekly));
            school.add("monthlyMealNumbersItems", values(monthly));
            bySchools.add(school);
            addAll(dailyTotals, daily);
            addAll(weeklyTotals, weekly);
            addAll(monthlyTotals, monthly);
        }
        JsonObject answer = new JsonObject();
        JsonArray dayNames = new JsonArray();
        TreeSet<String> weeks = new TreeSet<>();
        TreeSet<String> months = new TreeSet<>();
        for (LocalDate d : days) {
            dayNames.add(d.toString());
            weeks.add(week(d));
            months.add(month(d));
        }
        answer.add("days", dayNames);
        JsonArray weekNames = new JsonArray();
        weeks.forEach(weekNames::add);
        answer.add("weeks", weekNames);
        JsonArray monthNames = new JsonArray();
        months.forEach(monthNames::add);
        answer.add("months", monthNames);
        answer.add("mealNumbersBySchools", bySchools);
        answer.add("dailyTotals", values(dailyTotals));
        answer.add("weeklyTotals", values(weeklyTotals));
        answer.add("monthlyTotals", values(monthlyTotals));
        return answer;
    }

    private static JsonArray classSummary(ApiServer.Store store, int site, LocalDate day) {
        // "yearName|className" -> {requested, served}
        Map<String, int[]> byClass = new TreeMap<>();
        for (JsonObject order : ordersOf(store, site, day, day)) {
            JsonObject child = childOf(store, order);
            String key = ApiServer.text(child, "yearName") + "|" + ApiServer.text(child, "className");
            int[] counts = byClass.computeIfAbsent(key, k -> new int[2]);
            counts[0]++;
            counts[1] += served(order) ? 1 : 0;
        }
        JsonArray answer = new JsonArray();
        for (Map.Entry<String, int[]> entry : byClass.entrySet()) {
            String[] names = entry.getKey().split("\\|", 2);
            JsonObject row = new JsonObject();
            row.addProperty("className", names[1]);
            row.addProperty("yearName", names[0]);
            row.addProperty("totalRequested", entry.getValue()[0]);
            row.addProperty("totalServed", entry.getValue()[1]);
            answer.add(row);
        }
        return answer;
    }

    private static JsonArray specialDietOrders(ApiServer.Store store, int site, LocalDate day) {
        Map<Integer, JsonObject> children = new LinkedHashMap<>();
        for (JsonObject order : ordersOf(store, site, day, day)) {
            JsonObject child = childOf(store, order);
            if (ApiServer.bool(child, "specialDiet")) {
                children.putIfAbsent(intOf(child, "id"), child);
            }
        }
        List<JsonObject> sorted = new ArrayList<>(children.values());
        sorted.sort(Comparator.comparing((JsonObject c) -> ApiServer.text(c, "lastName")).thenComparing(c -> ApiServer.text(c, "firstName")));
        JsonArray answer = new JsonArray();
        for (JsonObject child : sorted) {
            JsonObject row = new JsonObject();
            row.addProperty("firstName", ApiServer.text(child, "firstName"));
            row.addProperty("lastName", ApiServer.text(child, "lastName"));
            row.addProperty("className", ApiServer.text(child, "className"));
            row.addProperty("yearName", ApiServer.text(child, "yearName"));
            answer.add(row);
        }
        return answer;
    }

    // ---- helpers

    /** The counted orders of a site from one day to another, in id order. */
    private static List<JsonObject> ordersOf(ApiServer.Store store, int site, LocalDate from, LocalDate to) {
        return store.where(MealsEndpoints.ORDERS, "siteId eq " + site + " and date(day) ge " + from + " and date(day) le " + to + COUNTED);
    }

    private static boolean served(JsonObject order) {
        return ApiServer.text(order, "status").equals("Taken");
    }

    /** The order's child record (an empty object when the child is not stored). */
    private static JsonObject childOf(ApiServer.Store store, JsonObject order) {
        JsonObject child = store.first(MealsEndpoints.CHILDREN, "id eq " + intOf(order, "childId"));
        return child == null ? new JsonObject() : child;
    }

    private static String customerType(ApiServer.Store store, JsonObject order) {
        String name = ApiServer.text(childOf(store, order), "customerType");
        return name.isEmpty() ? "Others" : name;
    }

    /** The NumbersItems field an order counts in: staff customer types by name, pupils by key stage and pupil premium. */
    private static String bucket(ApiServer.Store store, JsonObject order) {
        JsonObject child = childOf(store, order);
        switch (ApiServer.text(child, "customerType").toLowerCase()) {
            case "staff":
                return "staff";
            case "staff duty":
                return "staffDuty";
            case "staff dessert":
                return "staffDessert";
            case "staff duty dessert":
                return "staffDutyDessert";
            default:
                break;
        }
        String keyStage = order.has("keyStage") && !order.get("keyStage").isJsonNull() ? ApiServer.text(order, "keyStage") : ApiServer.text(child, "keyStage");
        boolean premium = order.has("pupilPremium") ? ApiServer.bool(order, "pupilPremium") : ApiServer.bool(child, "pupilPremium");
        switch (keyStage.toUpperCase()) {
            case "EY":
                return premium ? "eypp" : "ey";
            case "KS1":
                // infants without pupil premium have universal free school meals
                return premium ? "kS1PP" : "uifsm";
            case "KS2":
                return premium ? "kS2PP" : "kS2";
            case "KS3":
                return premium ? "kS3PP" : "kS3";
            case "KS4":
                return premium ? "kS4PP" : "kS4";
            default:
                return "others";
        }
    }

    private static JsonObject numbersItem(String date) {
        JsonObject item = new JsonObject();
        item.addProperty("date", date + "T00:00:00");
        for (String bucket : BUCKETS) {
            item.addProperty(bucket, 0);
        }
        return item;
    }

    private static String week(LocalDate d) {
        return d.with(DayOfWeek.MONDAY).toString();
    }

    private static String month(LocalDate d) {
        return d.withDayOfMonth(1).toString();
    }

    private static int sum(Map<String, JsonObject> items, String bucket) {
        int total = 0;
        for (JsonObject item : items.values()) {
            total += item.get(bucket).getAsInt();
        }
        return total;
    }

    /** Adds one school's items into the totals of every school, date by date. */
    private static void addAll(Map<String, JsonObject> totals, Map<String, JsonObject> items) {
        for (Map.Entry<String, JsonObject> entry : items.entrySet()) {
            JsonObject total = totals.get(entry.getKey());
            if (total == null) {
                totals.put(entry.getKey(), entry.getValue().deepCopy());
                continue;
            }
            for (String bucket : BUCKETS) {
                total.addProperty(bucket, total.get(bucket).getAsInt() + entry.getValue().get(bucket).getAsInt());
            }
        }
    }

    private static JsonArray values(Map<String, JsonObject> items) {
        JsonArray array = new JsonArray();
        items.values().forEach(array::add);
        return array;
    }

    private static Map<String, int[]> zeros(Iterable<String> names) {
        Map<String, int[]> map = new TreeMap<>();
        for (String name : names) {
            map.put(name, new int[2]);
        }
        return map;
    }

    private static void add(int[] into, int[] counts) {
        into[0] += counts[0];
        into[1] += counts[1];
    }

    private static JsonObject typeTotal(String name, int[] counts) {
        JsonObject total = new JsonObject();
        total.addProperty("customerTypeName", name);
        total.addProperty("requested", counts[0]);
        total.addProperty("served", counts[1]);
        return total;
    }

    private static JsonArray typeTotals(Map<String, int[]> totals) {
        JsonArray array = new JsonArray();
        for (Map.Entry<String, int[]> entry : totals.entrySet()) {
            array.add(typeTotal(entry.getKey(), entry.getValue()));
        }
        return array;
    }

    private static String schoolName(ApiServer.Store store, int site) {
        JsonObject school = store.first("schools", "siteId eq " + site);
        return school == null ? "" : ApiServer.text(school, "name");
    }

    private static LocalDate dayOf(JsonObject body, String name) {
        String text = ApiServer.text(body, name);
        try {
            return LocalDate.parse(text.length() > 10 ? text.substring(0, 10) : text);
        } catch (DateTimeParseException e) {
            throw new ApiServer.Failure(400, "The " + name + " must be yyyy-MM-dd");
        }
    }

    private static List<Integer> ints(JsonObject body, String name) {
        List<Integer> list = new ArrayList<>();
        for (JsonElement e : arrayOf(body, name)) {
            if (!e.isJsonNull()) {
                list.add(e.getAsInt());
            }
        }
        return list;
    }

    private static JsonArray arrayOf(JsonObject obj, String name) {
        return obj.has(name) && obj.get(name).isJsonArray() ? obj.getAsJsonArray(name) : new JsonArray();
    }

    private static int intOf(JsonObject obj, String name) {
        try {
            return obj.get(name).getAsInt();
        } catch (RuntimeException e) {
            throw new ApiServer.Failure(400, "Invalid " + name);
        }
    }
}
