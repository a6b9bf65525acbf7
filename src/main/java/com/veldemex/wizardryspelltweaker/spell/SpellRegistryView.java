package com.veldemex.wizardryspelltweaker.spell;

import electroblob.wizardry.spell.Spell;

import java.util.List;
import java.util.Optional;

import net.minecraft.util.ResourceLocation;

/**
 * Read-only view over wizardry's spell registry. Yields the live {@link Spell} objects already
 * registered.
 */
public final class SpellRegistryView {

    private SpellRegistryView() {}

    /** All spells currently registered. */
    public static List<Spell> getAllSpells() {
        // The predicate accepts every spell, so nothing is filtered out.
        return Spell.getSpells(spell -> true);
    }

    /**
     * Finds a spell by its {@code "<namespace>:<path>"} registry id (e.g. {@code "wizardry:heal"}),
     * or empty when nothing is registered under it.
     */
    public static Optional<Spell> findByRegistryId(String registryId) {
        // Does a linear scan on every call. If ids repeat, the first registered spell wins.
        return getAllSpells().stream()
                .filter(spell -> matches(spell.getRegistryName(), registryId))
                .findFirst();
    }

    private static boolean matches(ResourceLocation registryName, String registryId) {
        // Exact string match, so the id must include the namespace. Null names never match.
        return registryName != null && registryName.toString().equals(registryId);
    }
}
