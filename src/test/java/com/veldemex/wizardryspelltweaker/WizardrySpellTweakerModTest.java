/*
 * Drives the whole mod end to end through ExampleServer.start, which creates a fresh mod, fires
 * pre-init for the given config directory, registers four ebwizardry spells that read their
 * definitions from that directory, then fires server starting and returns the registered commands.
 * Each test first writes files under config/wizardry_spell_tweaker, then starts the host and
 * checks the definitions written under config/ebwizardry/spells or the command's behaviour.
 * Calling start twice in one test acts as a restart that sees whatever the first start left on
 * disk.
 */
package com.veldemex.wizardryspelltweaker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veldemex.wizardryspelltweaker.spell.SpellDefinitionSource;
import com.veldemex.wizardryspelltweaker.spell.SpellRegistryView;

import host.ExampleServer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.command.CommandBase;
import net.minecraft.command.WrongUsageException;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.common.event.FMLServerStartingEvent;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** One test a job, run through the mod as the host starts it. */
public class WizardrySpellTweakerModTest {

	/**
	 * Gives each test its own fresh root, so files from one test never reach another.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Passed to every start call; the mod's files sit in its wizardry_spell_tweaker subfolder and
	 * spell definitions in ebwizardry/spells.
	 */
	private File config;

	@Before
	public void setUp() throws IOException {
		this.config = this.folder.newFolder("config");
	}

	@Test
	public void startupCreatesFilesAndKeepsExistingOnes() throws Exception {
		// The first start finds no mod files, so it must create general.cfg with comments and true
		// defaults, plus an overrides file with an empty spells object.
		ExampleServer.start(this.config);
		String general = read(modFile("general.cfg"));
		assertTrue(general.contains("# Log a warning when the spell overrides file references"));
		assertTrue(general.contains("B:warnUnknownSpells=true"));
		assertTrue(general.contains("B:referenceCommandRequiresOp=true"));
		assertEquals(0, parse(modFile("spell_overrides.json")).getAsJsonObject("spells").size());

		write(modFile("spell_overrides.json"), "{\"spells\": {}, \"mine\": 1}");
		write(modFile("general.cfg"), "general {\n B:warnUnknownSpells=false\n B:referenceCommandRequiresOp=true\n}\n");
		ExampleServer.start(this.config);
		// An exact string compare shows the existing file was neither rewritten nor reformatted,
		// even with the extra key.
		assertEquals("{\"spells\": {}, \"mine\": 1}", read(modFile("spell_overrides.json")));
		assertTrue(read(modFile("general.cfg")).contains("B:warnUnknownSpells=false"));
	}

	@Test
	public void acceptedEntryIsWrittenAsMergedDefinition() throws Exception {
		// The override key mana_cost lands in the definition's cost key, and enabled is merged key
		// by key, so only npcs changes.
		writeOverrides("\"ebwizardry:fireball\": {\"mana_cost\": 5, \"enabled\": {\"npcs\": false}}");
		ExampleServer.start(this.config);

		// The expected file is the bundled default with just these two edits, so every other value
		// must be kept as it was.
		JsonObject expected = SpellDefinitionSource.readBuiltInDefault(new ResourceLocation("ebwizardry", "fireball")).get();
		expected.addProperty("cost", 5);
		expected.getAsJsonObject("enabled").addProperty("npcs", false);
		assertEquals(expected, parse(spellFile("ebwizardry", "fireball")));
	}

	@Test
	public void badEntriesAreRejectedWhileGoodOneApplies() throws Exception {
		// Only frost_ray is valid. The bare "fireball" has no namespace, nope and
		// testmod:incomplete name no registered spell, and heal has a negative cooldown.
		writeOverrides("\"fireball\": {\"cooldown\": 1}, \"ebwizardry:nope\": {\"cooldown\": 1}, "
				+ "\"ebwizardry:heal\": {\"cooldown\": -1, \"mana_cost\": 2}, \"testmod:incomplete\": {\"cooldown\": 1}, "
				+ "\"ebwizardry:frost_ray\": {\"cooldown\": 3}");
		ExampleServer.start(this.config);

		// Listing the folder proves nothing else was written; heal gets no file although its
		// mana_cost of 2 alone was valid.
		assertArrayEquals(new String[] { "frost_ray.json" }, new File(this.config, "ebwizardry/spells/ebwizardry").list());
		assertFalse(spellFile("testmod", "incomplete").exists());
		assertEquals(3, parse(spellFile("ebwizardry", "frost_ray")).get("cooldown").getAsInt());
	}

	@Test
	public void badFileOrFailureAppliesNothingAndLoadingGoesOn() throws Exception {
		write(modFile("spell_overrides.json"), "{\"spells\": {\"ebwizardry:fireball\": {\"cooldown\": 1}");
		// The truncated JSON refuses the whole file, yet loading goes on and the command is still
		// registered.
		assertEquals(1, ExampleServer.start(this.config).size());
		assertFalse(new File(this.config, "ebwizardry").exists());

		// The mod's own folder is a file, so applying fails at run time.
		File other = this.folder.newFolder("other");
		assertTrue(new File(other, "wizardry_spell_tweaker").createNewFile());
		List<CommandBase> commands = ExampleServer.start(other);
		// The command still comes back at op level 2, so the failure to apply does not stop server
		// start.
		assertEquals(2, commands.get(0).func_82362_a());
		assertFalse(new File(other, "ebwizardry").exists());
	}

