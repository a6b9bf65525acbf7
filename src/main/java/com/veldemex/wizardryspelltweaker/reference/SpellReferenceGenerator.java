package com.veldemex.wizardryspelltweaker.reference;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.veldemex.wizardryspelltweaker.override.OverridableProperty;
import com.veldemex.wizardryspelltweaker.spell.SpellRegistryView;

import electroblob.wizardry.spell.Spell;
import electroblob.wizardry.util.SpellProperties;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.util.ResourceLocation;

/**
 * Emits {@code spell_reference.json}: a catalogue of every registered spell together with its
 * current value of each overridable property. The user mirrors these keys in
 * {@code spell_overrides.json} to override a spell.
 *
 * <p><strong>The file is not authoritative.</strong> It exists only to show the user the property
 * names and current values. Editing it has no effect.
 *
 * <p>The property keys it prints come from the {@link OverridableProperty} table. It is written
 * when {@link #generate(File)} is called.
 */
public final class SpellReferenceGenerator {

    private static final String FILE_NAME = "spell_reference.json";

    private static final String NOTICE =
            "Generated snapshot of the spells this mod can change, showing their current values."
                    + " Editing this file does nothing: put your changes in spell_overrides.json"
                    + ". Run /wst generate again after adding or removing spell mods.";

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private SpellReferenceGenerator() {}

    /** Writes the spell reference and returns how many spells it documented. */
    public static int generate(File modConfigDirectory) {
        // Sorted by registry id so the file diffs cleanly regardless of registry order.
        List<Spell> spells = SpellRegistryView.getAllSpells();
        // Spells without a registry name are skipped and never appear in the file or the returned
        // count.
        List<String> ids = new ArrayList<>();
        for (Spell spell : spells) {
            ResourceLocation id = spell.getRegistryName();
            if (id != null) ids.add(id.toString());
        }
        Collections.sort(ids);
        // JsonObject keeps insertion order, so adding keys in sorted order is what makes the
        // written file sorted.
        JsonObject spellList = new JsonObject();
        for (String id : ids) {
            // Finds the spell for each sorted id by a linear scan. If two spells share an id, the
            // first one wins and only one key is written.
            for (Spell spell : spells) {
                ResourceLocation registryName = spell.getRegistryName();
                if (registryName != null && registryName.toString().equals(id)) {
                    spellList.add(id, describe(spell));
                    break;
                }
            }
        }
        JsonObject root = new JsonObject();
        // Added first so the notice is printed at the top of the file.
        root.addProperty("_notice", NOTICE);
        root.addProperty("format_version", 1);
        root.add("spells", spellList);
        write(new File(modConfigDirectory, FILE_NAME), root);
        // Counts distinct ids written, which can be fewer than the registry's spell count.
        return spellList.entrySet().size();
    }

    /** Each key here is the name an override must use under that spell. */
    private static JsonObject describe(Spell spell) {
        JsonObject properties = new JsonObject();
        properties.addProperty(OverridableProperty.TIER.userKey(),
                spell.getTier().getUnlocalisedName());
        properties.addProperty(OverridableProperty.ELEMENT.userKey(),
                spell.getElement().func_176610_l());
        properties.addProperty(OverridableProperty.MANA_COST.userKey(), spell.getCost());
        properties.addProperty(OverridableProperty.COOLDOWN.userKey(), spell.getCooldown());
        properties.addProperty(OverridableProperty.CHARGE_UP_DURATION.userKey(), spell.getChargeup());

        // One entry per context, showing whether the spell is enabled in that context.
        JsonObject enabledContexts = new JsonObject();
        for (SpellProperties.Context context : SpellProperties.Context.values()) {
            // Keyed by each context's name field, in the order of the enum's values().
            enabledContexts.addProperty(context.name, spell.isEnabled(context));
        }
        properties.add(OverridableProperty.ENABLED.userKey(), enabledContexts);

        // isEnabled with no contexts checks the spell's overall enabled state.
        if (!spell.isEnabled()) {
            // Present only when the spell is disabled overall, so a missing key means enabled. The
            // leading underscore marks it as information, not an overridable key.
            properties.addProperty("_disabled_in_wizardry_config", true);
        }

        return properties;
    }

    private static void write(File target, JsonObject content) {
        try {
            // Creates the config directory if needed so the first run does not fail on a missing
            // folder.
            Files.createDirectories(target.getParentFile().toPath());
            // Opening with default options truncates any existing file, so each run replaces the
            // whole reference.
            try (Writer writer = Files.newBufferedWriter(target.toPath(), StandardCharsets.UTF_8)) {
                GSON.toJson(content, writer);
            }
        } catch (IOException e) {
            // Turns the checked IOException into an unchecked one so callers see a single failure
            // type.
            throw new IllegalStateException("Failed to write " + target, e);
        }
    }
}
