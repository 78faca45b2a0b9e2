/*
 * Drives the mod end to end in separate JVMs: play starts net.fabricmc.loader.Launcher on the test
 * class path, writes a script of driver commands to its standard input and returns everything it
 * printed. Tests then check those printed lines or PNG frames the driver saved in the temporary
 * directory. The history address goes in as the tabprofiles.historyApi property, and only the
 * inspector test starts NameHistoryServer. That test runs the game twice in one directory, so the
 * second run reads the name store the first one wrote.
 */
package net.pelveno.classictabinspector;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpServer;
import history.NameHistoryServer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The jobs as a player does them: the loader stand-in, real Mixin weaving, and the driver's commands. */
class StartTest {
    /**
     * Loopback port 1, where nothing is expected to listen, so any history fetch in a run given
     * this address fails.
     */
    static final String NO_SERVER = "http://127.0.0.1:1/api/v2/players/";
    static final String BOB = "22222222-2222-2222-2222-222222222222";
    // Two tab list rows, Alice at GUI y 10 and Bob at 19; then the cursor screen opened over them.
    static final String[] CURSOR = {"join", "player Alice 11111111-1111-1111-1111-111111111111", "player Bob " + BOB + " live",
            "key down 258", "key down 342", "tick"};

    @TempDir
    Path dir;

    /**
     * Output is read to its end before waitFor, so the child never stalls on a full pipe; stderr
     * is merged in, and stdin is closed after the last command.
     */
    static String play(Path gameDir, String historyApi, String... commands) throws Exception {
        Process game = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "-Dtabprofiles.historyApi=" + historyApi,
                "net.fabricmc.loader.Launcher", gameDir.toString()).redirectErrorStream(true).start();
        game.getOutputStream().write((String.join("\n", commands) + "\n").getBytes(StandardCharsets.UTF_8));
        game.getOutputStream().close();
        String out = new String(game.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(game.waitFor(60, TimeUnit.SECONDS));
        return out;
    }

    /**
     * Cuts the eight characters of "screen: ", leaving the screen title or "none".
     */
    static List<String> screens(String out) {
        return out.lines().filter(l -> l.startsWith("screen: ")).map(l -> l.substring(8)).toList();
    }

    static String[] with(String[] first, String... more) {
        String[] all = new String[first.length + more.length];
        System.arraycopy(first, 0, all, 0, first.length);
        System.arraycopy(more, 0, all, first.length, more.length);
        return all;
    }

    @Test
    void modStartsWithItsMixinsAndKeyMapping() throws Exception {
        String out = play(dir, NO_SERVER);
        for (String target : List.of("class_304", "class_312", "class_355")) {
            assertTrue(out.contains("[loader] mixins applied to net.minecraft." + target), out);
        }
        assertTrue(out.contains("INFO tabprofiles - [TabProfiles]"), out);
        // Matches the format of class_304's toString, name=code (category id), so the mapping must
        // carry code 342 in tabprofiles:general.
        assertTrue(out.contains("key.tabprofiles.show_cursor=342 (tabprofiles:general)"), out);
    }

    @Test
    void cursorScreenOpensInWorldWithTabHeldAndClosesOnReleaseAltAndEsc() throws Exception {
        // There are 22 commands and 22 expected entries. The screen opens on the tick after 258
        // and 342 are down, outlives releasing 342, and closes on the tick after 258 is released.
        // A second 342 press while it is open closes it at once, and it stays closed until 342 is
        // pressed with no screen open and a tick runs. A 256 press closes it, and after leave
        // nothing opens.
        String out = play(dir, NO_SERVER, "join", "key down 258", "key down 342", "tick", "key up 342", "tick",
                "key up 258", "tick",
                "key down 258", "key down 342", "tick", "key up 342", "key down 342", "key up 342", "tick",
                "key down 342", "tick", "key down 256", "key up 342",
                "leave", "key down 342", "tick");
        String cursor = "Tab Cursor Activator";
        assertEquals(List.of("none", "none", "none", cursor, cursor, cursor, cursor, "none",
                "none", "none", cursor, cursor, "none", "none", "none",
                "none", cursor, "none", "none",
                "none", "none", "none"), screens(out));
    }

