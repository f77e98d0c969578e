// Stand-in for NeoForge's ModContainer: no game runs here, the mod compiles and runs against it.
package net.neoforged.fml;

/** What the loader hands a mod's constructor about the mod itself; the mod reads nothing from it. */
public class ModContainer {
}
