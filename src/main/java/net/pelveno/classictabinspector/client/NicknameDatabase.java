/*
 * Keeps a list of known names for each UUID in one in-memory map. The map is loaded once by the
 * static initializer from a pretty-printed JSON file and rewritten in full whenever a list gains a
 * name. Every public method is synchronized on the class, so the background fetch thread in
 * PlayerInspectorScreen and other callers take turns on the map. Both history methods add the
 * current name if it is missing and return the remaining names in stored order.
 */
package net.pelveno.classictabinspector.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.pelveno.classictabinspector.ClassicTabInspectorMod;
import net.minecraft.class_310;

public class NicknameDatabase {
    /**
     * This is resolved once at class load, relative to the client's game directory.
     */
    private static final File FILE = new File(class_310.method_1551().field_1697, "config/classictabinspector_names.json");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * A UUID's list keeps names in the order they were first added, and load replaces the whole
     * map.
     */
    private static Map<UUID, List<String>> database = new HashMap<>();

    public static synchronized void load() {
        // A missing file yields an empty map, and nothing is written until the first name is
        // added.
        if (!FILE.exists()) {
            database = new HashMap<>();
            return;
        }
        try {
            if (!FILE.getParentFile().exists()) {
                FILE.getParentFile().mkdirs();
            }
            try (FileReader reader = new FileReader(FILE)) {
                Type type = new TypeToken<Map<UUID, List<String>>>() {}.getType();
                Map<UUID, List<String>> loaded = GSON.fromJson(reader, type);
                // Gson returns null for an empty file, which is also mapped to an empty map.
                database = loaded != null ? loaded : new HashMap<>();
            }
        } catch (Exception e) {
            ClassicTabInspectorMod.LOGGER.error("Failed to load nickname database", e);
            database = new HashMap<>();
        }
    }

    public static synchronized void save() {
        try {
            if (!FILE.getParentFile().exists()) {
                FILE.getParentFile().mkdirs();
            }
            // FileWriter truncates the file, so each save writes the complete map.
            try (FileWriter writer = new FileWriter(FILE)) {
                GSON.toJson(database, writer);
            }
        } catch (IOException e) {
            ClassicTabInspectorMod.LOGGER.error("Failed to save nickname database", e);
        }
    }

    /**
     * For example, with a stored list of [A], a current name of C, and fetched names of [A, B, "",
     * null], the method adds B and then C. The list becomes [A, B, C], one save runs, and [A, B]
     * is returned.
     */
    public static synchronized List<String> updateAndGetHistory(UUID uuid, String currentName, List<String> fetchedNames) {
        List<String> history = database.computeIfAbsent(uuid, k -> new ArrayList<>());
        boolean changed = false;

        for (String name : fetchedNames) {
            // Null, blank and already-present names are skipped. Matching is exact and
            // case-sensitive.
            if (name != null && !name.trim().isEmpty() && !history.contains(name)) {
                history.add(name);
                changed = true;
            }
        }

        if (!history.contains(currentName)) {
            history.add(currentName);
            changed = true;
        }

        // The file is written only when something was added, so repeat lookups do not touch disk.
        if (changed) {
            save();
        }

        // A new list is returned, so callers cannot change the stored history through it.
        List<String> pastNames = new ArrayList<>();
        for (String name : history) {
            if (!name.equals(currentName)) {
                pastNames.add(name);
            }
        }
        return pastNames;
    }

    /**
     * This is the path used when no remote names are available. Only the current name can be
     * added, so for a player never seen before it returns an empty list.
     */
    public static synchronized List<String> getLocalHistory(UUID uuid, String currentName) {
        List<String> history = database.computeIfAbsent(uuid, k -> new ArrayList<>());
        if (!history.contains(currentName)) {
            history.add(currentName);
            save();
        }

        List<String> pastNames = new ArrayList<>();
        for (String name : history) {
            if (!name.equals(currentName)) {
                pastNames.add(name);
            }
        }
        return pastNames;
    }

    static {
        load();
    }
}
