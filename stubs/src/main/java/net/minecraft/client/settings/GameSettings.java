// Stand-in for Minecraft 1.12.2's GameSettings: handed to the options screens, holds nothing.
package net.minecraft.client.settings;

public class GameSettings {
}
