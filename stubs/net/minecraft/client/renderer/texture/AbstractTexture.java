// Stand-in for Minecraft's AbstractTexture: no game runs here, the mod compiles and runs against it.
package net.minecraft.client.renderer.texture;

/** A texture that the GPU would hold. */
public abstract class AbstractTexture implements AutoCloseable {
    @Override
    public void close() {
    }
}
