// Stand-in API server (not the real one): the login area's endpoints; seed data in stubs/api/data/login.json.
package stubapi;

import com.google.gson.JsonObject;

/**
 * Admins/Token (sign in), Schools and config. Collections: "users" ({id, email, password, roles: a role
 * name or a list of them, firstName, lastName}), "schools" ({siteId, name, schoolModules: [{schoolId,
 * moduleName}]}) and "config" ({group, key, value}).
 */
final class LoginEndpoints {

    /** A token lasts a day, as the app only compares the expiration's date with today. */
    static final long TOKEN_TTL = 24L * 60 * 60 * 1000;

    private LoginEndpoints() {
    }

    /** Called once by ApiServer at start; adds this area's routes. */
    static void register(ApiServer server) {
        server.publicRoute("POST", "Admins/Token", req -> {
            JsonObject body = req.jsonObject();
            String password = ApiServer.text(body, "Password");
            JsonObject user = server.store().first("users", "email eq " + OData.literal(ApiServer.text(body, "Email").trim()));
            if (user == null || !user.has("password") || !user.get("password").getAsString().equals(password)) {
                return ApiServer.reply(400, "The email or password is incorrect.");
            }
            return server.issueToken(user, TOKEN_TTL);
        });
        server.get("Schools", req -> server.query("schools", req));
        server.get("config", req -> server.query("config", req));
    }
}
