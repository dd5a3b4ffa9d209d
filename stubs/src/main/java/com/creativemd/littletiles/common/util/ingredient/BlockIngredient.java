// Stand-in for LittleTiles' block ingredient: a list of block volume entries.
package com.creativemd.littletiles.common.util.ingredient;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BlockIngredient extends LittleIngredient<BlockIngredient> implements Iterable<BlockIngredientEntry> {
    private final List<BlockIngredientEntry> content = new ArrayList<BlockIngredientEntry>();

    public List<BlockIngredientEntry> getContent() {
        return content;
    }

    @Override
    public Iterator<BlockIngredientEntry> iterator() {
        return content.iterator();
    }
}
