// Stand-in for the Minecraft API (not the real game): a namespaced ID such as ebwizardry:fireball.
package net.minecraft.util;

import java.util.Locale;

/** A namespace and a path, both lower-cased as the game does. */
public class ResourceLocation {

	private final String namespace;
	private final String path;

	public ResourceLocation(String namespace, String path) {
		this.namespace = namespace.toLowerCase(Locale.ROOT);
		this.path = path.toLowerCase(Locale.ROOT);
	}

	/** The namespace. */
	public String func_110624_b() {
		return this.namespace;
	}

	/** The path. */
	public String func_110623_a() {
		return this.path;
	}

	@Override
	public String toString() {
		return this.namespace + ":" + this.path;
	}

}
