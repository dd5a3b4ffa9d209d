// Stand-in for Forge's ModelRegistryEvent: posted once on the client when mods set their models.
package net.minecraftforge.client.event;

import net.minecraftforge.fml.common.eventhandler.Event;

public class ModelRegistryEvent extends Event {
}
