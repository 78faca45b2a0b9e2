package net.fabricmc.loader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

/**
 * Stand-in for the host's part of Fabric Loader: reads every fabric.mod.json on the class path, boots
 * Mixin with their configs, loads the game's and the mods' classes through the Mixin transformer, then
 * hands the client driver the mods' ids and client entrypoints. Usage: Launcher [gameDir].
 */
public class Launcher {
    private static final List<String> GAME_PACKAGES = List.of("net.minecraft.", "net.fabricmc.api.", "net.fabricmc.fabric.",
            "com.mojang.", "net.pelveno.");

    static ClassLoader game;

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        File gameDir = new File(args.length > 0 ? args[0] : "run");
        List<String> modIds = new ArrayList<>(List.of("minecraft"));
        List<String> entrypoints = new ArrayList<>();
        List<String> mixinConfigs = new ArrayList<>();
        for (URL url : Collections.list(Launcher.class.getClassLoader().getResources("fabric.mod.json"))) {
            try (InputStream in = url.openStream()) {
                JsonObject mod = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                modIds.add(mod.get("id").getAsString());
                JsonObject points = mod.getAsJsonObject("entrypoints");
                if (points != null && points.has("client")) {
                    // An entry written as an object makes getAsString throw here; Fabric Loader
                    // also accepts entrypoints as objects with a value, and mixin configs as
                    // objects with a config.
                    for (JsonElement point : points.getAsJsonArray("client")) entrypoints.add(point.getAsString());
                }
                if (mod.has("mixins")) {
                    for (JsonElement config : mod.getAsJsonArray("mixins")) mixinConfigs.add(config.getAsString());
                }
            }
        }

        System.setProperty("mixin.service", MixinService.class.getName());
        game = new GameClassLoader(Launcher.class.getClassLoader());
        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        for (String config : mixinConfigs) Mixins.addConfiguration(config);
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);

        Thread.currentThread().setContextClassLoader(game);
        game.loadClass("net.minecraft.client.main.Main")
                .getMethod("run", File.class, List.class, List.class).invoke(null, gameDir, modIds, entrypoints);
        System.exit(0);
    }

    static byte[] classBytes(String name) throws IOException {
        try (InputStream in = Launcher.class.getClassLoader().getResourceAsStream(name.replace('.', '/') + ".class")) {
            return in == null ? null : in.readAllBytes();
        }
    }

    /** Defines the game's, Fabric's, authlib's and the mods' classes itself, each through the Mixin transformer. */
    private static class GameClassLoader extends ClassLoader {
        GameClassLoader(ClassLoader parent) {
            super(parent);
        }

        @Override
        protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
            if (GAME_PACKAGES.stream().noneMatch(name::startsWith)) return super.loadClass(name, resolve);
            synchronized (getClassLoadingLock(name)) {
                Class<?> loaded = findLoadedClass(name);
                if (loaded != null) return loaded;
                byte[] original;
                try {
                    original = classBytes(name);
                } catch (IOException e) {
                    throw new ClassNotFoundException(name, e);
                }
                byte[] bytes = MixinService.transformer.transformClassBytes(name, name, original);
                if (bytes == null) throw new ClassNotFoundException(name);
                if (original != null && !Arrays.equals(original, bytes)) System.out.println("[loader] mixins applied to " + name);
                return defineClass(name, bytes, 0, bytes.length);
            }
        }
    }
}
