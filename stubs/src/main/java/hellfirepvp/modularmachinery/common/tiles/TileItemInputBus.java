// Stand-in for Modular Machinery's item input bus tile.
package hellfirepvp.modularmachinery.common.tiles;

public class TileItemInputBus extends TileItemBus {
    public TileItemInputBus(int slots) { super(slots); }
}
