// Stand-in for Minecraft 1.12.2's LanguageManager: handed to the language screen, holds nothing.
package net.minecraft.client.resources;

public class LanguageManager {
}
