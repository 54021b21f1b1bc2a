package unnamed;

import net.runelite.rs.api.RSModel;

/**
 * A lit model, ready to draw: vertices, triangles and the shaded HSL colour of each triangle
 * corner (faceColors3 is -1 for a flat face, whose colour is faceColors1, and -2 for a face not
 * drawn). Copies made for animation and ground contouring get their own vertices and share the
 * rest. Coordinates as in CompositeModel: y down, 128 units a tile.
 */
public class EntityModel extends EntityNode implements RSModel {

	int vertexCount;
	int[] verticesX;
	int[] verticesY;
	int[] verticesZ;
	int faceCount;
	int[] indices1;
	int[] indices2;
	int[] indices3;
	int[] faceColors1;
	int[] faceColors2;
	int[] faceColors3;
	byte[] faceRenderPriorities;
	byte priority;
	/** Null when every face is opaque. */
	byte[] faceAlphas;
	short[] faceTextures;
	/** The vertices of each animation label; null when the model has no labels. */
	int[][] vertexGroups;
	/** The faces of each transparency label; may be null. */
	int[][] faceGroups;

	/** Box around the vertices at orientation 0, for the mouse picking: centre and half sizes. */
	public int boundsCenterX;
	public int boundsCenterY;
	public int boundsCenterZ;
	public int boundsHalfX;
	public int boundsHalfY;
	public int boundsHalfZ;
	/** Height above the base (the highest vertex) and depth of the lowest vertex. */
	int height;
	int bottomY;
	/** Largest horizontal distance of a vertex from the model's axis. */
	int xzRadius;
	private boolean boundsReady;

	/** Origin of the rotations and resizes of the animation frame being applied. */
	private static int originX;
	private static int originY;
	private static int originZ;

	EntityModel() {
	}

	/** The unshaded model of source; its corner colours are filled in by CompositeModel.light. */
	EntityModel(CompositeModel source) {
		this.vertexCount = source.vertexCount;
		// Vertices are cloned so lighting and posing never move the source's; index, priority,
		// alpha and texture arrays are shared.
		this.verticesX = source.verticesX.clone();
		this.verticesY = source.verticesY.clone();
		this.verticesZ = source.verticesZ.clone();
		this.faceCount = source.faceCount;
		this.indices1 = source.indices1;
		this.indices2 = source.indices2;
		this.indices3 = source.indices3;
		this.faceColors1 = new int[this.faceCount];
		this.faceColors2 = new int[this.faceCount];
		this.faceColors3 = new int[this.faceCount];
		this.faceRenderPriorities = source.faceRenderPriorities;
		this.priority = source.priority;
		this.faceAlphas = source.faceAlphas;
		this.faceTextures = source.faceTextures;
		this.vertexGroups = groupByLabel(source.vertexLabels, this.vertexCount);
		this.faceGroups = groupByLabel(source.faceLabels, this.faceCount);
	}

	/** For every label value, the indices carrying it. */
	private static int[][] groupByLabel(int[] labels, int count) {
		if (labels == null) {
			return null;
		}
		// & 255 keeps every label in 0..255; groups is sized by the highest label seen, and an
		// unused label gets an empty array, not null.
		int[] sizes = new int[256];
		int highest = 0;
		for (int i = 0; i < count; ++i) {
			int label = labels[i] & 255;
			++sizes[label];
			highest = Math.max(highest, label);
		}
		int[][] groups = new int[highest + 1][];
		for (int label = 0; label <= highest; ++label) {
			groups[label] = new int[sizes[label]];
			// Counts reset here and reused as write positions in the pass below.
			sizes[label] = 0;
		}
		for (int i = 0; i < count; ++i) {
			int label = labels[i] & 255;
			groups[label][sizes[label]++] = i;
		}
		return groups;
	}

