// Stand-in for Minecraft.
package net.minecraft.resources;

public record Identifier(String namespace, String path) {
	public static Identifier parse(String id) {
		int colon = id.indexOf(':');
		// A string with no colon throws here, unlike Minecraft, which puts it in the minecraft
		// namespace.
		return new Identifier(id.substring(0, colon), id.substring(colon + 1));
	}

	@Override
	public String toString() {
		return namespace + ":" + path;
	}
}
