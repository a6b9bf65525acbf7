// Stand-in for the host (Forge and a dedicated server, not the real game): loads the mod, registers the
// stand-in spells, starts the server side and passes console lines to the registered commands.
package host;

import com.veldemex.wizardryspelltweaker.WizardrySpellTweakerMod;

import electroblob.wizardry.spell.Spell;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.command.CommandBase;
import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.command.WrongUsageException;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.TextComponentString;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.event.FMLServerStartingEvent;

/**
 * Usage: {@code ExampleServer <config directory> <op level>}. Reads commands such as
 * {@code /wst generate} from standard input, one a line, as the sender with that op level; a line
 * ending in {@code ?} lists the completions of its last word instead of running it.
 */
public final class ExampleServer {

	/** The spells whose definitions the stand-in bundles under assets/ebwizardry/spells/. */
	private static final String[] SPELLS = { "meteor", "fireball", "heal", "frost_ray" };

	private ExampleServer() {
	}

	public static void main(String[] args) throws Exception {
		List<CommandBase> commands = start(new File(args[0]));
		int opLevel = Integer.parseInt(args[1]);
		ICommandSender console = message -> System.out.println(message.getText());
		BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = input.readLine(); line != null; line = input.readLine()) {
			if (!line.trim().isEmpty()) {
				dispatch(commands, console, opLevel, line);
			}
		}
	}

	/**
	 * Creates the mod and sends it pre-init for the game's config directory, registers the
	 * spells (after pre-init, so they read what it wrote), then starts the server side.
	 *
	 * @return the commands the mod registered
	 */
	public static List<CommandBase> start(File configDirectory) throws ReflectiveOperationException {
		WizardrySpellTweakerMod mod = new WizardrySpellTweakerMod();
		fire(mod, new FMLPreInitializationEvent(configDirectory));
		List<Spell> spells = new ArrayList<>();
		for (String name : SPELLS) {
			spells.add(new Spell(new ResourceLocation("ebwizardry", name), configDirectory));
		}
		Spell.registerAll(spells);
		FMLServerStartingEvent serverStarting = new FMLServerStartingEvent();
		fire(mod, serverStarting);
		return serverStarting.getCommands();
	}

	/** Calls each of the mod's event handlers that takes this event, as Forge does. */
	private static void fire(Object mod, Object event) throws ReflectiveOperationException {
		for (Method method : mod.getClass().getMethods()) {
			if (method.isAnnotationPresent(Mod.EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
				method.invoke(mod, event);
			}
		}
	}

	private static void dispatch(List<CommandBase> commands, ICommandSender sender, int opLevel, String line) {
		boolean complete = line.endsWith("?");
		String typed = line.replaceFirst("^\\s*/?", "");
		String[] words = (complete ? typed.substring(0, typed.length() - 1) : typed).split(" ", complete ? -1 : 0);
		String[] args = Arrays.copyOfRange(words, 1, words.length);
		for (CommandBase command : commands) {
			if (!command.func_71517_b().equals(words[0]) && !command.func_71514_a().contains(words[0])) {
				continue;
			}
			if (opLevel < command.func_82362_a()) {
				sender.func_145747_a(new TextComponentString("You do not have permission to use this command."));
			} else if (complete) {
				sender.func_145747_a(new TextComponentString(
						"Completions: " + command.func_184883_a(new MinecraftServer(), sender, args, null)));
			} else {
				try {
					command.func_184881_a(new MinecraftServer(), sender, args);
				} catch (CommandException e) {
					String prefix = e instanceof WrongUsageException ? "Usage: " : "";
					sender.func_145747_a(new TextComponentString(prefix + e.getMessage()));
				}
			}
			return;
		}
		sender.func_145747_a(new TextComponentString("Unknown command: /" + words[0]));
	}

}
