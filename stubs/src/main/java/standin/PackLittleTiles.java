// Stand-in host content: LittleTiles' block ingredient item.
package standin;

import com.creativemd.littletiles.LittleTiles;
import com.creativemd.littletiles.common.item.ItemBlockIngredient;

final class PackLittleTiles {
    static void register() {
        LittleTiles.blockIngredient = Host.item("littletiles:blockingredient", new ItemBlockIngredient());
    }
}
