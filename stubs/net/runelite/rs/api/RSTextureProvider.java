// Stand-in for the host API interface of the same name, which no registry serves, holding only the members this project uses.
package net.runelite.rs.api;

public interface RSTextureProvider {
	RSTexture[] getTextures_2();

	void setMaxSize(int maxSize);

	void setSize(int size);

	double getBrightness();

	void setBrightness(double brightness);

	int[] load(int textureId);
}
