package com.veldemex.wizardryspelltweaker.spell;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Optional;

import net.minecraft.util.ResourceLocation;

/**
 * Reads spell descriptors straight out of bundled {@code assets} files — the JSON found on the
 * classpath at {@code assets/<namespace>/spells/<path>.json}.
 */
public final class SpellDefinitionSource {

    private SpellDefinitionSource() {}

    /**
     * Reads the built-in spell descriptor for {@code registryName} from the bundled asset, or
     * empty when no such asset exists. Anything short of a clean read throws.
     */
    public static Optional<JsonObject> readBuiltInDefault(ResourceLocation registryName) {
        // The registry name maps directly to the asset location: assets/<namespace>/spells/<path>.json.
        String entryPath = "assets/" + registryName.func_110624_b() + "/spells/" + registryName.func_110623_a() + ".json";

        // Class-loader paths are resolved from the classpath root, so the path has no leading
        // slash. A null result means the asset is absent.
        InputStream stream = SpellDefinitionSource.class.getClassLoader().getResourceAsStream(entryPath);
        if (stream == null) return Optional.empty();

        // Closing the reader also closes the stream. getAsJsonObject throws IllegalStateException
        // when the top level is not an object, which is why that exception is caught.
        try (InputStreamReader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
            return Optional.of(new JsonParser().parse(reader).getAsJsonObject());
        } catch (IOException | JsonParseException | IllegalStateException e) {
            throw new IllegalStateException("Failed to read built-in spell definition at " + entryPath, e);
        }
    }
}
