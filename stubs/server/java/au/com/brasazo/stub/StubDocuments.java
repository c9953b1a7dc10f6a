package au.com.brasazo.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * A user's documents: a letter's or file's content, marking it read, renaming it, the reject reasons
 * and rejecting, storing to personal storage or to a folder, deleting, and personal storage itself
 * (its files, paged by the limit and offset the client sends, its folders, and uploads). Letters and
 * bills live in the data's "letters" and "bills", stored files in "personalStorage"; a document
 * stored from the mail moves there, a deleted or rejected one is removed.
 */
public class StubDocuments implements StubArea
{
    private final MailboxStubServer server;
    /** The bytes of each uploaded file, by content id; the document holds its type. */
    private final Map<String, byte[]> payloads = new HashMap<>();
    /** Finished uploads: upload id to the document id it made. */
    private final Map<String, String> uploads = new HashMap<>();
    private int nextId = 1;

    public StubDocuments(MailboxStubServer server)
    {
        this.server = server;
    }

    @Override
    public void handle(StubCall call) throws IOException
    {
        String[] parts = call.path.split("/");
        String mailbox = "/consumers/" + call.userId + "/mailBoxContents/";
        if (call.is("GET", "/documents/personalstorage"))
        {
            call.send(200, storagePage(call));
        }
        else if (call.is("GET", "/folders"))
        {
            call.send(200, folders(call));
        }
        else if (call.is("GET", "/documents/rejectReasons"))
        {
            call.send(200, server.data.getAsJsonArray("rejectReasons"));
        }
        else if (call.is("POST", "/documents/upload"))
        {
            upload(call);
        }
        else if (call.method.equals("GET") && parts.length == 4 && call.path.startsWith("/documents/upload/"))
        {
            uploadStatus(call, parts[3]);
        }
        else if (call.method.equals("GET") && parts.length == 4 && parts[1].equals("documents") && parts[3].equals("content"))
        {
            content(call, parts[2]);
        }
        else if (call.method.equals("PUT") && parts.length == 4 && call.path.startsWith("/documents/personalstorage/"))
        {
            store(call, parts[3], null);
        }
        else if (call.method.equals("PUT") && parts.length == 4 && parts[1].equals("documents") && parts[3].equals("folder"))
        {
            store(call, parts[2], call.json().get("id").getAsString());
        }
        else if (call.method.equals("PUT") && parts.length == 4 && parts[1].equals("documents") && parts[3].equals("reject"))
        {
            reject(call, parts[2]);
        }
        else if (call.method.equals("DELETE") && parts.length == 3 && parts[1].equals("documents"))
        {
            delete(call, parts[2]);
        }
        else if (call.method.equals("PUT") && call.path.startsWith(mailbox) && parts.length == 5)
        {
            update(call, parts[4]);
        }
        else if (call.path.startsWith(mailbox) && parts.length >= 6 && parts[5].equals("comments"))
        {
            comment(call, parts[4], parts.length == 7 ? parts[6] : null);
        }
    }

    /** Adds a note to the document (POST), changes one (PUT) or removes one (DELETE); a note is a comment of its own id. */
    private void comment(StubCall call, String contentId, String commentId) throws IOException
    {
        JsonObject document = findOrRefuse(call, contentId);
        if (document == null)
        {
            return;
        }
        if (!document.has("comments"))
        {
            document.add("comments", new JsonArray());
        }
        JsonArray comments = document.getAsJsonArray("comments");
        JsonObject comment = null;
        for (JsonElement element : comments)
        {
            if (element.getAsJsonObject().get("id").getAsString().equals(commentId))
            {
                comment = element.getAsJsonObject();
            }
        }
        if (call.method.equals("POST") && commentId == null)
        {
            comment = new JsonObject();
            comment.addProperty("id", contentId + "-c" + nextId++);
            comments.add(comment);
        }
        else if (comment == null || !call.method.equals("PUT") && !call.method.equals("DELETE"))
        {
            call.send(404, StubCall.error("EC_D_0404", "There is no note " + commentId + "."));
            return;
        }
        if (call.method.equals("DELETE"))
        {
            comments.remove(comment);
        }
        else
        {
            comment.add("comment", call.json().get("comment"));
        }
        JsonObject answer = new JsonObject();
        answer.add("mailBoxContentCommentId", comment.get("id"));
        call.send(200, answer);
    }

    /** The user's document of that id, in letters, bills or personal storage, with the list holding it; null when none. */
    private Object[] find(StubCall call, String contentId)
    {
        for (String key : new String[] {"letters", "bills", "personalStorage"})
        {
            JsonArray list = server.data.getAsJsonArray(key);
            for (int i = 0; i < list.size(); i++)
            {
                JsonObject entry = list.get(i).getAsJsonObject();
                if (entry.get("contentId").getAsString().equals(contentId) && entry.get("userId").getAsString().equals(call.userId))
                {
                    return new Object[] {entry, list, key};
                }
            }
        }
        return null;
    }

