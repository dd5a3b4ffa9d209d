// Stand-in for Minecraft 1.12.2's VertexFormat: a vertex layout, nothing to hold without GL.
package net.minecraft.client.renderer.vertex;

public class VertexFormat {
}