    @Test
    void hoveredRowFadesInAndOut() throws Exception {
        play(dir, NO_SERVER, with(CURSOR, "mouse 427 40", "wait 300", "frame", "frame " + dir.resolve("in.png"),
                "mouse 427 300", "wait 300", "frame", "frame " + dir.resolve("out.png")));
        BufferedImage in = ImageIO.read(dir.resolve("in.png").toFile());
        BufferedImage out = ImageIO.read(dir.resolve("out.png").toFile());
        // getRGB packs ARGB, so & 0xFF is the blue channel; while hovered, Bob's pixel must be 30
        // or more above Alice's, and once the cursor has moved away both pixels must match.
        int alice = in.getRGB(233, 14) & 0xFF;
        int bob = in.getRGB(233, 23) & 0xFF;
        assertTrue(bob - alice >= 30, "highlight on Bob: " + bob + " vs " + alice);
        assertEquals(out.getRGB(233, 14), out.getRGB(233, 23));
    }

    @Test
    void leftClickOnHoveredRowOpensInspectorOtherClicksGoToTheScreen() throws Exception {
        String out = play(dir, NO_SERVER, with(CURSOR, "density 2", "mouse 427 40", "click 1", "mouse 427 300", "click",
                "mouse 427 40", "key up 258", "click", "key down 258", "click"));
        // The first three clicks reach the cursor screen at half the mouse position even at
        // density 2, so 427,40 gives 213,20. The third click misses the inspector because 258 is
        // up, yet no tick has run to close the screen. Only the last click, with 258 held again,
        // opens Player Profile.
        assertEquals(List.of("Tab Cursor Activator got click 1 at 213,20", "Tab Cursor Activator got click 0 at 213,150",
                "Tab Cursor Activator got click 0 at 213,20"), out.lines().filter(l -> l.contains(" got click ")).toList());
        List<String> screens = screens(out);
        assertEquals("Tab Cursor Activator", screens.get(screens.size() - 2));
        assertEquals("Player Profile", screens.get(screens.size() - 1));
    }

    @Test
    void inspectorShowsFetchedNamesAndKeepsThemAcrossRestart() throws Exception {
        Files.writeString(dir.resolve("names.json"), "{\"" + BOB + "\": [\"Bobby\", \"OldBob\", \"Bob\"]}");
        HttpServer server = NameHistoryServer.start(0, dir.resolve("names.json"));
        String api = "http://127.0.0.1:" + server.getAddress().getPort() + NameHistoryServer.PATH;
        String[] inspect = with(CURSOR, "mouse 427 40", "click", "wait 3000", "frame");
        String out;
        try {
            out = play(dir.resolve("game"), api, inspect);
        } finally {
            server.stop(0);
        }
        for (String drawn : List.of("\"Player Profile\" at 88,49", "\"Bob\" at 88,61", "\"Name History\" at 88,82",
                "\"- Bobby\" at 93,95", "\"- OldBob\" at 93,106", "model class_1657 Bob", "\"Done\" at 133,181")) {
            assertTrue(out.contains(drawn), drawn + " in " + out);
        }
        assertFalse(out.contains("- Bob\""), out);
        // The first run must have written the fetched names under game/config.
        assertTrue(Files.readString(dir.resolve("game/config/classictabinspector_names.json")).contains("OldBob"));

        // This reruns in the same directory against no server: the names must come back from the
        // store, the frame after leave draws "?" for the model, and the click at 300,378 is
        // expected to close the inspector.
        out = play(dir.resolve("game"), NO_SERVER, with(inspect, "leave", "frame", "mouse 300 378", "click"));
        assertTrue(out.contains("\"- Bobby\" at 93,95") && out.contains("\"- OldBob\" at 93,106"), out);
        assertTrue(out.contains("\"?\" at"), out);
        assertEquals("none", screens(out).get(screens(out).size() - 1));
    }
}
