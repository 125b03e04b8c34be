// Stand-in API server (not the real one): evaluates OData $filter, $orderby, $select and $expand options over JSON.
package stubapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * OData query options over JSON values.
 * <p>
 * $filter: eq ne gt ge lt le, and or not, parentheses, {@code x in (1,2)}, the functions year month day
 * date, property paths with '/' (names case-insensitive; a path through a missing or null member is null), a bare
 * boolean property, literals 'text' ('' escapes a quote), numbers, true, false, null, and plain date-times:
 * 2024-05-10, 2024-05-10T00:00:00, 2024-05-10T00:00:00.000+01:00, ...Z. A stored string that looks like a date-time is read as one when compared with a date-time. Two values
 * that both carry an offset compare as instants; otherwise their wall-clock times are compared as written.
 * Strings compare without regard to case (as a case-insensitive database collation would).
 * <p>
 * $orderby: "a asc, b/c desc" (nulls first). $select: names to keep. $expand: "A,B($filter=..;$orderby=..;
 * $select=..;$expand=..;$top=..)" applies the nested options to the stored nested values (nothing is joined).
 */
public final class OData {

    private OData() {
    }

    /** Filter, order, skip, top, then $expand's nested options and $select; returns deep copies. */
    public static JsonArray query(JsonArray items, String filter, String orderBy, String skip, String top,
                                  String expand, String select) {
        JsonArray result = filter(items, filter);
        result = orderBy(result, orderBy);
        // $skip and $top go straight to Integer.parseInt, so a non-integer value escapes as a
        // NumberFormatException rather than the 400 Failure that a bad $filter gets. Neither value
        // is checked for being negative, while OData itself allows only non-negative integers for
        // both.
        int from = skip == null || skip.trim().isEmpty() ? 0 : Integer.parseInt(skip.trim());
        int count = top == null || top.trim().isEmpty() ? Integer.MAX_VALUE : Integer.parseInt(top.trim());
        JsonArray paged = new JsonArray();
        for (int i = from; i < result.size() && paged.size() < count; i++) {
            JsonElement copy = result.get(i).deepCopy();
            applyExpand(copy, expand);
            paged.add(select(copy, select));
        }
        return paged;
    }

    /** The items that match the filter (the same objects, not copies); null or "" keeps all. */
    public static JsonArray filter(JsonArray items, String filter) {
        JsonArray out = new JsonArray();
        if (filter == null || filter.trim().isEmpty()) {
            out.addAll(items);
            return out;
        }
        Node node = new Parser(filter).parseAll();
        for (JsonElement item : items) {
            if (truthy(node.eval(item))) {
                out.add(item);
            }
        }
        return out;
    }

    public static boolean matches(JsonElement item, String filter) {
        return truthy(new Parser(filter).parseAll().eval(item));
    }

    /** A new array ordered by "path [asc|desc], ..." (null or "" = unchanged order). */
    public static JsonArray orderBy(JsonArray items, String orderBy) {
        List<JsonElement> list = new ArrayList<>();
        items.forEach(list::add);
        if (orderBy != null && !orderBy.trim().isEmpty()) {
            Comparator<JsonElement> cmp = null;
            for (String key : splitTop(orderBy, ',')) {
                String[] parts = key.trim().split("\\s+");
                String path = parts[0];
                boolean desc = parts.length > 1 && parts[1].equalsIgnoreCase("desc");
                Comparator<JsonElement> c = (a, b) -> order(toValue(value(a, path)), toValue(value(b, path)));
                if (desc) {
                    c = c.reversed();
                }
                cmp = cmp == null ? c : cmp.thenComparing(c);
            }
            list.sort(cmp);
        }
        JsonArray out = new JsonArray();
        list.forEach(out::add);
        return out;
    }

    /** The JSON value at a '/'-separated path (names case-insensitive), or null. */
    public static JsonElement value(JsonElement item, String path) {
        JsonElement current = item;
        for (String name : path.split("/")) {
            if (name.isEmpty()) {
                continue;
            }
            if (current == null || !current.isJsonObject()) {
                return null;
            }
            current = member(current.getAsJsonObject(), name);
        }
        return current == null || current.isJsonNull() ? null : current;
    }

