/*
 * An ItemBlock for a PowerBlock that adds nothing; its constructor only hands the block up.
 */
package ru.lorreno.power.energy;

import net.minecraft.item.ItemBlock;

/**
 * Inventory item of a node block. Being an ItemBlock, it is the block's item once registered, and
 * placing it places the block.
 */
public final class PowerItem extends ItemBlock {

    public PowerItem(PowerBlock block) {
        super(block);
    }
}