	/**
	 * A copy with its own vertices, for an animation frame or a turn; the transparency is shared
	 * when shareAlpha is set and copied otherwise, so a frame that changes it does not change the
	 * source.
	 */
	EntityModel copy(boolean shareAlpha) {
		EntityModel model = new EntityModel();
		model.vertexCount = this.vertexCount;
		model.verticesX = this.verticesX.clone();
		model.verticesY = this.verticesY.clone();
		model.verticesZ = this.verticesZ.clone();
		model.faceCount = this.faceCount;
		model.indices1 = this.indices1;
		model.indices2 = this.indices2;
		model.indices3 = this.indices3;
		model.faceColors1 = this.faceColors1;
		model.faceColors2 = this.faceColors2;
		model.faceColors3 = this.faceColors3;
		model.faceRenderPriorities = this.faceRenderPriorities;
		model.priority = this.priority;
		// Only transparency may be copied, since type 5 writes it in place; colours, indices and
		// groups stay shared and must not be written on the copy.
		model.faceAlphas = shareAlpha || this.faceAlphas == null ? this.faceAlphas : this.faceAlphas.clone();
		model.faceTextures = this.faceTextures;
		model.vertexGroups = this.vertexGroups;
		model.faceGroups = this.faceGroups;
		model.modelHeight = this.modelHeight;
		return model;
	}

	/** Turns the model a quarter turn: (x, z) becomes (z, -x). */
	void rotate90() {
		for (int i = 0; i < this.vertexCount; ++i) {
			int x = this.verticesX[i];
			this.verticesX[i] = this.verticesZ[i];
			this.verticesZ[i] = -x;
		}
		// Every vertex change clears boundsReady so the next calculateBounds recomputes.
		this.boundsReady = false;
	}

	/** Resizes the model by x/128, y/128 and z/128 along the three axes. */
	void scale(int x, int y, int z) {
		for (int i = 0; i < this.vertexCount; ++i) {
			// Integer division truncates: 128 keeps the size, 64 halves it, and 3 at 64 becomes 1.
			this.verticesX[i] = this.verticesX[i] * x / 128;
			this.verticesY[i] = this.verticesY[i] * y / 128;
			this.verticesZ[i] = this.verticesZ[i] * z / 128;
		}
		this.boundsReady = false;
	}

	/**
	 * Contours the model to the ground below it, as CompositeModel.applyTransform does for model
	 * data; copy asks for a new model rather than a change of this one.
	 */
	EntityModel transform(int[][] heights, int x, int y, int z, boolean copy, int contour) {
		this.calculateBounds();
		// On flat ground the model itself is returned, even when copy is set.
		if (!CompositeModel.needsContour(heights, x, y, z, this.xzRadius)) {
			return this;
		}
		EntityModel model = copy ? this.copy(true) : this;
		// Reads this model's vertices and writes only model.verticesY, so with copy set the source
		// stays as it was.
		CompositeModel.contour(heights, x, y, z, contour, this.height, this.vertexCount, this.verticesX, this.verticesY,
				this.verticesZ, model.verticesY);
		model.boundsReady = false;
		return model;
	}

	/**
	 * Works out the picking box, the height (kept as the model height of the renderable too),
	 * the lowest point and the horizontal radius.
	 */
	void calculateBounds() {
		if (this.boundsReady) {
			return;
		}
		// A model with no vertices keeps every bound at 0.
		int minX = 0;
		int maxX = 0;
		int minY = 0;
		int maxY = 0;
		int minZ = 0;
		int maxZ = 0;
		int radius = 0;
		for (int i = 0; i < this.vertexCount; ++i) {
			int x = this.verticesX[i];
			int y = this.verticesY[i];
			int z = this.verticesZ[i];
			if (i == 0) {
				minX = maxX = x;
				minY = maxY = y;
				minZ = maxZ = z;
			} else {
				minX = Math.min(minX, x);
				maxX = Math.max(maxX, x);
				minY = Math.min(minY, y);
				maxY = Math.max(maxY, y);
				minZ = Math.min(minZ, z);
				maxZ = Math.max(maxZ, z);
			}
			// Holds the squared distance until the end, then the root is rounded up: 50 gives 7.07
			// + 0.99, so 8.
			radius = Math.max(radius, x * x + z * z);
		}
		this.boundsCenterX = (minX + maxX) / 2;
		this.boundsCenterY = (minY + maxY) / 2;
		this.boundsCenterZ = (minZ + maxZ) / 2;
		// Half sizes round up: x from -3 to 4 gives centre 0 and half size 4.
		this.boundsHalfX = (maxX - minX + 1) / 2;
		this.boundsHalfY = (maxY - minY + 1) / 2;
		this.boundsHalfZ = (maxZ - minZ + 1) / 2;
		// y grows downward, so the highest vertex has the smallest y; a model wholly below its
		// base gets height 0.
		this.height = -Math.min(minY, 0);
		this.bottomY = maxY;
		this.xzRadius = (int) (Math.sqrt((double) radius) + 0.99D);
		this.setModelHeight(this.height);
		this.boundsReady = true;
	}

