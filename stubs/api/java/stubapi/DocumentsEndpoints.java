// Stand-in API server (not the real one): the documents area's endpoints; seed data in stubs/api/data/documents.json.
package stubapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;

/**
 * The filing cabinet: "documents" (name, type PDF or WEB, file, dueDate, category) and each school's
 * copy of a document ("schoolDocuments": schoolId, documentId, read, readOn, sentOn). A document's file
 * lies in the seed data folder and is served without a token at files/{name}; the url the app gets
 * is built from this server's own address.
 */
final class DocumentsEndpoints {

    private DocumentsEndpoints() {
    }

    /** Called once by ApiServer at start; adds this area's routes. */
    static void register(ApiServer server) {
        ApiServer.Store store = server.store();

        // -> [ {"siteId":n,"documents":[ {"document":{...,"url"},"schoolId","documentId","read",...} ]} ],
        // or [] when the school has no documents
        server.get("schools/{siteId}/document", req -> {
            int site = req.intParam("siteId");
            JsonArray documents = new JsonArray();
            for (JsonObject row : store.where("schoolDocuments", "schoolId eq " + site)) {
                JsonObject copy = row.deepCopy();
                JsonObject document = store.first("documents", "id eq " + row.get("documentId").getAsInt()).deepCopy();
                document.addProperty("url", server.baseUrl() + "files/" + document.remove("file").getAsString());
                copy.add("document", document);
                documents.add(copy);
            }
            JsonArray answer = new JsonArray();
            if (documents.size() > 0) {
                JsonObject school = new JsonObject();
                school.addProperty("siteId", site);
                school.add("documents", documents);
                answer.add(school);
            }
            return answer;
        });

        // no body -> the school's copy is read
        server.put("Schools/{siteId}/Document/{documentId}", req -> {
            JsonObject row = store.first("schoolDocuments", "schoolId eq " + req.intParam("siteId")
                    + " and documentId eq " + req.intParam("documentId"));
            if (row == null) {
                throw new ApiServer.Failure(404, "The school has no such document");
            }
            row.addProperty("read", true);
            row.addProperty("readOn", ApiServer.timestamp(System.currentTimeMillis()));
            return null;
        });

        // the file of a document, for the PDF viewer and the web view (no token)
        server.publicRoute("GET", "files/{name}", req -> {
            String name = req.param("name");
            if (store.first("documents", "file eq " + OData.literal(name)) == null) {
                throw new ApiServer.Failure(404, "Not found: " + name);
            }
            File file = new File(ApiServer.dataDir(), name);
            String type = name.toLowerCase().endsWith(".pdf") ? "application/pdf" : "text/html; charset=utf-8";
            return ApiServer.bytes(type, Files.readAllBytes(file.toPath()));
        });
    }
}
