package unnamed;

/**
 * What the 3D rasterizer asks of the textures, by texture id: the pixels, the average colour and
 * the transparency and size flags. TextureLoader implements it.
 */
public interface TextureSource {

	int[] loadTexture(int textureId, int guard);

	int getTextureSize(int textureId, int guard);

	boolean hasFlag(int textureId, int guard);

	boolean isReady(int textureId, byte guard);

	int[] fetchTexture(int textureId);

	int[] fetchTextureData(int textureId);

	int getTextureOpacity(int textureId);

	int getTextureLevel(int textureId);

	int getTextureFrames(int textureId);

	boolean isTextureLoaded(int textureId);

	boolean isFlagSet(int textureId);

	int[] fetchTextureRaw(int textureId);
}