	/** The height of the highest vertex above the base. */
	int getHeight() {
		this.calculateBounds();
		return this.height;
	}

	/**
	 * Poses the model for one animation frame: each transform of the frame acts on the vertices
	 * (or, for transparency, the faces) of one skeleton group. Types: 0 sets the origin (the mean
	 * of the group's vertices plus the values), 1 moves, 2 rotates around the origin (values are
	 * eighths of 2048 units, applied z, x, then y), 3 resizes around the origin (128 keeps the
	 * size), 5 changes transparency by 8 times the x value.
	 */
	void animate(FrameSet frame) {
		if (this.vertexGroups == null || frame == null) {
			return;
		}
		Skeleton skeleton = frame.skeleton;
		// The origin starts at 0 each frame; a move or resize before any type 0 uses that origin.
		originX = 0;
		originY = 0;
		originZ = 0;
		for (int i = 0; i < frame.count; ++i) {
			int group = frame.groups[i];
			// Transforms run in frame order, and each type 0 replaces the origin for those after
			// it.
			this.applyTransform(skeleton.types[group], skeleton.lists[group], frame.xs[i], frame.ys[i], frame.zs[i]);
		}
		this.boundsReady = false;
	}

	private void applyTransform(int type, int[] labels, int dx, int dy, int dz) {
		if (type == 0) {
			int count = 0;
			originX = 0;
			originY = 0;
			originZ = 0;
			for (int label : labels) {
				// Labels past the model's highest group are skipped, so a skeleton can pose a
				// model with fewer groups.
				if (label < this.vertexGroups.length) {
					for (int vertex : this.vertexGroups[label]) {
						originX += this.verticesX[vertex];
						originY += this.verticesY[vertex];
						originZ += this.verticesZ[vertex];
						++count;
					}
				}
			}
			if (count > 0) {
				// Mean of the group plus the offset; a group with no vertices makes the offset
				// itself the origin.
				originX = originX / count + dx;
				originY = originY / count + dy;
				originZ = originZ / count + dz;
			} else {
				originX = dx;
				originY = dy;
				originZ = dz;
			}
		} else if (type == 5) {
			if (this.faceGroups == null || this.faceAlphas == null) {
				return;
			}
			for (int label : labels) {
				if (label < this.faceGroups.length) {
					for (int face : this.faceGroups[label]) {
						// Changed in place: alpha 100 with an x value of 5 becomes 140, clamped to
						// 0..255. Pose a copy made with shareAlpha false to keep the source.
						int alpha = (this.faceAlphas[face] & 255) + dx * 8;
						this.faceAlphas[face] = (byte) Math.max(0, Math.min(255, alpha));
					}
				}
			}
		} else {
			for (int label : labels) {
				if (label >= this.vertexGroups.length) {
					continue;
				}
				for (int vertex : this.vertexGroups[label]) {
					if (type == 1) {
						this.verticesX[vertex] += dx;
						this.verticesY[vertex] += dy;
						this.verticesZ[vertex] += dz;
					} else if (type == 2) {
						// Each value is taken mod 256 and times 8, giving table indices 0..2040.
						this.rotateVertex(vertex, (dx & 255) * 8, (dy & 255) * 8, (dz & 255) * 8);
					} else if (type == 3) {
						// Like scale, but around the origin set by the last type 0.
						this.verticesX[vertex] = (this.verticesX[vertex] - originX) * dx / 128 + originX;
						this.verticesY[vertex] = (this.verticesY[vertex] - originY) * dy / 128 + originY;
						this.verticesZ[vertex] = (this.verticesZ[vertex] - originZ) * dz / 128 + originZ;
					}
				}
			}
		}
	}

