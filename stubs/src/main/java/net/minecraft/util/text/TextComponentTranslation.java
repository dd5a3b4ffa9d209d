// Stand-in for Minecraft 1.12.2 TextComponentTranslation.
package net.minecraft.util.text;

import net.minecraft.util.text.translation.I18n;

public class TextComponentTranslation implements ITextComponent {
    private final String key;
    private final Object[] args;

    public TextComponentTranslation(String key, Object... args) {
        this.key = key;
        this.args = args;
    }

    public String func_150268_i() { return key; }
    @Override public String func_150260_c() { return I18n.func_74837_a(key, args); }
    /**
     * Minecraft's output also shows args, siblings and style.
     */
    @Override public String toString() { return "TranslatableComponent{key='" + key + "'}"; }
}
