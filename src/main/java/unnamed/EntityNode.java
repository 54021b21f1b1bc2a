/*
 * Base for drawable entities that hold no model of their own. Every drawing entry point asks
 * getChildModel for a model; when one comes back, it copies that model's modelHeight into this
 * node and passes the draw call to the model with all arguments unchanged. Here getChildModel
 * returns null, so drawing does nothing and getModel_2 yields null unless a subclass overrides it.
 */
package unnamed;

import net.runelite.rs.api.RSEntity;
import net.runelite.rs.api.RSModel;

public abstract class EntityNode extends Definition implements RSEntity {
	static final int MAX_LAYER = 15;

	@Override
	public void draw(int angle, int sinA, int cosA, int sinB, int cosB, int x, int y, int z, long tag) {
		drawChild(angle, sinA, cosA, sinB, cosB, x, y, z, tag);
	}

	public void setModelHeight(int height) {
		// The height is stored multiplied by a fixed constant, and getModelHeight multiplies by a
		// different one, so set and read it through these two methods; the draw paths copy a
		// model's stored value as is.
		this.modelHeight = height * 1405742829;
	}

	protected EntityModel getAltChild() {
		return null;
	}

	public int getModelHeight() {
		return this.modelHeight * 849583845;
	}

	/**
	 * The flag argument is not read, and callers pass arbitrary constants.
	 */
	protected EntityModel getChildModel(int flag) {
		try {
			return null;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "ex.e(" + ')');
		}
	}

	protected EntityNode() {
		try {
			this.modelHeight = 1288523208;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "ex.<init>(" + ')');
		}
	}

	protected EntityModel getNullChild() {
		return null;
	}

	@Override
	public RSModel getModel_2() {
		return this.getChildModel(-2134947096);
	}

	/**
	 * Any RuntimeException from the lookup or the model's draw is rethrown as the result of
	 * ExceptionWrapper.wrapException; updateChild, drawScaled and drawShifted do the same steps
	 * without that wrapping.
	 */
	void drawChild(int angle, int sinA, int cosA, int sinB, int cosB, int x, int y, int z, long tag) {
		try {
			EntityModel model = this.getChildModel(-2098058323);
			if (model != null) {
				this.modelHeight = 1 * model.modelHeight;
				model.drawChild(angle, sinA, cosA, sinB, cosB, x, y, z, tag);
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "ex.cy(" + ')');
		}
	}

	void updateChild(int angle, int sinA, int cosA, int sinB, int cosB, int x, int y, int z, long tag) {
		EntityModel model = this.getChildModel(-2103400279);
		if (model != null) {
			this.modelHeight = 1 * model.modelHeight;
			model.drawChild(angle, sinA, cosA, sinB, cosB, x, y, z, tag);
		}
	}

	public int modelHeight;

	void drawScaled(int angle, int sinA, int cosA, int sinB, int cosB, int x, int y, int z, long tag) {
		EntityModel model = this.getChildModel(-2099250784);
		if (model != null) {
			this.modelHeight = 1 * model.modelHeight;
			model.drawChild(angle, sinA, cosA, sinB, cosB, x, y, z, tag);
		}
	}

	void drawShifted(int angle, int sinA, int cosA, int sinB, int cosB, int x, int y, int z, long tag) {
		EntityModel model = this.getChildModel(-2094383195);
		if (model != null) {
			this.modelHeight = 1 * model.modelHeight;
			model.drawChild(angle, sinA, cosA, sinB, cosB, x, y, z, tag);
		}
	}
}