    /** A value written as an OData literal: 'text' (quotes doubled), numbers and booleans as is, null. */
    public static String literal(Object value) {
        if (value == null) {
            return "null";
        }
        if (value instanceof Number || value instanceof Boolean) {
            return String.valueOf(value);
        }
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }

    // ---- $expand / $select

    private static void applyExpand(JsonElement item, String expand) {
        if (expand == null || expand.trim().isEmpty() || !item.isJsonObject()) {
            return;
        }
        JsonObject obj = item.getAsJsonObject();
        for (String part : splitTop(expand, ',')) {
            part = part.trim();
            int paren = part.indexOf('(');
            String name = (paren < 0 ? part : part.substring(0, paren)).trim();
            // An $expand entry without parentheses is passed over and the stored member stays as
            // it is. A real OData service would include the named navigation property; here it
            // appears only when it is already stored on the item.
            if (paren < 0 || name.isEmpty()) {
                continue;
            }
            String options = part.substring(paren + 1, part.lastIndexOf(')'));
            String f = null, o = null, s = null, t = null, e = null, sel = null;
            for (String opt : splitTop(options, ';')) {
                int eq = opt.indexOf('=');
                if (eq < 0) {
                    continue;
                }
                String key = opt.substring(0, eq).trim().toLowerCase();
                String val = opt.substring(eq + 1).trim();
                switch (key) {
                    case "$filter": f = val; break;
                    case "$orderby": o = val; break;
                    case "$skip": s = val; break;
                    case "$top": t = val; break;
                    case "$expand": e = val; break;
                    case "$select": sel = val; break;
                    default: break;
                }
            }
            String actual = memberName(obj, name);
            if (actual == null || obj.get(actual).isJsonNull()) {
                continue;
            }
            JsonElement nested = obj.get(actual);
            if (nested.isJsonArray()) {
                obj.add(actual, query(nested.getAsJsonArray(), f, o, s, t, e, sel));
            } else {
                applyExpand(nested, e);
                obj.add(actual, select(nested, sel));
            }
        }
    }

    private static JsonElement select(JsonElement item, String select) {
        if (select == null || select.trim().isEmpty() || !item.isJsonObject()) {
            return item;
        }
        JsonObject in = item.getAsJsonObject();
        JsonObject out = new JsonObject();
        // Each name is matched case-insensitively against the members, so $select=* keeps no
        // member and yields an empty object, whereas OData's * selects every structural property.
        for (String name : select.split(",")) {
            String actual = memberName(in, name.trim());
            if (actual != null) {
                out.add(actual, in.get(actual));
            }
        }
        return out;
    }

