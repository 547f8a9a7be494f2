// Stand-in for the game's text component: a translation key whose text comes from the
// assets/<namespace>/lang/en_us.json files on the class path; a key with no entry shows as itself.
package net.minecraft.network.chat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class Component {
    private static final Map<String, Map<String, String>> LANGUAGES = new HashMap<>();

    private final String key;

    private Component(String key) {
        this.key = key;
    }

    public static Component translatable(String key) {
        return new Component(key);
    }

    /** Keys name their namespace as one of their dot-separated parts, so those lang files are searched. */
    public String getString() {
        for (String namespace : key.split("\\.")) {
            String text = LANGUAGES.computeIfAbsent(namespace, Component::loadLanguage).get(key);
            if (text != null) return text;
        }
        return key;
    }

    private static Map<String, String> loadLanguage(String namespace) {
        String path = "assets/" + namespace + "/lang/en_us.json";
        try (InputStream in = Component.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) return Map.of();
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return new Gson().fromJson(reader, new TypeToken<Map<String, String>>() {}.getType());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