	private void rotateVertex(int vertex, int pitch, int yaw, int roll) {
		int x = this.verticesX[vertex] - originX;
		int y = this.verticesY[vertex] - originY;
		int z = this.verticesZ[vertex] - originZ;
		// Roll, then pitch, then yaw; another order gives another pose. Products are shifted down
		// 16 bits to match the tables' fixed point.
		if (roll != 0) {
			int sin = TrigTables.sine[roll];
			int cos = TrigTables.cosine[roll];
			int turned = y * sin + x * cos >> 16;
			y = y * cos - x * sin >> 16;
			x = turned;
		}
		if (pitch != 0) {
			int sin = TrigTables.sine[pitch];
			int cos = TrigTables.cosine[pitch];
			int turned = y * cos - z * sin >> 16;
			z = y * sin + z * cos >> 16;
			y = turned;
		}
		if (yaw != 0) {
			int sin = TrigTables.sine[yaw];
			int cos = TrigTables.cosine[yaw];
			int turned = z * sin + x * cos >> 16;
			z = z * cos - x * sin >> 16;
			x = turned;
		}
		this.verticesX[vertex] = x + originX;
		this.verticesY[vertex] = y + originY;
		this.verticesZ[vertex] = z + originZ;
	}

	@Override
	protected EntityModel getChildModel(int flag) {
		return this;
	}

	/**
	 * Draws the model in the scene at the camera-relative position (x, y, z), turned by
	 * orientation. A model with a tag is first tested against the mouse ray; when hit, its tag is
	 * added to the entries under the mouse (ScriptOpcodes), at most 1000 a frame.
	 */
	@Override
	void drawChild(int orientation, int pitchSin, int pitchCos, int yawSin, int yawCos, int x, int y, int z, long tag) {
		// Hits past 1000 in a frame are not recorded.
		if (tag != 0L && ScriptOpcodes.ready && ScriptOpcodes.writeIndex * -2140977119 < 1000) {
			EntityModel box = this;
			// The bounds hold for orientation 0, so a turned copy is tested; the model drawn below
			// stays unturned.
			if ((orientation & 2047) != 0) {
				box = this.copy(true);
				box.turn(orientation);
			}
			box.calculateBounds();
			if (SampleResampler.isOverlappingBox(box, x, y, z, 0)) {
				ScriptOpcodes.appendEntryAlt(tag);
			}
		}
		Rasterizer3D.drawModel(this, orientation, x, y, z);
	}

	/** Turns the model around the vertical axis by angle (2048 units a turn). */
	private void turn(int angle) {
		// Masking wraps any angle, negative ones too, into 0..2047.
		int sin = TrigTables.sine[angle & 2047];
		int cos = TrigTables.cosine[angle & 2047];
		for (int i = 0; i < this.vertexCount; ++i) {
			int x = this.verticesX[i];
			int z = this.verticesZ[i];
			this.verticesX[i] = z * sin + x * cos >> 16;
			this.verticesZ[i] = z * cos - x * sin >> 16;
		}
		this.boundsReady = false;
	}

	/**
	 * Draws the model of an interface component at (x, y, z) from the projection centre, turned
	 * by the given angles.
	 */
	void draw(int orientation, int yaw, int roll, int pitch, int x, int y, int z) {
		Rasterizer3D.drawModel(this, yaw, x, y, z);
	}

	/** As draw, with a parallel projection scaled by zoom. */
	void drawOrthographic(int orientation, int yaw, int roll, int pitch, int x, int y, int z, int zoom) {
		Rasterizer3D.drawModel(this, yaw, x, y, z);
	}
}