    /** Splits at sep outside parentheses and quotes. */
    private static List<String> splitTop(String text, char sep) {
        List<String> parts = new ArrayList<>();
        int depth = 0;
        boolean quoted = false;
        int start = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\'') {
                quoted = !quoted;
            } else if (!quoted && c == '(') {
                depth++;
            } else if (!quoted && c == ')') {
                depth--;
            } else if (!quoted && depth == 0 && c == sep) {
                parts.add(text.substring(start, i));
                start = i + 1;
            }
        }
        parts.add(text.substring(start));
        parts.removeIf(p -> p.trim().isEmpty());
        return parts;
    }

    private static String memberName(JsonObject obj, String name) {
        if (obj.has(name)) {
            return name;
        }
        for (Map.Entry<String, JsonElement> e : obj.entrySet()) {
            if (e.getKey().equalsIgnoreCase(name)) {
                return e.getKey();
            }
        }
        return null;
    }

    private static JsonElement member(JsonObject obj, String name) {
        String actual = memberName(obj, name);
        return actual == null ? null : obj.get(actual);
    }

    // ---- values

    /** A date and/or time; offset null when none was written. */
    static final class DateTime {
        final LocalDateTime local;
        final ZoneOffset offset;
        final boolean dateOnly;

        DateTime(LocalDateTime local, ZoneOffset offset, boolean dateOnly) {
            this.local = local;
            this.offset = offset;
            this.dateOnly = dateOnly;
        }

        @Override
        public String toString() {
            return dateOnly ? local.toLocalDate().toString() : local + (offset == null ? "" : offset.toString());
        }
    }

    /**
     * Besides the OData literal forms, this pattern also takes a space instead of T between date
     * and time, an offset without its colon, an offset led by a space instead of a sign (read as
     * positive, since only '-' negates) and no offset at all.
     */
    private static final Pattern DATE_TIME = Pattern.compile(
            "(\\d{4})-(\\d{2})-(\\d{2})(?:[T ](\\d{2}):(\\d{2})(?::(\\d{2})(?:\\.(\\d+))?)?)?(Z|[+\\-]\\d{2}:?\\d{2}| \\d{2}:\\d{2})?");

    static DateTime parseDateTime(String text) {
        Matcher m = DATE_TIME.matcher(text.trim());
        if (!m.matches()) {
            return null;
        }
        LocalDate date = LocalDate.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
        if (m.group(4) == null) {
            return new DateTime(date.atStartOfDay(), null, true);
        }
        int nanos = 0;
        if (m.group(7) != null) {
            String frac = (m.group(7) + "000000000").substring(0, 9);
            nanos = Integer.parseInt(frac);
        }
        LocalTime time = LocalTime.of(Integer.parseInt(m.group(4)), Integer.parseInt(m.group(5)),
                m.group(6) == null ? 0 : Integer.parseInt(m.group(6)), nanos);
        ZoneOffset offset = null;
        String z = m.group(8);
        if (z != null) {
            if (z.equals("Z")) {
                offset = ZoneOffset.UTC;
            } else {
                String digits = z.substring(1).replace(":", "");
                int seconds = Integer.parseInt(digits.substring(0, 2)) * 3600 + Integer.parseInt(digits.substring(2)) * 60;
                offset = ZoneOffset.ofTotalSeconds(z.charAt(0) == '-' ? -seconds : seconds);
            }
        }
        return new DateTime(LocalDateTime.of(date, time), offset, false);
    }

    private static Object toValue(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return null;
        }
        if (e.isJsonPrimitive()) {
            JsonPrimitive p = e.getAsJsonPrimitive();
            if (p.isBoolean()) {
                return p.getAsBoolean();
            }
            if (p.isNumber()) {
                // Every JSON number becomes a double, so integers above 2^53 that differ can
                // compare as equal, unlike an OData service comparing Edm.Int64 values exactly.
                return p.getAsDouble();
            }
            return p.getAsString();
        }
        return e;
    }

    private static boolean truthy(Object v) {
        return Boolean.TRUE.equals(v);
    }

    private static DateTime asDateTime(Object v) {
        if (v instanceof DateTime) {
            return (DateTime) v;
        }
        return v instanceof String ? parseDateTime((String) v) : null;
    }

    private static Double asNumber(Object v) {
        if (v instanceof Double) {
            return (Double) v;
        }
        if (v instanceof String) {
            try {
                return Double.valueOf(((String) v).trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    /** Compares two non-null values; null when they cannot be compared. */
    private static Integer compare(Object a, Object b) {
        if (a instanceof DateTime || b instanceof DateTime) {
            DateTime x = asDateTime(a), y = asDateTime(b);
            if (x == null || y == null) {
                return null;
            }
            if (x.dateOnly && y.dateOnly) {
                return x.local.toLocalDate().compareTo(y.local.toLocalDate());
            }
            if (x.offset != null && y.offset != null) {
                return x.local.toInstant(x.offset).compareTo(y.local.toInstant(y.offset));
            }
            return x.local.compareTo(y.local);
        }
        if (a instanceof Double || b instanceof Double) {
            Double x = asNumber(a), y = asNumber(b);
            return x == null || y == null ? null : Double.compare(x, y);
        }
        if (a instanceof Boolean && b instanceof Boolean) {
            return Boolean.compare((Boolean) a, (Boolean) b);
        }
        if (a instanceof String && b instanceof String) {
            return ((String) a).compareToIgnoreCase((String) b);
        }
        if (a instanceof JsonElement && b instanceof JsonElement) {
            return a.equals(b) ? 0 : null;
        }
        return null;
    }

    /** Ordering for $orderby: nulls first, then as compare(), else by text. */
    private static int order(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        Integer c = compare(a, b);
        return c != null ? c : String.valueOf(a).compareToIgnoreCase(String.valueOf(b));
    }

    private static boolean equal(Object a, Object b) {
        if (a == null || b == null) {
            return a == b;
        }
        Integer c = compare(a, b);
        return c != null && c == 0;
    }

    // ---- the expression tree

    interface Node {
        Object eval(JsonElement item);
    }

    private static final class Parser {
        private final String text;
        private int pos;

        Parser(String text) {
            this.text = text;
        }

        Node parseAll() {
            Node node = parseOr();
            skipSpace();
            if (pos < text.length()) {
                throw error("unexpected '" + text.substring(pos) + "'");
            }
            return node;
        }

        private ApiServer.Failure error(String message) {
            return new ApiServer.Failure(400, "Invalid $filter (" + message + "): " + text);
        }

        private void skipSpace() {
            while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
                pos++;
            }
        }

        /** Consumes a keyword followed by a non-name character. */
        private boolean keyword(String word) {
            skipSpace();
            int end = pos + word.length();
            if (end <= text.length() && text.regionMatches(true, pos, word, 0, word.length())
                    && (end == text.length() || !isNameChar(text.charAt(end)))) {
                pos = end;
                return true;
            }
            return false;
        }

        private boolean symbol(char c) {
            skipSpace();
            if (pos < text.length() && text.charAt(pos) == c) {
                pos++;
                return true;
            }
            return false;
        }

        private static boolean isNameChar(char c) {
            return Character.isLetterOrDigit(c) || c == '_' || c == '$' || c == '.';
        }

        private Node parseOr() {
            Node left = parseAnd();
            while (keyword("or")) {
                Node l = left, r = parseAnd();
                left = item -> truthy(l.eval(item)) || truthy(r.eval(item));
            }
            return left;
        }

        private Node parseAnd() {
            Node left = parseNot();
            while (keyword("and")) {
                Node l = left, r = parseNot();
                left = item -> truthy(l.eval(item)) && truthy(r.eval(item));
            }
            return left;
        }

        private Node parseNot() {
            if (keyword("not")) {
                Node inner = parseNot();
                return item -> !truthy(inner.eval(item));
            }
            return parseComparison();
        }

        private Node parseComparison() {
            Node left = parsePrimary();
            // Only these six comparison operators and in are recognised here. OData's arithmetic
            // operators (add, sub, mul, div, mod) and has are not, so a filter such as "Price add
            // 5 gt 10" stops after Price and fails in parseAll with the 400 for unexpected text.
            for (String op : new String[]{"eq", "ne", "gt", "ge", "lt", "le"}) {
                if (keyword(op)) {
                    Node right = parsePrimary();
                    return item -> {
                        Object a = left.eval(item), b = right.eval(item);
                        switch (op) {
                            case "eq": return equal(a, b);
                            case "ne": return !equal(a, b);
                            default:
                                if (a == null || b == null) {
                                    return false;
                                }
                                Integer c = compare(a, b);
                                if (c == null) {
                                    return false;
                                }
                                return op.equals("gt") ? c > 0 : op.equals("ge") ? c >= 0 : op.equals("lt") ? c < 0 : c <= 0;
                        }
                    };
                }
            }
            if (keyword("in")) {
                if (!symbol('(')) {
                    throw error("'(' expected after in");
                }
                List<Node> list = new ArrayList<>();
                if (!symbol(')')) {
                    do {
                        list.add(parsePrimary());
                    } while (symbol(','));
                    if (!symbol(')')) {
                        throw error("')' expected");
                    }
                }
                return item -> {
                    Object a = left.eval(item);
                    for (Node n : list) {
                        if (equal(a, n.eval(item))) {
                            return true;
                        }
                    }
                    return false;
                };
            }
            return left;
        }

        private Node parsePrimary() {
            skipSpace();
            if (pos >= text.length()) {
                throw error("value expected");
            }
            char c = text.charAt(pos);
            if (c == '(') {
                pos++;
                Node inner = parseOr();
                if (!symbol(')')) {
                    throw error("')' expected");
                }
                return inner;
            }
            if (c == '\'') {
                String s = readString();
                return item -> s;
            }
            Matcher dt = DATE_TIME.matcher(text);
            dt.region(pos, text.length());
            if (Character.isDigit(c) && dt.lookingAt()) {
                DateTime value = parseDateTime(dt.group());
                pos = dt.end();
                return item -> value;
            }
            if (Character.isDigit(c) || c == '-' || c == '+') {
                int start = pos++;
                while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || ".eE".indexOf(text.charAt(pos)) >= 0
                        || ((text.charAt(pos) == '-' || text.charAt(pos) == '+') && "eE".indexOf(text.charAt(pos - 1)) >= 0))) {
                    pos++;
                }
                String num = text.substring(start, pos);
                Double value;
                try {
                    value = Double.valueOf(num);
                } catch (NumberFormatException e) {
                    throw error("bad number " + num);
                }
                return item -> value;
            }
            if (!isNameChar(c)) {
                throw error("unexpected '" + c + "'");
            }
            int start = pos;
            while (pos < text.length() && (isNameChar(text.charAt(pos)) || text.charAt(pos) == '/')) {
                pos++;
            }
            String name = text.substring(start, pos);
            if (name.equalsIgnoreCase("true") || name.equalsIgnoreCase("false")) {
                Boolean value = Boolean.valueOf(name.toLowerCase());
                return item -> value;
            }
            if (name.equalsIgnoreCase("null")) {
                return item -> null;
            }
            skipSpace();
            if (pos < text.length() && text.charAt(pos) == '(') {
                pos++;
                List<Node> args = new ArrayList<>();
                if (!symbol(')')) {
                    do {
                        args.add(parseOr());
                    } while (symbol(','));
                    if (!symbol(')')) {
                        throw error("')' expected");
                    }
                }
                return function(name.toLowerCase(), args);
            }
            return item -> toValue(value(item, name));
        }

        private String readString() {
            StringBuilder sb = new StringBuilder();
            pos++;
            while (true) {
                if (pos >= text.length()) {
                    throw error("unclosed string");
                }
                char c = text.charAt(pos++);
                if (c == '\'') {
                    if (pos < text.length() && text.charAt(pos) == '\'') {
                        sb.append('\'');
                        pos++;
                    } else {
                        return sb.toString();
                    }
                } else {
                    sb.append(c);
                }
            }
        }

        private Node function(String name, List<Node> args) {
            Node a0 = args.isEmpty() ? item -> null : args.get(0);
            switch (name) {
                case "year":
                case "month":
                case "day":
                    return item -> {
                        DateTime d = asDateTime(a0.eval(item));
                        if (d == null) {
                            return null;
                        }
                        LocalDateTime l = d.local;
                        return (double) (name.equals("year") ? l.getYear() : name.equals("month") ? l.getMonthValue() : l.getDayOfMonth());
                    };
                case "date":
                    return item -> {
                        DateTime d = asDateTime(a0.eval(item));
                        return d == null ? null : new DateTime(d.local.toLocalDate().atStartOfDay(), null, true);
                    };
                // Only year, month, day and date are evaluated here. Any other OData function,
                // such as contains, startswith, endswith or tolower, ends in a 400 "unknown
                // function" Failure instead of a result.
                default:
                    throw error("unknown function " + name);
            }
        }
    }
}