    private JsonObject findOrRefuse(StubCall call, String contentId) throws IOException
    {
        Object[] found = find(call, contentId);
        if (found == null)
        {
            call.send(404, StubCall.error("EC_D_0404", "There is no document " + contentId + "."));
            return null;
        }
        return (JsonObject) found[0];
    }

    private void content(StubCall call, String contentId) throws IOException
    {
        JsonObject document = findOrRefuse(call, contentId);
        if (document == null)
        {
            return;
        }
        if (payloads.containsKey(contentId))
        {
            call.send(200, document.get("mimeType").getAsString(), payloads.get(contentId));
            return;
        }
        String text = document.get("title").getAsString() + (document.has("description") ? ": " + document.get("description").getAsString() : "");
        call.send(200, "application/pdf", MailboxStubServer.pdf(text));
    }

    /** Marks the document read, or renames it, as the body asks. */
    private void update(StubCall call, String contentId) throws IOException
    {
        JsonObject document = findOrRefuse(call, contentId);
        if (document == null)
        {
            return;
        }
        JsonObject change = call.json();
        if (change.has("metadataRead"))
        {
            document.addProperty("isRead", change.get("metadataRead").getAsBoolean());
            document.addProperty("dateRead", Instant.now().toString());
        }
        if (change.has("documentTitle"))
        {
            String title = change.get("documentTitle").getAsString().trim();
            if (title.isEmpty())
            {
                call.send(400, StubCall.error("EC_D_0400", "A document needs a title."));
                return;
            }
            document.addProperty("title", title);
        }
        call.send(200, document);
    }

    private void reject(StubCall call, String contentId) throws IOException
    {
        Object[] found = find(call, contentId);
        JsonElement reason = call.json().get("reason-id");
        JsonObject known = null;
        for (JsonElement element : server.data.getAsJsonArray("rejectReasons"))
        {
            if (reason != null && reason.isJsonPrimitive() && element.getAsJsonObject().get("reason-id").getAsString().equals(reason.getAsString()))
            {
                known = element.getAsJsonObject();
            }
        }
        if (found == null || known == null)
        {
            call.send(found == null ? 404 : 400, StubCall.error("EC_D_0400", found == null ? "There is no document " + contentId + "." : "Unknown reject reason."));
            return;
        }
        ((JsonArray) found[1]).remove((JsonObject) found[0]);
        JsonObject rejection = new JsonObject();
        rejection.addProperty("userId", call.userId);
        rejection.addProperty("contentId", contentId);
        rejection.add("reason", known);
        server.data.getAsJsonArray("rejections").add(rejection);
        call.send(200, rejection);
    }

    /** Moves the document into personal storage, into the folder of that id when one is given. */
    private void store(StubCall call, String contentId, String folderId) throws IOException
    {
        Object[] found = find(call, contentId);
        JsonObject folder = null;
        if (folderId != null && !folderId.isEmpty())
        {
            for (JsonElement element : server.data.getAsJsonArray("folders"))
            {
                JsonObject known = element.getAsJsonObject();
                if (known.get("id").getAsString().equals(folderId) && known.get("userId").getAsString().equals(call.userId))
                {
                    folder = known;
                }
            }
            if (folder == null)
            {
                call.send(404, StubCall.error("EC_F_0404", "There is no folder " + folderId + "."));
                return;
            }
        }
        if (found == null)
        {
            call.send(404, StubCall.error("EC_D_0404", "There is no document " + contentId + "."));
            return;
        }
        JsonObject document = (JsonObject) found[0];
        if (!found[2].equals("personalStorage"))
        {
            ((JsonArray) found[1]).remove(document);
            server.data.getAsJsonArray("personalStorage").add(document);
        }
        document.addProperty("isPersonalStorage", true);
        if (folder == null)
        {
            document.remove("folder");
        }
        else
        {
            JsonObject in = new JsonObject();
            in.add("id", folder.get("id"));
            in.add("name", folder.get("name"));
            document.add("folder", in);
        }
        call.send(200, document);
    }

    private void delete(StubCall call, String contentId) throws IOException
    {
        Object[] found = find(call, contentId);
        if (found == null)
        {
            call.send(404, StubCall.error("EC_D_0404", "There is no document " + contentId + "."));
            return;
        }
        ((JsonArray) found[1]).remove((JsonObject) found[0]);
        payloads.remove(contentId);
        call.send(200, new JsonObject());
    }

