// Stand-in for IC2's UU recipe resolver: turns a recipe system into input/output transformations.
package ic2.core.uu;

import java.util.List;

public interface IRecipeResolver {
    List<Transformation> getTransformations();

    final class Transformation {
        final List<List<LeanStack>> inputs;
        final List<LeanStack> outputs;

        public Transformation(List<List<LeanStack>> inputs, List<LeanStack> outputs) {
            this.inputs = inputs;
            this.outputs = outputs;
        }
    }
}
