// Stand-in for Modular Machinery's item output bus tile.
package hellfirepvp.modularmachinery.common.tiles;

public class TileItemOutputBus extends TileItemBus {
    public TileItemOutputBus(int slots) { super(slots); }
}
