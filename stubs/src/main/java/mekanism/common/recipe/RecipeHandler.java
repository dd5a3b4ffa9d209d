// Stand-in for Mekanism's machine recipe registry: one live input-to-recipe map per machine kind.
package mekanism.common.recipe;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mekanism.common.recipe.inputs.MachineInput;
import mekanism.common.recipe.machines.MachineRecipe;

public class RecipeHandler {
    public static void addRecipe(Recipe kind, MachineRecipe recipe) {
        kind.recipes.put(recipe.getInput(), recipe);
    }

    /**
     * A class with five kinds here; in Mekanism, Recipe is an enum with many more.
     */
    public static class Recipe {
        private static final List<Recipe> values = new ArrayList<Recipe>();
        public static final Recipe ENRICHMENT_CHAMBER = new Recipe("EnrichmentChamber");
        public static final Recipe OSMIUM_COMPRESSOR = new Recipe("OsmiumCompressor");
        public static final Recipe CRUSHER = new Recipe("Crusher");
        public static final Recipe METALLURGIC_INFUSER = new Recipe("MetallurgicInfuser");
        public static final Recipe PRECISION_SAWMILL = new Recipe("PrecisionSawmill");

        private final String name;
        private final Map<MachineInput, MachineRecipe> recipes = new LinkedHashMap<MachineInput, MachineRecipe>();

        private Recipe(String name) {
            this.name = name;
            values.add(this);
        }

        public static List<Recipe> values() { return values; }
        public String getRecipeName() { return name; }
        public Map<MachineInput, MachineRecipe> get() { return recipes; }
    }
}
