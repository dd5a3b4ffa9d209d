// Stand-in for IC2's recipe registry API: the machine managers, the scrapbox table and the input factory.
package ic2.api.recipe;

import ic2.core.recipe.BasicMachineRecipeManager;
import ic2.core.recipe.RecipeInputFactory;
import ic2.core.recipe.ScrapboxRecipeManager;

/**
 * Every field is filled at class load in this stub, whereas IC2 leaves these fields null until its
 * own start-up assigns them.
 */
public class Recipes {
    public static BasicMachineRecipeManager macerator = new BasicMachineRecipeManager();
    public static BasicMachineRecipeManager extractor = new BasicMachineRecipeManager();
    public static BasicMachineRecipeManager compressor = new BasicMachineRecipeManager();
    public static BasicMachineRecipeManager centrifuge = new BasicMachineRecipeManager();
    public static BasicMachineRecipeManager blastfurnace = new BasicMachineRecipeManager();
    public static BasicMachineRecipeManager blockcutter = new BasicMachineRecipeManager();
    public static BasicMachineRecipeManager metalformerCutting = new BasicMachineRecipeManager();
    public static BasicMachineRecipeManager metalformerExtruding = new BasicMachineRecipeManager();
    public static BasicMachineRecipeManager metalformerRolling = new BasicMachineRecipeManager();
    public static BasicMachineRecipeManager oreWashing = new BasicMachineRecipeManager();
    public static ScrapboxRecipeManager scrapboxDrops = new ScrapboxRecipeManager();
    public static IRecipeInputFactory inputFactory = new RecipeInputFactory();
}