    /** One page of the user's stored files, newest first, with the total and the page asked for. */
    private JsonObject storagePage(StubCall call)
    {
        List<JsonObject> sorted = server.entries("personalStorage", call.userId);
        sorted.sort((a, b) -> b.get("dateCreated").getAsString().compareTo(a.get("dateCreated").getAsString()));
        return call.page(sorted);
    }

    /** The user's folders, each with the number of stored files in it. */
    private JsonArray folders(StubCall call)
    {
        JsonArray mine = new JsonArray();
        for (JsonElement element : server.data.getAsJsonArray("folders"))
        {
            JsonObject folder = element.getAsJsonObject();
            if (!folder.get("userId").getAsString().equals(call.userId))
            {
                continue;
            }
            int count = 0;
            for (JsonElement entry : server.data.getAsJsonArray("personalStorage"))
            {
                JsonObject document = entry.getAsJsonObject();
                if (document.has("folder") && document.getAsJsonObject("folder").get("id").equals(folder.get("id")))
                {
                    count++;
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("id", folder.get("id"));
            answer.add("name", folder.get("name"));
            answer.addProperty("count", count);
            mine.add(answer);
        }
        return mine;
    }

    /**
     * A multipart upload: the file in the part named "payload" (its filename and type in the part's
     * headers), its title, note and bill fields as JSON in the part named "json". Only JPEG and PDF
     * files are taken. The new file is listed in personal storage at once; its upload reads as complete.
     */
    private void upload(StubCall call) throws IOException
    {
        String type = call.exchange.getRequestHeaders().getFirst("Content-Type");
        String raw = new String(call.bytes, StandardCharsets.ISO_8859_1);
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        Map<String, String> headers = new HashMap<>();
        Map<String, String> values = new HashMap<>();
        for (String part : raw.split(Pattern.quote(boundary)))
        {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0)
            {
                continue;
            }
            String head = part.substring(0, split);
            String name = head.replaceAll("(?s).*?; name=\"([^\"]*)\".*", "$1");
            values.put(name, part.substring(split + 4, part.length() - 2));
            headers.put(name, head);
        }
        String head = headers.get("payload");
        String mime = head == null ? "" : head.replaceAll("(?s).*Content-Type: ([^\r\n]*).*", "$1");
        if (!mime.equals("image/jpeg") && !mime.equals("application/pdf") || !values.containsKey("json"))
        {
            call.send(400, StubCall.error("EC_U_0400", "Only JPEG and PDF can be uploaded."));
            return;
        }
        JsonObject fields = JsonParser.parseString(new String(values.get("json").getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8)).getAsJsonObject();
        String contentId = "d-" + nextId++;
        JsonObject document = new JsonObject();
        document.addProperty("contentId", contentId);
        document.addProperty("userId", call.userId);
        boolean bill = "1".equals(fields.get("contentTypeId").getAsString());
        document.addProperty("contentType", bill ? "Bill" : "Document");
        document.add("title", fields.get("documentTitle"));
        document.addProperty("filename", head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1"));
        document.addProperty("mimeType", mime);
        document.addProperty("userUpload", true);
        document.addProperty("isPersonalStorage", true);
        document.addProperty("isRead", true);
        document.addProperty("dateCreated", Instant.now().toString());
        JsonArray urls = new JsonArray();
        JsonObject url = new JsonObject();
        url.addProperty("rel", "content");
        url.addProperty("value", "/documents/" + contentId + "/content");
        urls.add(url);
        document.add("urls", urls);
        String note = fields.get("comment").getAsString();
        if (!note.isEmpty())
        {
            JsonArray comments = new JsonArray();
            JsonObject comment = new JsonObject();
            comment.addProperty("id", contentId + "-c1");
            comment.addProperty("comment", note);
            comments.add(comment);
            document.add("comments", comments);
        }
        server.data.getAsJsonArray("personalStorage").add(document);
        payloads.put(contentId, values.get("payload").getBytes(StandardCharsets.ISO_8859_1));
        String uploadId = "up-" + contentId;
        uploads.put(uploadId, contentId);
        JsonObject answer = new JsonObject();
        JsonObject made = new JsonObject();
        made.addProperty("id", uploadId);
        answer.add("upload", made);
        call.send(201, answer);
    }

    private void uploadStatus(StubCall call, String uploadId) throws IOException
    {
        String contentId = uploads.get(uploadId);
        if (contentId == null)
        {
            call.send(404, StubCall.error("EC_U_0404", "There is no upload " + uploadId + "."));
            return;
        }
        JsonObject status = new JsonObject();
        status.addProperty("id", uploadId);
        status.addProperty("status", "complete");
        status.addProperty("documentId", contentId);
        JsonObject answer = new JsonObject();
        answer.add("upload", status);
        call.send(200, answer);
    }
}
