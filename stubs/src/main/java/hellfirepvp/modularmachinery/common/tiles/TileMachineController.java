// Stand-in for Modular Machinery's controller tile (plain: recognises no structure and runs no recipe).
package hellfirepvp.modularmachinery.common.tiles;

import hellfirepvp.modularmachinery.common.machine.DynamicMachine;
import net.minecraft.tileentity.TileEntity;

public class TileMachineController extends TileEntity {
    private DynamicMachine foundMachine;
    private final CraftingStatus status = new CraftingStatus("MISSING_STRUCTURE", "gui.controller.status.no_machine");

    /**
     * foundMachine is never set, so this always returns null; Modular Machinery returns the
     * matched machine once formed.
     */
    public DynamicMachine getFoundMachine() { return foundMachine; }
    public CraftingStatus getCraftingStatus() { return status; }

    public static class CraftingStatus {
        private final String status, message;

        CraftingStatus(String status, String message) { this.status = status; this.message = message; }

        public String getStatus() { return status; }
        public String getUnlocMessage() { return message; }
    }
}
