// Stand-in for the item icon renderer, part of the 3D renderer that is not rebuilt: an item's
// icon is drawn from its 3D model (with outline, shadow and quantity text), so here every icon is
// a blank, fully transparent 36 by 32 sprite.
package unnamed;

final class ItemSprites {

	/**
	 * The icon of itemId with quantity, outline width, shadow colour and quantity display mode;
	 * noted asks for the noted form. A blank 36 by 32 sprite in this stand-in.
	 */
	static ChunkCache2 getSprite(int itemId, int quantity, int outline, int shadowColor, int quantityMode, boolean noted, int guard) {
		return new ChunkCache2(36, 32);
	}
}
