/*
 * Exercises the name store and the inspector inside this JVM on one shared class_310 built by
 * startClient, with both language files loaded and the history address at a port where nothing
 * listens. Tests call NicknameDatabase directly and watch its file under config. Others open
 * PlayerInspectorScreen through method_1507 and read the text that frames draw, using inspect to
 * wait out the loading line. A local HttpServer gives bad answers chosen per player, and swapping
 * field_1687 shows which entity the screen uses as its model.
 */
package net.pelveno.classictabinspector.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

import com.mojang.authlib.GameProfile;
import com.sun.net.httpserver.HttpServer;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_5250;
import net.minecraft.class_638;
import net.minecraft.class_640;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rules that the inspector and the name store rest on, on the client stand-in without the loader. */
class InspectorRulesTest {
    @TempDir
    static Path gameDir;
    static class_310 client;
    static File store;

    @BeforeAll
    static void startClient() throws Exception {
        class_5250.loadLanguage("minecraft");
        class_5250.loadLanguage("tabprofiles");
        System.setProperty("tabprofiles.historyApi", "http://127.0.0.1:1/");
        client = new class_310(gameDir.toFile());
        store = gameDir.resolve("config/classictabinspector_names.json").toFile();
    }

    /** Opens the inspector and returns what it lists under the history heading once loaded. */
    static List<String> inspect(UUID id, String name) throws InterruptedException {
        client.method_1507(new PlayerInspectorScreen(new class_640(new GameProfile(id, name))));
        for (int i = 0; i < 100; i++) {
            List<String> drawn = client.frame().drawn;
            // Index 3 is the first line under the history heading, and the sublist drops the two
            // entries drawn after the list; 100 polls 50 ms apart give the fetch about five
            // seconds.
            if (!drawn.get(3).startsWith("\"Loading")) return drawn.subList(3, drawn.size() - 2);
            Thread.sleep(50);
        }
        throw new AssertionError("still loading");
    }

    @Test
    void mergeKeepsFirstSeenOrderSkipsBadNamesAndWritesOnlyOnAdd() throws Exception {
        UUID id = UUID.randomUUID();
        // With B current and A fetched, the result is [A]. With current C, and A, B, two blanks,
        // null and a repeat B fetched, the store holds A, B, C and returns all but C; deleting the
        // file then proves that call wrote. Fetching C, B with current A adds nothing, so no file
        // reappears, and the order stays first seen, B before C. Adding D and E writes again, and
        // load then finds A to D from before the deletion.
        assertEquals(List.of("A"), NicknameDatabase.updateAndGetHistory(id, "B", List.of("A")));
        assertEquals(List.of("A", "B"), NicknameDatabase.updateAndGetHistory(id, "C", Arrays.asList("A", "B", "", " ", null, "B")));
        assertTrue(store.delete());
        assertEquals(List.of("B", "C"), NicknameDatabase.updateAndGetHistory(id, "A", List.of("C", "B")));
        assertEquals(List.of("A", "C"), NicknameDatabase.getLocalHistory(id, "B"));
        assertFalse(store.exists());

        NicknameDatabase.updateAndGetHistory(id, "E", List.of("D"));
        NicknameDatabase.load();
        assertEquals(List.of("A", "B", "C", "D"), NicknameDatabase.getLocalHistory(id, "E"));
    }

    @Test
    void firstUseReadTakesMissingEmptyAndBrokenFilesAsEmpty() throws Exception {
        UUID id = UUID.randomUUID();
        store.getParentFile().mkdirs();
        // null stands for no file at all, and each case must read as an empty history.
        for (String content : new String[] {null, "", "{not json"}) {
            if (content == null) store.delete();
            else Files.writeString(store.toPath(), content);
            NicknameDatabase.load();
            assertEquals(List.of(), NicknameDatabase.getLocalHistory(id, "Now"));
        }
    }

    @Test
    void badAnswersFallBackToLocalHistoryAndLoadingShowsUntilTheAnswer() throws Exception {
        // Players 0 to 3 get a 404, no data, no usernames, not JSON; player 4 waits, then gets a name.
        String[] bodies = {"", "{\"status\":1}", "{\"data\":{}}", "Not JSON", "{\"data\":{\"usernames\":[{\"username\":\"Slow1\"},{}]}}"};
        CountDownLatch answer = new CountDownLatch(1);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/p/", exchange -> {
            // The last bits of the id choose the reply: substring(3) drops "/p/", and new UUID(0,
            // n) below gives player n.
            int player = (int) UUID.fromString(exchange.getRequestURI().getPath().substring(3)).getLeastSignificantBits();
            try {
                if (player == 4) answer.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            byte[] body = bodies[player].getBytes();
            // Length -1 tells HttpServer there is no body, which is what the 404 sends.
            exchange.sendResponseHeaders(player == 0 ? 404 : 200, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty("tabprofiles.historyApi", "http://127.0.0.1:" + server.getAddress().getPort() + "/p/");
        try {
            for (int player = 0; player < 4; player++) {
                // Seeds "Before" as a stored name, so each failed fetch must fall back to exactly
                // that line.
                NicknameDatabase.getLocalHistory(new UUID(0, player), "Before");
                assertEquals(List.of("\"- Before\" at 93,95"), inspect(new UUID(0, player), "After"), bodies[player]);
            }
            client.method_1507(new PlayerInspectorScreen(new class_640(new GameProfile(new UUID(0, 4), "Fast"))));
            // Player 4's handler blocks on the latch, so the first frame must still show the
            // loading line.
            assertEquals("\"Loading...\" at 93,95", client.frame().drawn.get(3));
            answer.countDown();
            // The entry without a username is skipped, leaving only Slow1.
            assertEquals(List.of("\"- Slow1\" at 93,95"), inspect(new UUID(0, 4), "Fast"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    void noHistoryLineAndModelIsTheLivePlayerElseARemotePlayerCachedPerWorld() throws Exception {
        GameProfile profile = new GameProfile(UUID.randomUUID(), "Model");
        client.field_1687 = null;
        // With no world the history is empty, and the model spot draws "?" with no entity.
        assertEquals(List.of("\"No earlier names\" at 93,95"), inspect(profile.id(), "Model"));
        class_332 frame = client.frame();
        assertTrue(frame.models.isEmpty() && frame.drawn.contains("\"?\" at 280,116"), frame.drawn.toString());

        client.field_1687 = new class_638();
        class_1309 remote = client.frame().models.get(0);
        // The same world gives the same entity from frame to frame; a new class_638 gives a new
        // entity bound to that world.
        assertSame(remote, client.frame().models.get(0));
        client.field_1687 = new class_638();
        class_1309 next = client.frame().models.get(0);
        assertNotSame(remote, next);
        assertSame(client.field_1687, next.method_73183());

        class_1657 live = new class_1657(client.field_1687, profile);
        client.field_1687.players.put(profile.id(), live);
        // A player with the profile's id in the world's players map replaces the cached entity.
        assertSame(live, client.frame().models.get(0));
    }
}
