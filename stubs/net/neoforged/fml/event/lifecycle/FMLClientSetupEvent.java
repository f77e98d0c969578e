// Stand-in for NeoForge's FMLClientSetupEvent: no game runs here, the mod compiles and runs against it.
package net.neoforged.fml.event.lifecycle;

import net.neoforged.bus.api.Event;

/** Posted once by the loader when the client sets up, after the key mappings are registered. */
public class FMLClientSetupEvent extends Event {
}
