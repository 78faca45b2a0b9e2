package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;

import com.mojang.authlib.GameProfile;
import net.fabricmc.api.ClientModInitializer;
import net.minecraft.class_11910;
import net.minecraft.class_1657;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_5250;
import net.minecraft.class_638;
import net.minecraft.class_640;

/**
 * Stand-in for the host: starts the client with the mods' languages and client entrypoints, then runs
 * the commands read one a line (see README.md), printing the open screen's title after each.
 */
public final class Main {
    /**
     * Unlike the game's Main, which parses launch options and runs the game loop, this reads
     * commands from standard input and steps the client only when told.
     */
    public static void run(File gameDir, List<String> modIds, List<String> entrypoints) throws Exception {
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        PrintStream out = System.out;
        for (String id : modIds) class_5250.loadLanguage(id);
        class_310 client = new class_310(gameDir);
        for (String entrypoint : entrypoints) {
            ((ClientModInitializer) Class.forName(entrypoint, true, Main.class.getClassLoader()).getDeclaredConstructor().newInstance()).onInitializeClient();
        }
        out.println("key mappings: " + class_304.registered());

        for (String line = in.readLine(); line != null; line = in.readLine()) {
            String[] a = line.trim().split("\\s+");
            if (a[0].isEmpty() || a[0].startsWith("#")) continue;
            try {
                switch (a[0]) {
                    case "join" -> {
                        client.field_1687 = new class_638();
                        // No server is contacted; the world and a player named Player are made
                        // locally.
                        client.field_1724 = new class_1657(client.field_1687, new GameProfile(UUID.nameUUIDFromBytes("Player".getBytes()), "Player"));
                    }
                    case "leave" -> {
                        client.field_1724 = null;
                        client.field_1687 = null;
                    }
                    case "player" -> {
                        GameProfile profile = new GameProfile(UUID.fromString(a[2]), a[1]);
                        client.field_1705.method_1750().players.add(new class_640(profile));
                        if (a.length > 3 && a[3].equals("live")) client.field_1687.players.put(profile.id(), new class_1657(client.field_1687, profile));
                    }
                    case "key" -> client.key(Integer.parseInt(a[2]), a[1].equals("down"));
                    case "mouse" -> {
                        client.field_1729.move(Double.parseDouble(a[1]), Double.parseDouble(a[2]));
                        client.frame();
                    }
                    case "click" -> {
                        class_11910 button = new class_11910(a.length > 1 ? Integer.parseInt(a[1]) : 0);
                        client.field_1729.onButton(1L, button, 1);
                        client.field_1729.onButton(1L, button, 0);
                    }
                    case "density" -> client.method_22683().density = Integer.parseInt(a[1]);
                    case "tick" -> {
                        for (int i = a.length > 1 ? Integer.parseInt(a[1]) : 1; i > 0; i--) client.tick();
                    }
                    case "wait" -> Thread.sleep(Long.parseLong(a[1]));
                    case "frame" -> {
                        class_332 graphics = client.frame();
                        for (String drawn : graphics.drawn) out.println("  " + drawn);
                        if (a.length > 1) graphics.write(new File(a[1]));
                    }
                    default -> out.println("unknown command: " + a[0]);
                }
            } catch (Exception e) {
                out.println("error: " + e);
            }
            out.println("screen: " + (client.field_1755 == null ? "none" : client.field_1755.title().getString()));
        }
    }
}
