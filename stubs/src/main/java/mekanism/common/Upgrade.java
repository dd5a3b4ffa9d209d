// Stand-in for Mekanism's machine upgrade types.
package mekanism.common;

public enum Upgrade { SPEED }
