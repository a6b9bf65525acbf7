// Stand-in for the Minecraft API (not the real game): a plain chat message.
package net.minecraft.util.text;

/** A chat message of plain text. */
public class TextComponentString {

	private final String text;

	public TextComponentString(String text) {
		this.text = text;
	}

	public String getText() {
		return this.text;
	}

}
