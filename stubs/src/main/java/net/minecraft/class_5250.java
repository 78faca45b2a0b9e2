package net.minecraft;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/** Stand-in for the host: a text; a key resolves through the loaded language, an unknown key shows itself. */
public class class_5250 implements class_2561 {
    private static final Map<String, String> LANGUAGE = new HashMap<>();

    private final String literal;
    private final String key;
    private final Object[] args;

    class_5250(String literal, String key, Object... args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    /** Loads assets/ID/lang/en_us.json, where the class path has it. */
    public static void loadLanguage(String id) throws IOException {
        try (InputStream in = class_5250.class.getClassLoader().getResourceAsStream("assets/" + id + "/lang/en_us.json")) {
            if (in != null) LANGUAGE.putAll(new Gson().<Map<String, String>>fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                    new TypeToken<Map<String, String>>() {}.getType()));
        }
    }

    @Override
    public String getString() {
        if (key == null) return literal;
        String template = LANGUAGE.get(key);
        // String.format throws on a template it cannot fill, where the game falls back to showing
        // the raw template text.
        return template == null ? key : String.format(template, args);
    }

    @Override
    public String toString() {
        return getString();
    }
}
