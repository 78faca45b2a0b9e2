package history;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the name-history web API, which cannot be reached here. Usage: NameHistoryServer PORT
 * FILE, FILE holding {uuid: [names...]}. GET /api/v2/players/UUID answers 200 with
 * {"data":{"usernames":[{"username":...},...]}} for a known uuid, 404 otherwise.
 */
public class NameHistoryServer {
    public static final String PATH = "/api/v2/players/";

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), Path.of(args[1]));
        System.out.println("Name history on http://127.0.0.1:" + server.getAddress().getPort() + PATH);
    }

    public static HttpServer start(int port, Path file) throws IOException {
        JsonObject known = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(PATH, exchange -> {
            JsonElement names = known.get(exchange.getRequestURI().getPath().substring(PATH.length()));
            int status = 404;
            JsonObject body = new JsonObject();
            if (names != null) {
                JsonArray usernames = new JsonArray();
                for (JsonElement name : names.getAsJsonArray()) {
                    JsonObject entry = new JsonObject();
                    entry.add("username", name);
                    usernames.add(entry);
                }
                JsonObject data = new JsonObject();
                data.add("usernames", usernames);
                body.add("data", data);
                status = 200;
            }
            byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }
}
