// Stand-in for NeoForge's Dist: no game runs here, the mod compiles and runs against it.
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT,
    DEDICATED_SERVER
}
