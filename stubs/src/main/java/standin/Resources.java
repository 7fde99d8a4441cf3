// Part of the stand-in host: reads the game's and the mod's resources (assets/, data/) from the class path.
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystemNotFoundException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;

/**
 * Reads class path resources one at a time. It lists a folder by walking every class path root
 * that holds it, opening a jar's file system when needed, and when two roots hold the same path
 * the first one found wins.
 */
public final class Resources {
    private Resources() {
    }

    /** The resource at this class path location (e.g. "assets/abyssofterror/sounds.json"), or null. */
    public static InputStream open(String path) {
        return Resources.class.getClassLoader().getResourceAsStream(path);
    }

    public static boolean exists(String path) {
        return Resources.class.getClassLoader().getResource(path) != null;
    }

    public static String read(String path) {
        try (InputStream in = open(path)) {
            return in == null ? null : new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Every file below this folder of the class path, by its path relative to the class path root, sorted. */
    public static Map<String, Path> list(String folder) {
        Map<String, Path> found = new TreeMap<>();
        try {
            Enumeration<URL> roots = Resources.class.getClassLoader().getResources(folder);
            for (URL url : Collections.list(roots)) {
                Path root = toPath(url);
                try (Stream<Path> files = Files.walk(root)) {
                    files.filter(Files::isRegularFile).forEach(file ->
                            found.putIfAbsent(folder + "/" + root.relativize(file).toString().replace('\\', '/'), file));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return found;
    }

    private static Path toPath(URL url) throws IOException {
        try {
            if ("jar".equals(url.getProtocol())) {
                FileSystem fs;
                try {
                    fs = FileSystems.getFileSystem(url.toURI());
                } catch (FileSystemNotFoundException e) {
                    fs = FileSystems.newFileSystem(url.toURI(), Map.of());
                }
                return fs.provider().getPath(url.toURI());
            }
            return Path.of(url.toURI());
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
    }
}
