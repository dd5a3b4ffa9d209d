// Stand-in for Modular Machinery's requirement direction.
package hellfirepvp.modularmachinery.common.machine;

public enum IOType { INPUT, OUTPUT }
