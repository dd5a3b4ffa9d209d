// Stand-in for Minecraft 1.12.2 TextComponentString.
package net.minecraft.util.text;

public class TextComponentString implements ITextComponent {
    private final String text;

    public TextComponentString(String text) { this.text = text; }

    @Override public String func_150260_c() { return text; }
    /**
     * Minecraft's output adds siblings and style.
     */
    @Override public String toString() { return "TextComponent{text='" + text + "'}"; }
}
