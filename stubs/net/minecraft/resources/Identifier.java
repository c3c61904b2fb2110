// Stand-in for Minecraft's Identifier.
package net.minecraft.resources;

public record Identifier(String namespace, String path) {
    public static Identifier fromNamespaceAndPath(String namespace, String path) { return new Identifier(namespace, path); }

    public static Identifier withDefaultNamespace(String path) { return new Identifier("minecraft", path); }

    /** Reads "namespace:path"; a name without a namespace is in "minecraft". */
    public static Identifier parse(String name) {
        int colon = name.indexOf(':');
        // Unlike Minecraft, bad characters are not refused.
        return colon < 0 ? withDefaultNamespace(name) : new Identifier(name.substring(0, colon), name.substring(colon + 1));
    }

    @Override
    public String toString() { return this.namespace + ":" + this.path; }
}
