/*
 * Handles /wst generate: it accepts only the single argument generate, in any letter case, and
 * then asks SpellReferenceGenerator to write the reference file into the directory given at
 * construction. The permission level is fixed at construction from the requiresOp flag. Generator
 * failures come back to the sender as a CommandException, and success reports how many spells were
 * written.
 */
package com.veldemex.wizardryspelltweaker.command;

import com.veldemex.wizardryspelltweaker.reference.SpellReferenceGenerator;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.command.CommandBase;
import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.command.WrongUsageException;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentString;

/** /wst generate writes spell_reference.json into the mod's config directory. */
public class GenerateReferenceCommand extends CommandBase {

	private static final String SUBCOMMAND_GENERATE = "generate";

	private final File modConfigDirectory;
	private final boolean requiresOp;

	public GenerateReferenceCommand(File modConfigDirectory, boolean requiresOp) {
		this.modConfigDirectory = modConfigDirectory;
		this.requiresOp = requiresOp;
	}

	@Override
	public String func_71517_b() {
		return "wst";
	}

	@Override
	public List<String> func_71514_a() {
		return Arrays.asList("wizardryspelltweaker");
	}

	@Override
	public String func_71518_a(ICommandSender sender) {
		return "/wst generate";
	}

	@Override
	public int func_82362_a() {
		// An op level of 0 means any player may run the command. Level 2 requires op.
		return this.requiresOp ? 2 : 0;
	}

	@Override
	public List<String> func_184883_a(MinecraftServer server, ICommandSender sender, String[] args, BlockPos targetPos) {
		// With exactly one argument the result comes from func_71530_a matched against the one
		// subcommand name; any other argument count gets an empty list.
		if (args.length == 1) {
			return func_71530_a(args, SUBCOMMAND_GENERATE);
		}

		return new ArrayList<>();
	}

	@Override
	public void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args) throws CommandException {
		// Anything other than exactly one argument equal to generate fails with the usage text
		// "/wst generate", for example no arguments, "generate now" or "help".
		if (args.length != 1 || !SUBCOMMAND_GENERATE.equalsIgnoreCase(args[0])) {
			throw new WrongUsageException(this.func_71518_a(sender));
		}

		int spellCount;
		try {
			spellCount = SpellReferenceGenerator.generate(this.modConfigDirectory);
		} catch (RuntimeException e) {
			throw new CommandException("Could not write spell_reference.json: " + e.getMessage());
		}

		sender.func_145747_a(new TextComponentString(
				"Generated spell_reference.json with " + spellCount + " spell(s)."));
	}

}
