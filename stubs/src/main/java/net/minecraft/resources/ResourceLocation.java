// Stand-in for Minecraft's ResourceLocation: a "namespace:path" id.
package net.minecraft.resources;

public class ResourceLocation implements Comparable<ResourceLocation> {
    private final String namespace;
    private final String path;

    public ResourceLocation(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
        check(namespace, "abcdefghijklmnopqrstuvwxyz0123456789_.-", "namespace");
        check(path, "abcdefghijklmnopqrstuvwxyz0123456789_.-/", "path");
    }

    public ResourceLocation(String id) {
        // An id starting with a colon keeps an empty namespace here, where Minecraft uses
        // minecraft.
        this(id.contains(":") ? id.substring(0, id.indexOf(':')) : "minecraft", id.substring(id.indexOf(':') + 1));
    }

    private void check(String part, String allowed, String what) {
        for (char c : part.toCharArray()) {
            if (allowed.indexOf(c) < 0) {
                // Throws IllegalArgumentException where Minecraft throws its
                // ResourceLocationException.
                throw new IllegalArgumentException("Non [a-z0-9_.-] character in " + what + " of location: " + namespace + ":" + path);
            }
        }
    }

    /** The id of this text, or null when it is not a valid id. */
    public static ResourceLocation m_135820_(String id) {
        try {
            return new ResourceLocation(id);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public String m_135815_() {
        return path;
    }

    public String getPath() {
        return m_135815_();
    }

    public String m_135827_() {
        return namespace;
    }

    public String getNamespace() {
        return m_135827_();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ResourceLocation r && r.namespace.equals(namespace) && r.path.equals(path);
    }

    @Override
    public int hashCode() {
        return 31 * namespace.hashCode() + path.hashCode();
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }

    @Override
    public int compareTo(ResourceLocation o) {
        int byPath = path.compareTo(o.path);
        return byPath != 0 ? byPath : namespace.compareTo(o.namespace);
    }
}
