// Stand-in for Minecraft 1.12.2 EntityVillager: offers come from its profession's careers.
package net.minecraft.entity.passive;

import java.util.List;
import java.util.Random;

import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.IMerchant;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.village.MerchantRecipe;
import net.minecraft.village.MerchantRecipeList;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.registry.VillagerRegistry;

public class EntityVillager extends EntityLiving implements IMerchant {
    private VillagerRegistry.VillagerProfession prof;
    private int field_175563_bv;
    private int field_175562_bw;
    private MerchantRecipeList field_70963_i;

    public EntityVillager(World world) { super(world); }

    public void setProfession(VillagerRegistry.VillagerProfession profession) { prof = profession; }

    @Override
    public MerchantRecipeList func_70934_b(EntityPlayer player) {
        // Offers are filled once and never grow here, whereas Minecraft adds the next career
        // level's trades after trading.
        if (field_70963_i == null) {
            field_70963_i = new MerchantRecipeList();
            if (prof != null && prof.careerCount() > 0) {
                Random rand = field_70170_p.field_73012_v;
                if (field_175563_bv == 0) field_175563_bv = rand.nextInt(prof.careerCount()) + 1;
                field_175562_bw = 1;
                List<ITradeList> trades = prof.getCareer(field_175563_bv - 1).getTrades(field_175562_bw - 1);
                if (trades != null) for (ITradeList t : trades) t.func_190888_a(this, field_70963_i, rand);
            }
        }
        return field_70963_i;
    }

    public interface ITradeList {
        void func_190888_a(IMerchant merchant, MerchantRecipeList recipes, Random random);
    }

    public static class PriceInfo {
        private final int min, max;

        public PriceInfo(int min, int max) {
            this.min = min;
            this.max = max;
        }

        public int func_179412_a(Random rand) { return min >= max ? min : min + rand.nextInt(max - min + 1); }
    }

    public static class EmeraldForItems implements ITradeList {
        public Item field_179405_a;
        public PriceInfo field_179404_b;

        public EmeraldForItems(Item item, PriceInfo price) {
            field_179405_a = item;
            field_179404_b = price;
        }

        @Override
        public void func_190888_a(IMerchant merchant, MerchantRecipeList recipes, Random random) {
            int n = field_179404_b == null ? 1 : field_179404_b.func_179412_a(random);
            recipes.add(new MerchantRecipe(new ItemStack(field_179405_a, n, 0), new ItemStack(Items.field_151166_bC)));
        }
    }

    public static class ListItemForEmeralds implements ITradeList {
        public ItemStack field_179403_a;
        public PriceInfo field_179402_b;

        public ListItemForEmeralds(Item item, PriceInfo price) { this(new ItemStack(item), price); }

        public ListItemForEmeralds(ItemStack stack, PriceInfo price) {
            field_179403_a = stack;
            field_179402_b = price;
        }

        @Override
        public void func_190888_a(IMerchant merchant, MerchantRecipeList recipes, Random random) {
            int n = field_179402_b == null ? 1 : field_179402_b.func_179412_a(random);
            ItemStack buy, sell;
            if (n < 0) {
                buy = new ItemStack(Items.field_151166_bC);
                sell = new ItemStack(field_179403_a.func_77973_b(), -n, field_179403_a.func_77960_j());
            } else {
                buy = new ItemStack(Items.field_151166_bC, n, 0);
                sell = new ItemStack(field_179403_a.func_77973_b(), 1, field_179403_a.func_77960_j());
            }
            recipes.add(new MerchantRecipe(buy, sell));
        }
    }
}
