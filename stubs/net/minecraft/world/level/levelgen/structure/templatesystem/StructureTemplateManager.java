// Stand-in for the host's StructureTemplateManager; the stand-in host passes none.
package net.minecraft.world.level.levelgen.structure.templatesystem;

public class StructureTemplateManager {
}
