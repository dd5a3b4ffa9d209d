// Stand-in host: small helpers the Pack* content classes use to register items, blocks, ore names,
// recipes, loot tables, trades and loaded mods.
package standin;

import java.util.function.Supplier;

import net.minecraft.block.Block;
import net.minecraft.entity.passive.EntityVillager;
import net.minecraft.item.Item;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.FurnaceRecipes;
import net.minecraft.item.crafting.IRecipe;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.storage.loot.LootEntry;
import net.minecraft.world.storage.loot.LootEntryItem;
import net.minecraft.world.storage.loot.LootPool;
import net.minecraft.world.storage.loot.LootTable;
import net.minecraft.world.storage.loot.LootTableList;
import net.minecraft.world.storage.loot.LootTableManager;
import net.minecraft.world.storage.loot.RandomValueRange;
import net.minecraft.world.storage.loot.conditions.LootCondition;
import net.minecraft.world.storage.loot.functions.LootFunction;
import net.minecraft.world.storage.loot.functions.SetCount;
import net.minecraftforge.fluids.Fluid;
import net.minecraftforge.fluids.FluidRegistry;
import net.minecraftforge.fml.common.DummyModContainer;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.common.ModMetadata;
import net.minecraftforge.fml.common.registry.ForgeRegistries;
import net.minecraftforge.fml.common.registry.GameRegistry;
import net.minecraftforge.fml.common.registry.VillagerRegistry;
import net.minecraftforge.oredict.OreDictionary;
import net.minecraftforge.oredict.ShapedOreRecipe;
import net.minecraftforge.oredict.ShapelessOreRecipe;

public final class Host {
    private Host() { }

    public static <T extends Block> T block(String id, T block) {
        ResourceLocation name = new ResourceLocation(id);
        ForgeRegistries.BLOCKS.register(block.getRegistryName() == null ? block.setRegistryName(name) : block);
        block.func_149663_c(name.func_110624_b() + "." + name.func_110623_a());
        ItemBlock item = new ItemBlock(block);
        item.func_77627_a(block instanceof HostBlock).func_77655_b(name.func_110624_b() + "." + name.func_110623_a());
        ForgeRegistries.ITEMS.register(item.setRegistryName(name));
        return block;
    }

    public static HostBlock block(String id) { return block(id, new HostBlock()); }

    public static <T extends Item> T item(String id, T item) {
        ResourceLocation name = new ResourceLocation(id);
        ForgeRegistries.ITEMS.register(item.getRegistryName() == null ? item.setRegistryName(name) : item);
        item.func_77655_b(name.func_110624_b() + "." + name.func_110623_a());
        return item;
    }

    public static Item item(String id) { return item(id, new Item().func_77627_a(true)); }
    public static Item tool(String id, int maxDamage) { return item(id, new Tool(maxDamage)); }

    public static Item get(String id) {
        Item item = Item.field_150901_e.func_82594_a(new ResourceLocation(id));
        if (item == null) throw new IllegalArgumentException("Unknown item " + id);
        return item;
    }

    public static ItemStack stack(String id, int count, int meta) { return new ItemStack(get(id), count, meta); }

    public static ItemStack stack(String idAndMeta) {
        String[] p = idAndMeta.split(":");
        return stack(p[0] + ":" + p[1], 1, p.length > 2 ? (p[2].equals("*") ? OreDictionary.WILDCARD_VALUE : Integer.parseInt(p[2])) : 0);
    }

    public static void ore(String name, ItemStack... stacks) { for (ItemStack s : stacks) OreDictionary.registerOre(name, s); }

    public static <T extends IRecipe> T recipe(String id, T recipe) {
        ForgeRegistries.RECIPES.register(recipe.getRegistryName() == null ? recipe.setRegistryName(new ResourceLocation(id)) : recipe);
        return recipe;
    }

    public static IRecipe shaped(String id, ItemStack out, Object... pattern) { return recipe(id, new ShapedOreRecipe(null, out, pattern)); }
    public static IRecipe shapeless(String id, ItemStack out, Object... inputs) { return recipe(id, new ShapelessOreRecipe(null, out, inputs)); }
    public static void smelting(ItemStack in, ItemStack out) { FurnaceRecipes.func_77602_a().func_151394_a(in, out, 0.1F); }
    public static void tile(String id, Class<? extends TileEntity> type) { GameRegistry.registerTileEntity(type, new ResourceLocation(id)); }

    public static Fluid fluid(String name) {
        if (!FluidRegistry.isFluidRegistered(name))
            FluidRegistry.registerFluid(new Fluid(name, new ResourceLocation("blocks/" + name + "_still"), new ResourceLocation("blocks/" + name + "_flow")));
        return FluidRegistry.getFluid(name);
    }

    public static void mod(String modid, String name) {
        ModMetadata md = new ModMetadata();
        md.modId = modid;
        md.name = name;
        Loader.instance().addMod(new DummyModContainer(md, null));
    }

    public static void lootTable(String id, Supplier<LootPool[]> pools) {
        ResourceLocation name = LootTableList.func_186375_a(new ResourceLocation(id));
        LootTableManager.DEFINITIONS.put(name, () -> new LootTable(pools.get()));
    }

    public static LootPool pool(String name, int minRolls, int maxRolls, LootEntry... entries) {
        return new LootPool(entries, new LootCondition[0], new RandomValueRange(minRolls, maxRolls), new RandomValueRange(0), name);
    }

    public static LootEntryItem loot(ItemStack stack, int weight, int minCount, int maxCount) {
        return new LootEntryItem(stack.func_77973_b(), weight, 0, new LootFunction[] {new SetCount(new LootCondition[0], new RandomValueRange(minCount, maxCount))},
                new LootCondition[0], stack.func_77973_b().getRegistryName().toString());
    }

    public static VillagerRegistry.VillagerProfession profession(String id) {
        VillagerRegistry.VillagerProfession p = ForgeRegistries.VILLAGER_PROFESSIONS.getValue(new ResourceLocation(id));
        if (p == null) ForgeRegistries.VILLAGER_PROFESSIONS.register(p = new VillagerRegistry.VillagerProfession(id, "", ""));
        return p;
    }

    public static VillagerRegistry.VillagerCareer career(String profession, String career, EntityVillager.ITradeList... level1) {
        return new VillagerRegistry.VillagerCareer(profession(profession), career).addTrade(1, level1);
    }

    public static class Tool extends Item {
        public Tool(int maxDamage) { func_77625_d(1).func_77656_e(maxDamage); }

        @Override public boolean hasContainerItem(ItemStack stack) { return true; }

        @Override
        public ItemStack getContainerItem(ItemStack stack) {
            ItemStack left = stack.func_77946_l();
            left.func_190920_e(1);
            left.func_77964_b(stack.func_77952_i() + 1);
            return left;
        }
    }
}
