// Stand-in for the app's servers (not served here): the stand-in server's small catalogue, read from
// the JSON files and solid-colour PNG images kept in stubs/server/catalogue/.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Where the files are found: the directory named by the system property "pictorial.catalogue";
 * else the class-path folder server/catalogue/; else stubs/server/catalogue/ below the working
 * directory or one of its parents.
 */
final class Catalogue {
    static final String DIR_PROPERTY = "pictorial.catalogue";
    /** Image shapes kept per colour: portrait, landscape, square. */
    static final String[] SHAPES = {"p", "l", "s"};

    final JsonObject wallpapers;
    final JsonObject news;
    final JsonObject games;
    final JsonObject push;
    final JsonObject search;
    final JsonObject config;
    final List<String> languages = new ArrayList<>();
    /** When this catalogue was loaded: the time its content (pauses, pushes) was published. */
    final long publishedAt = System.currentTimeMillis();

    private final File dir;
    private final Map<String, byte[]> images = new HashMap<>();
    private final Map<String, String> md5s = new HashMap<>();

    private Catalogue(File dir) throws IOException {
        this.dir = dir;
        wallpapers = readJson("wallpapers.json");
        news = readJson("news.json");
        games = readJson("games.json");
        push = readJson("push.json");
        search = readJson("search.json");
        config = readJson("config.json");
        for (JsonElement lang : config.getAsJsonArray("languages")) {
            languages.add(lang.getAsString());
        }
        for (JsonObject list : new JsonObject[]{wallpapers, news, games}) {
            for (JsonElement item : list.getAsJsonArray("items")) {
                loadImage(item.getAsJsonObject().get("image").getAsString());
            }
        }
    }

    static Catalogue load() throws IOException {
        String configured = System.getProperty(DIR_PROPERTY);
        if (configured != null && !configured.isEmpty()) {
            return new Catalogue(new File(configured));
        }
        if (Catalogue.class.getClassLoader().getResource("server/catalogue/config.json") != null) {
            return new Catalogue(null);
        }
        for (File at = new File(System.getProperty("user.dir")).getAbsoluteFile(); at != null; at = at.getParentFile()) {
            File candidate = new File(at, "stubs/server/catalogue");
            if (new File(candidate, "config.json").isFile()) {
                return new Catalogue(candidate);
            }
        }
        throw new IOException("catalogue not found: set -D" + DIR_PROPERTY + "=<dir> or run from the project directory");
    }

    /** Language of a request's tag ("de-DE", "es", "zh-rTW"): a catalogue language, else the first. */
    String language(String tag) {
        if (tag != null && tag.length() >= 2) {
            String lang = tag.substring(0, 2).toLowerCase(Locale.ROOT);
            if (languages.contains(lang)) {
                return lang;
            }
        }
        return languages.get(0);
    }

    /** The text of a {"en": ..., "de": ...} object in the given language, else in the first one. */
    String text(JsonObject localized, String lang) {
        JsonElement value = localized.get(lang);
        return value != null ? value.getAsString() : localized.get(languages.get(0)).getAsString();
    }

    static List<JsonObject> items(JsonObject list) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement item : list.getAsJsonArray("items")) {
            out.add(item.getAsJsonObject());
        }
        return out;
    }

    static JsonObject byId(JsonObject list, String id) {
        for (JsonObject item : items(list)) {
            if (item.get("id").getAsString().equals(id)) {
                return item;
            }
        }
        return null;
    }

    /** PNG bytes of an image file name such as "forest_p.png", or null when the catalogue has none. */
    byte[] image(String fileName) {
        if (!fileName.matches("[a-z]+_[pls]\\.png")) {
            return null;
        }
        String colour = fileName.substring(0, fileName.indexOf('_'));
        if (!images.containsKey(fileName)) {
            try {
                loadImage(colour);
            } catch (IOException e) {
                return null;
            }
        }
        return images.get(fileName);
    }

    String md5(String fileName) {
        return md5s.get(fileName);
    }

    long size(String fileName) {
        byte[] bytes = images.get(fileName);
        return bytes == null ? 0 : bytes.length;
    }

    private void loadImage(String colour) throws IOException {
        for (String shape : SHAPES) {
            String name = colour + "_" + shape + ".png";
            if (images.containsKey(name)) {
                continue;
            }
            byte[] bytes = read("images/" + name);
            images.put(name, bytes);
            md5s.put(name, md5Hex(bytes));
        }
    }

    private JsonObject readJson(String name) throws IOException {
        return JsonParser.parseString(new String(read(name), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private byte[] read(String name) throws IOException {
        if (dir != null) {
            return Files.readAllBytes(new File(dir, name).toPath());
        }
        try (InputStream in = Catalogue.class.getClassLoader().getResourceAsStream("server/catalogue/" + name)) {
            if (in == null) {
                throw new IOException("catalogue file missing: " + name);
            }
            return in.readAllBytes();
        }
    }

    /** Lower-case hex MD5, the form the app compares downloaded files against. */
    static String md5Hex(byte[] bytes) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
            return String.format(Locale.ROOT, "%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
