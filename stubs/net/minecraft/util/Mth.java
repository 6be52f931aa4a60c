// Stand-in for the host's Mth: the two maths helpers that the mod calls.
package net.minecraft.util;

public class Mth {
    public static int m_14107_(double value) { return (int) Math.floor(value); }

    public static double m_14139_(double delta, double start, double end) { return start + delta * (end - start); }
}