	@Test
	public void removedOverrideIsCleanedUpButUserFileKept() throws Exception {
		writeOverrides("\"ebwizardry:fireball\": {\"cooldown\": 1}");
		ExampleServer.start(this.config);
		assertTrue(spellFile("ebwizardry", "fireball").exists());
		// A copy of generated content that the mod did not write itself.
		write(spellFile("ebwizardry", "heal"), read(spellFile("ebwizardry", "fireball")));

		writeOverrides("");
		ExampleServer.start(this.config);
		// Emptying the overrides deletes the file the mod wrote on the next start, but keeps
		// heal's copy.
		assertFalse(spellFile("ebwizardry", "fireball").exists());
		assertTrue(spellFile("ebwizardry", "heal").exists());
	}

	@Test
	public void commandIsRegisteredWithConfiguredOpLevel() throws Exception {
		CommandBase command = ExampleServer.start(this.config).get(0);
		assertEquals("wst", command.func_71517_b());
		assertEquals(Arrays.asList("wizardryspelltweaker"), command.func_71514_a());
		assertEquals(2, command.func_82362_a());

		// Flipping the flag on disk drops the required level from 2 to 0 on the next start.
		write(modFile("general.cfg"), read(modFile("general.cfg")).replace("RequiresOp=true", "RequiresOp=false"));
		assertEquals(0, ExampleServer.start(this.config).get(0).func_82362_a());

		FMLServerStartingEvent withoutPreInit = new FMLServerStartingEvent();
		// A mod that never received pre-init registers no command.
		new WizardrySpellTweakerMod().serverStarting(withoutPreInit);
		assertTrue(withoutPreInit.getCommands().isEmpty());
	}

	@Test
	public void generateWritesSortedReference() throws Exception {
		writeOverrides("\"ebwizardry:meteor\": {\"mana_cost\": 50}");
		CommandBase command = ExampleServer.start(this.config).get(0);
		// Disabling meteor after start marks it with _disabled_in_wizardry_config in the
		// reference.
		SpellRegistryView.findByRegistryId("ebwizardry:meteor").get().setEnabled(false);
		List<String> replies = new ArrayList<>();
		// The upper-case subcommand still runs, so matching ignores case.
		command.func_184881_a(null, message -> replies.add(message.getText()), new String[] { "GENERATE" });

		assertEquals(Arrays.asList("Generated spell_reference.json with 4 spell(s)."), replies);
		JsonObject spells = parse(modFile("spell_reference.json")).getAsJsonObject("spells");
		// Meteor was registered first but comes last here, so keys are sorted by registry id, not
		// registration order.
		assertEquals(Arrays.asList("ebwizardry:fireball", "ebwizardry:frost_ray", "ebwizardry:heal", "ebwizardry:meteor"),
				spells.entrySet().stream().map(Map.Entry::getKey).collect(Collectors.toList()));
		JsonObject meteor = spells.getAsJsonObject("ebwizardry:meteor");
		assertEquals(50, meteor.get("mana_cost").getAsInt());
		assertEquals(40, meteor.get("charge_up_duration").getAsInt());
		// Meteor has no enabled override, so this false comes from its own definition.
		assertFalse(meteor.getAsJsonObject("enabled").get("npcs").getAsBoolean());
		assertTrue(meteor.get("_disabled_in_wizardry_config").getAsBoolean());
		// Enabled spells omit the flag rather than writing false.
		assertFalse(spells.getAsJsonObject("ebwizardry:heal").has("_disabled_in_wizardry_config"));

		try {
			// An extra argument throws WrongUsageException carrying the usage text.
			command.func_184881_a(null, null, new String[] { "generate", "now" });
			fail();
		} catch (WrongUsageException e) {
			assertEquals("/wst generate", e.getMessage());
		}
		// "Gen" matches ignoring case, and the lower-case name comes back.
		assertEquals(Arrays.asList("generate"), command.func_184883_a(null, null, new String[] { "Gen" }, null));
		// There are no completions for a second argument.
		assertTrue(command.func_184883_a(null, null, new String[] { "generate", "" }, null).isEmpty());
	}

	@Test
	public void findByRegistryIdFindsRegisteredSpellsOnly() throws Exception {
		ExampleServer.start(this.config);
		assertEquals("ebwizardry:heal", SpellRegistryView.findByRegistryId("ebwizardry:heal").get().getRegistryName().toString());
		assertFalse(SpellRegistryView.findByRegistryId("ebwizardry:nope").isPresent());
	}

	private File modFile(String name) {
		return new File(this.config, "wizardry_spell_tweaker/" + name);
	}

	private File spellFile(String namespace, String path) {
		return new File(this.config, "ebwizardry/spells/" + namespace + "/" + path + ".json");
	}

	/**
	 * An empty string gives {"spells": {}}.
	 */
	private void writeOverrides(String spells) throws IOException {
		write(modFile("spell_overrides.json"), "{\"spells\": {" + spells + "}}");
	}

	private static void write(File file, String content) throws IOException {
		// Parents are created first because the mod and spell folders may not exist yet.
		Files.createDirectories(file.getParentFile().toPath());
		Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
	}

	private static String read(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	private static JsonObject parse(File file) throws IOException {
		return new JsonParser().parse(read(file)).getAsJsonObject();
	}

}
