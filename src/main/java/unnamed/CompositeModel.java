package unnamed;

/**
 * Model data as read from the model archive, before lighting: vertices, triangles, their HSL
 * colours or textures, render types, priorities, transparency and animation labels. Definitions
 * load parts, merge them (the array constructor), turn, recolour and move them, then light the
 * result into an EntityModel.
 *
 * Coordinates: x east, y down (negative is up), z north; a tile is 128 units. Face render type 0
 * is smooth shaded, 1 flat shaded, 2 and 3 hidden.
 */
public class CompositeModel extends EntityNode {

	int vertexCount;
	int[] verticesX;
	int[] verticesY;
	int[] verticesZ;
	int faceCount;
	int[] indices1;
	int[] indices2;
	int[] indices3;
	/** Null when every face is smooth shaded. */
	byte[] faceRenderTypes;
	/** Null when every face has the model priority. */
	byte[] faceRenderPriorities;
	byte priority;
	/** Null when every face is opaque; 0 opaque up to 255. */
	byte[] faceAlphas;
	/** Animation label of each face, for transparency frames; may be null. */
	int[] faceLabels;
	/** Animation label of each vertex; may be null. */
	int[] vertexLabels;
	short[] faceColors;
	/** Texture id of each face, -1 for none; null when the model has no textured face. */
	short[] faceTextures;
	/** Texture triangle of each textured face, -1 for none; may be null. */
	byte[] textureCoords;
	int textureTriangleCount;
	short[] textureTriangleX;
	short[] textureTriangleY;
	short[] textureTriangleZ;
	/** Ambient light and contrast kept for a model lit later (see prepare). */
	short offsetX;
	short offsetY;

	/** Vertex normals summed over the smooth faces using the vertex; null until computed. */
	int[] normalX;
	int[] normalY;
	int[] normalZ;
	int[] normalCount;
	/** Face normals of the flat shaded faces; null until computed. */
	int[] faceNormalX;
	int[] faceNormalY;
	int[] faceNormalZ;

	/**
	 * Cached result of getChildModel; invalidate clears it.
	 */
	private EntityModel lit;

	CompositeModel() {
	}

	/**
	 * The model with the given id, or null when the archive does not hold it yet or its data
	 * cannot be read.
	 */
	static CompositeModel load(Archive archive, int id, int guard) {
		// Null when the archive does not hold the file yet.
		byte[] data = archive.getFile(id, 0, 1879669853);
		if (data == null) {
			return null;
		}
		try {
			CompositeModel model = new CompositeModel();
			model.decode(data);
			return model;
		} catch (RuntimeException e) {
			return null;
		}
	}

	/**
	 * Reads the model format that keeps its counts in an 18-byte footer: vertex count, face
	 * count (unsigned shorts), texture triangle count, then five flags (face render types, face
	 * priorities or 255 for one per face, face transparency, face labels, vertex labels) as bytes,
	 * and the byte lengths of the x, y and z deltas and of the face index stream (unsigned
	 * shorts).
	 */
	void decode(byte[] data) {
		// Data shorter than 18 bytes gives a negative position, and load turns the throw into
		// null.
		Reader footer = new Reader(data, data.length - 18);
		int vertices = footer.readUnsignedShort();
		int faces = footer.readUnsignedShort();
		int textureTriangles = footer.readUnsignedByte();
		int hasRenderTypes = footer.readUnsignedByte();
		int modelPriority = footer.readUnsignedByte();
		int hasAlphas = footer.readUnsignedByte();
		int hasFaceLabels = footer.readUnsignedByte();
		int hasVertexLabels = footer.readUnsignedByte();
		int xLength = footer.readUnsignedShort();
		int yLength = footer.readUnsignedShort();
		int zLength = footer.readUnsignedShort();
		int indexLength = footer.readUnsignedShort();

		// Sections lie back to back in this order: vertex flags, face types, priorities, face
		// labels, render types, vertex labels, transparency, indices, colours (2 bytes a face),
		// texture triangles (6 bytes each), x, y, z. A section whose flag is off takes no bytes.
		// The z length is not needed because z is last.
		int offset = 0;
		int vertexFlagsOffset = offset;
		offset += vertices;
		int faceTypeOffset = offset;
		offset += faces;
		int priorityOffset = offset;
		// 255 is the only value that means one priority byte per face; any other value is the
		// priority of every face.
		if (modelPriority == 255) {
			offset += faces;
		}
		int faceLabelOffset = offset;
		if (hasFaceLabels == 1) {
			offset += faces;
		}
		int renderTypeOffset = offset;
		if (hasRenderTypes == 1) {
			offset += faces;
		}
		int vertexLabelOffset = offset;
		if (hasVertexLabels == 1) {
			offset += vertices;
		}
		int alphaOffset = offset;
		if (hasAlphas == 1) {
			offset += faces;
		}
		int indexOffset = offset;
		offset += indexLength;
		int colorOffset = offset;
		offset += faces * 2;
		int textureTriangleOffset = offset;
		offset += textureTriangles * 6;
		int xOffset = offset;
		offset += xLength;
		int yOffset = offset;
		offset += yLength;
		int zOffset = offset;

		this.vertexCount = vertices;
		this.faceCount = faces;
		this.textureTriangleCount = textureTriangles;
		this.verticesX = new int[vertices];
		this.verticesY = new int[vertices];
		this.verticesZ = new int[vertices];
		this.indices1 = new int[faces];
		this.indices2 = new int[faces];
		this.indices3 = new int[faces];
		if (textureTriangles > 0) {
			this.textureTriangleX = new short[textureTriangles];
			this.textureTriangleY = new short[textureTriangles];
			this.textureTriangleZ = new short[textureTriangles];
		}
		if (hasVertexLabels == 1) {
			this.vertexLabels = new int[vertices];
		}
		if (hasRenderTypes == 1) {
			// Texture arrays are read only with render types; they are dropped below if no face
			// turns out to be textured.
			this.faceRenderTypes = new byte[faces];
			this.textureCoords = new byte[faces];
			this.faceTextures = new short[faces];
		}
		if (modelPriority == 255) {
			this.faceRenderPriorities = new byte[faces];
		} else {
			this.priority = (byte) modelPriority;
		}
		if (hasAlphas == 1) {
			this.faceAlphas = new byte[faces];
		}
		if (hasFaceLabels == 1) {
			this.faceLabels = new int[faces];
		}
		this.faceColors = new short[faces];

		// Vertices: a flag byte per vertex says which axes change; the changes are signed smarts
		// added to the previous vertex.
		Reader flags = new Reader(data, vertexFlagsOffset);
		Reader xs = new Reader(data, xOffset);
		Reader ys = new Reader(data, yOffset);
		Reader zs = new Reader(data, zOffset);
		Reader labels = new Reader(data, vertexLabelOffset);
		// Deltas build on the previous vertex, starting from (0, 0, 0). An axis whose flag bit is
		// clear keeps its last value.
		int x = 0;
		int y = 0;
		int z = 0;
		for (int i = 0; i < vertices; ++i) {
			int flag = flags.readUnsignedByte();
			if ((flag & 1) != 0) {
				x += xs.readSignedSmart();
			}
			if ((flag & 2) != 0) {
				y += ys.readSignedSmart();
			}
			if ((flag & 4) != 0) {
				z += zs.readSignedSmart();
			}
			this.verticesX[i] = x;
			this.verticesY[i] = y;
			this.verticesZ[i] = z;
			if (hasVertexLabels == 1) {
				this.vertexLabels[i] = labels.readUnsignedByte();
			}
		}

		// Faces: colour, then render type (bit 0 flat, bit 1 textured with the texture triangle
		// above bit 1), priority, transparency and label.
		Reader colors = new Reader(data, colorOffset);
		Reader renderTypes = new Reader(data, renderTypeOffset);
		Reader priorities = new Reader(data, priorityOffset);
		Reader alphas = new Reader(data, alphaOffset);
		Reader faceLabelReader = new Reader(data, faceLabelOffset);
		boolean textured = false;
		for (int i = 0; i < faces; ++i) {
			this.faceColors[i] = (short) colors.readUnsignedShort();
			if (hasRenderTypes == 1) {
				int type = renderTypes.readUnsignedByte();
				// Only 0 or 1 is stored as render type; the texture bits go to textureCoords and
				// faceTextures instead.
				if ((type & 1) == 1) {
					this.faceRenderTypes[i] = 1;
				}
				if ((type & 2) == 2) {
					this.textureCoords[i] = (byte) (type >> 2);
					// A textured face stores its texture id in the colour field. The colour
					// becomes 127, and light uses the shade alone for it.
					this.faceTextures[i] = this.faceColors[i];
					this.faceColors[i] = 127;
					textured = true;
				} else {
					// A face without a texture gets -1 in both arrays, the value the merge and
					// light test for.
					this.textureCoords[i] = -1;
					this.faceTextures[i] = -1;
				}
			}
			if (modelPriority == 255) {
				this.faceRenderPriorities[i] = (byte) priorities.readUnsignedByte();
			}
			if (hasAlphas == 1) {
				this.faceAlphas[i] = (byte) alphas.readUnsignedByte();
			}
			if (hasFaceLabels == 1) {
				this.faceLabels[i] = faceLabelReader.readUnsignedByte();
			}
		}
		if (!textured) {
			this.faceTextures = null;
			this.textureCoords = null;
		}

		// Face indices: type 1 gives three new corners, 2 keeps the first and last corner of the
		// previous face, 3 keeps its last and second, 4 swaps its first two; each new corner is a
		// signed smart added to the last corner read.
		Reader indices = new Reader(data, indexOffset);
		Reader types = new Reader(data, faceTypeOffset);
		// Corners carry over from face to face, so faces must be read in order. Example: type 1
		// with smarts 10, 2, 3 gives (10, 12, 15); then type 2 with smart 5 gives (10, 15, 20).
		// Any other type repeats the previous face and reads no index.
		int a = 0;
		int b = 0;
		int c = 0;
		int last = 0;
		for (int i = 0; i < faces; ++i) {
			int type = types.readUnsignedByte();
			if (type == 1) {
				a = indices.readSignedSmart() + last;
				b = indices.readSignedSmart() + a;
				c = indices.readSignedSmart() + b;
				last = c;
			} else if (type == 2) {
				b = c;
				c = indices.readSignedSmart() + last;
				last = c;
			} else if (type == 3) {
				a = c;
				c = indices.readSignedSmart() + last;
				last = c;
			} else if (type == 4) {
				int swap = a;
				a = b;
				b = swap;
				c = indices.readSignedSmart() + last;
				last = c;
			}
			this.indices1[i] = a;
			this.indices2[i] = b;
			this.indices3[i] = c;
		}

		Reader triangles = new Reader(data, textureTriangleOffset);
		for (int i = 0; i < textureTriangles; ++i) {
			this.textureTriangleX[i] = (short) triangles.readUnsignedShort();
			this.textureTriangleY[i] = (short) triangles.readUnsignedShort();
			this.textureTriangleZ[i] = (short) triangles.readUnsignedShort();
		}
	}

	/** Merges the first count parts into one model; null parts are skipped. */
	CompositeModel(CompositeModel[] models, int count) {
		boolean renderTypes = false;
		boolean priorities = false;
		boolean alphas = false;
		boolean faceLabels = false;
		boolean textures = false;
		boolean coords = false;
		// -1 cannot be a single decoded priority, because 255 always means per-face priorities.
		this.priority = -1;
		for (int i = 0; i < count; ++i) {
			CompositeModel part = models[i];
			if (part == null) {
				continue;
			}
			this.vertexCount += part.vertexCount;
			this.faceCount += part.faceCount;
			this.textureTriangleCount += part.textureTriangleCount;
			renderTypes |= part.faceRenderTypes != null;
			alphas |= part.faceAlphas != null;
			faceLabels |= part.faceLabels != null;
			textures |= part.faceTextures != null;
			coords |= part.textureCoords != null;
			// Per-face priorities are needed when any part has them or two parts disagree;
			// otherwise the shared priority is kept.
			if (part.faceRenderPriorities != null) {
				priorities = true;
			} else if (this.priority == -1) {
				this.priority = part.priority;
			} else if (this.priority != part.priority) {
				priorities = true;
			}
		}
		this.verticesX = new int[this.vertexCount];
		this.verticesY = new int[this.vertexCount];
		this.verticesZ = new int[this.vertexCount];
		// Always allocated; parts without labels leave 0.
		this.vertexLabels = new int[this.vertexCount];
		this.indices1 = new int[this.faceCount];
		this.indices2 = new int[this.faceCount];
		this.indices3 = new int[this.faceCount];
		this.faceColors = new short[this.faceCount];
		if (renderTypes) {
			this.faceRenderTypes = new byte[this.faceCount];
		}
		if (priorities) {
			this.faceRenderPriorities = new byte[this.faceCount];
		}
		if (alphas) {
			this.faceAlphas = new byte[this.faceCount];
		}
		if (faceLabels) {
			this.faceLabels = new int[this.faceCount];
		}
		if (textures) {
			this.faceTextures = new short[this.faceCount];
		}
		if (coords) {
			this.textureCoords = new byte[this.faceCount];
		}
		if (this.textureTriangleCount > 0) {
			this.textureTriangleX = new short[this.textureTriangleCount];
			this.textureTriangleY = new short[this.textureTriangleCount];
			this.textureTriangleZ = new short[this.textureTriangleCount];
		}
		int vertexBase = 0;
		int faceBase = 0;
		int triangleBase = 0;
		for (int i = 0; i < count; ++i) {
			CompositeModel part = models[i];
			if (part == null) {
				continue;
			}
			for (int v = 0; v < part.vertexCount; ++v) {
				this.verticesX[vertexBase + v] = part.verticesX[v];
				this.verticesY[vertexBase + v] = part.verticesY[v];
				this.verticesZ[vertexBase + v] = part.verticesZ[v];
				if (part.vertexLabels != null) {
					this.vertexLabels[vertexBase + v] = part.vertexLabels[v];
				}
			}
			for (int f = 0; f < part.faceCount; ++f) {
				int face = faceBase + f;
				// Part indices are shifted past the vertices of earlier parts: with parts of 10
				// and 6 vertices, the second part's vertex 0 becomes 10.
				this.indices1[face] = part.indices1[f] + vertexBase;
				this.indices2[face] = part.indices2[f] + vertexBase;
				this.indices3[face] = part.indices3[f] + vertexBase;
				this.faceColors[face] = part.faceColors[f];
				if (renderTypes && part.faceRenderTypes != null) {
					this.faceRenderTypes[face] = part.faceRenderTypes[f];
				}
				if (priorities) {
					// Parts without their own priorities give every face their model priority.
					this.faceRenderPriorities[face] = part.faceRenderPriorities != null ? part.faceRenderPriorities[f] : part.priority;
				}
				if (alphas && part.faceAlphas != null) {
					this.faceAlphas[face] = part.faceAlphas[f];
				}
				if (faceLabels && part.faceLabels != null) {
					this.faceLabels[face] = part.faceLabels[f];
				}
				if (textures) {
					this.faceTextures[face] = part.faceTextures != null ? part.faceTextures[f] : -1;
				}
				if (coords) {
					byte coord = part.textureCoords != null ? part.textureCoords[f] : -1;
					// Texture triangle numbers are shifted past the triangles of earlier parts; -1
					// stays -1.
					this.textureCoords[face] = coord == -1 ? -1 : (byte) (coord + triangleBase);
				}
			}
			for (int t = 0; t < part.textureTriangleCount; ++t) {
				// Texture triangles hold vertex indices, so they shift by vertexBase like the
				// faces.
				this.textureTriangleX[triangleBase + t] = (short) (part.textureTriangleX[t] + vertexBase);
				this.textureTriangleY[triangleBase + t] = (short) (part.textureTriangleY[t] + vertexBase);
				this.textureTriangleZ[triangleBase + t] = (short) (part.textureTriangleZ[t] + vertexBase);
			}
			vertexBase += part.vertexCount;
			faceBase += part.faceCount;
			triangleBase += part.textureTriangleCount;
		}
	}

	/**
	 * A copy of source for the next steps of a definition: the vertices are shared only when
	 * shareVertices is set (no turn, resize or move follows), the colours when shareColors is set
	 * (no recolour follows), the textures when shareTextures is set; transparency is shared when
	 * shareAlphas is set.
	 */
	CompositeModel(CompositeModel source, boolean shareVertices, boolean shareColors, boolean shareTextures, boolean shareAlphas) {
		this.vertexCount = source.vertexCount;
		this.faceCount = source.faceCount;
		this.textureTriangleCount = source.textureTriangleCount;
		// Shared arrays are also changed in source by any later edit, so share only what stays
		// untouched.
		if (shareVertices) {
			this.verticesX = source.verticesX;
			this.verticesY = source.verticesY;
			this.verticesZ = source.verticesZ;
		} else {
			this.verticesX = source.verticesX.clone();
			this.verticesY = source.verticesY.clone();
			this.verticesZ = source.verticesZ.clone();
		}
		this.faceColors = shareColors ? source.faceColors : source.faceColors.clone();
		if (shareTextures || source.faceTextures == null) {
			this.faceTextures = source.faceTextures;
		} else {
			this.faceTextures = source.faceTextures.clone();
		}
		if (shareAlphas || source.faceAlphas == null) {
			this.faceAlphas = source.faceAlphas;
		} else {
			this.faceAlphas = source.faceAlphas.clone();
		}
		// Labels, faces, priorities and texture triangles are always shared; no method here writes
		// them after decode.
		this.vertexLabels = source.vertexLabels;
		this.faceLabels = source.faceLabels;
		this.faceRenderTypes = source.faceRenderTypes;
		this.indices1 = source.indices1;
		this.indices2 = source.indices2;
		this.indices3 = source.indices3;
		this.faceRenderPriorities = source.faceRenderPriorities;
		this.priority = source.priority;
		this.textureCoords = source.textureCoords;
		this.textureTriangleX = source.textureTriangleX;
		this.textureTriangleY = source.textureTriangleY;
		this.textureTriangleZ = source.textureTriangleZ;
		this.offsetX = source.offsetX;
		this.offsetY = source.offsetY;
		// Shared normals are never written in place: invalidate drops this model's references, and
		// prepare makes new arrays.
		this.normalX = source.normalX;
		this.normalY = source.normalY;
		this.normalZ = source.normalZ;
		this.normalCount = source.normalCount;
		this.faceNormalX = source.faceNormalX;
		this.faceNormalY = source.faceNormalY;
		this.faceNormalZ = source.faceNormalZ;
	}

	/** A copy with its own vertices, sharing everything else, for a model contoured per placement. */
	CompositeModel copy() {
		return new CompositeModel(this, false, true, true, true);
	}

	/** Mirrors the model front to back (z becomes -z), keeping the faces turned outwards. */
	void mirror() {
		for (int i = 0; i < this.vertexCount; ++i) {
			this.verticesZ[i] = -this.verticesZ[i];
		}
		// Swapping the first and third corners reverses the winding, so the face normals from
		// prepare still point outwards.
		for (int i = 0; i < this.faceCount; ++i) {
			int swap = this.indices1[i];
			this.indices1[i] = this.indices3[i];
			this.indices3[i] = swap;
		}
		this.invalidate();
	}

	/** Turns the model a quarter turn: (x, z) becomes (z, -x). */
	void rotate90() {
		for (int i = 0; i < this.vertexCount; ++i) {
			// Example: (100, y, 0) becomes (0, y, -100).
			int x = this.verticesX[i];
			this.verticesX[i] = this.verticesZ[i];
			this.verticesZ[i] = -x;
		}
		this.invalidate();
	}

	/** Turns the model half a turn. */
	void rotate180() {
		for (int i = 0; i < this.vertexCount; ++i) {
			this.verticesX[i] = -this.verticesX[i];
			this.verticesZ[i] = -this.verticesZ[i];
		}
		this.invalidate();
	}

	/** Turns the model three quarter turns: (x, z) becomes (-z, x). */
	void rotate270() {
		for (int i = 0; i < this.vertexCount; ++i) {
			// Example: (100, y, 0) becomes (0, y, 100).
			int z = this.verticesZ[i];
			this.verticesZ[i] = this.verticesX[i];
			this.verticesX[i] = -z;
		}
		this.invalidate();
	}

	/**
	 * Turns the model around the vertical axis by angle (2048 units a turn); 256 is the eighth of
	 * a turn that sets diagonal wall decorations across their tile.
	 */
	void scale(int angle) {
		// The mask wraps any angle into 0 to 2047: -512 gives 1536.
		int sin = TrigTables.sine[angle & 2047];
		int cos = TrigTables.cosine[angle & 2047];
		for (int i = 0; i < this.vertexCount; ++i) {
			int x = this.verticesX[i];
			int z = this.verticesZ[i];
			// The shift by 16 treats table entries as fractions of 65536.
			this.verticesX[i] = x * cos + z * sin >> 16;
			this.verticesZ[i] = z * cos - x * sin >> 16;
		}
		this.invalidate();
	}

	/** Moves every vertex by (x, y, z). */
	void translate(int x, int y, int z) {
		for (int i = 0; i < this.vertexCount; ++i) {
			this.verticesX[i] += x;
			this.verticesY[i] += y;
			this.verticesZ[i] += z;
		}
		this.invalidate();
	}

	/** Resizes the model by x/128, y/128 and z/128 along the three axes. */
	void light(int x, int y, int z) {
		for (int i = 0; i < this.vertexCount; ++i) {
			// 128 keeps the size. Division truncates toward 0: with 64, 101 becomes 50 and -101
			// becomes -50.
			this.verticesX[i] = this.verticesX[i] * x / 128;
			this.verticesY[i] = this.verticesY[i] * y / 128;
			this.verticesZ[i] = this.verticesZ[i] * z / 128;
		}
		this.invalidate();
	}

	/** Replaces the HSL colour from by to on every face. */
	void recolor(short from, short to) {
		for (int i = 0; i < this.faceCount; ++i) {
			if (this.faceColors[i] == from) {
				this.faceColors[i] = to;
			}
		}
	}

	/** Replaces the texture from by to on every face. */
	void retexture(short from, short to) {
		// A model with no textured face has nothing to replace.
		if (this.faceTextures == null) {
			return;
		}
		for (int i = 0; i < this.faceCount; ++i) {
			if (this.faceTextures[i] == from) {
				this.faceTextures[i] = to;
			}
		}
	}

	/**
	 * Contours a copy of the model to the ground below it: heights are the corner heights of the
	 * plane, (x, z) the fine position of the model and y the height it was placed at. Contour 0
	 * moves every vertex by the ground under it; a positive contour moves vertices less the higher
	 * they are, not at all from contour / 256 of the model height up. The model itself is returned
	 * when it stands on flat ground or reaches outside heights.
	 */
	CompositeModel applyTransform(int[][] heights, int x, int y, int z, boolean copy, int contour) {
		int radius = 0;
		int minY = 0;
		for (int i = 0; i < this.vertexCount; ++i) {
			int dx = this.verticesX[i];
			int dz = this.verticesZ[i];
			// Radius is the horizontal reach plus 1. minY stays at or below 0, so -minY is the
			// height above the origin (y is down).
			radius = Math.max(radius, (int) Math.sqrt((double) (dx * dx + dz * dz)) + 1);
			minY = Math.min(minY, this.verticesY[i]);
		}
		// Flat ground, or a model reaching outside heights, is returned unchanged even when copy
		// is set.
		if (!needsContour(heights, x, y, z, radius)) {
			return this;
		}
		CompositeModel model = copy ? this.copy() : this;
		// Reads the vertices of this model and writes the heights of model. With copy set, the
		// copy's own cloned heights keep a vertex that isn't moved at its old value.
		contour(heights, x, y, z, contour, -minY, this.vertexCount, this.verticesX, this.verticesY, this.verticesZ, model.verticesY);
		model.invalidate();
		return model;
	}

	/**
	 * Whether a model of the given radius at fine (x, z), placed at height y, lies inside heights
	 * and over ground that isn't flat at y.
	 */
	static boolean needsContour(int[][] heights, int x, int y, int z, int radius) {
		int left = x - radius;
		int right = x + radius;
		int top = z - radius;
		int bottom = z + radius;
		// The +128 keeps the corner to the east and south of the last tile inside heights, as
		// groundHeight needs. Example: x 200, radius 50 spans tiles 1 to 2.
		if (left < 0 || (right + 128 >> 7) >= heights.length || top < 0 || (bottom + 128 >> 7) >= heights[0].length) {
			return false;
		}
		left >>= 7;
		right = right + 127 >> 7;
		top >>= 7;
		bottom = bottom + 127 >> 7;
		// Only the four corners of the covered tile rectangle are compared with y.
		return heights[left][top] != y || heights[right][top] != y || heights[left][bottom] != y || heights[right][bottom] != y;
	}

	/** Writes to targetY the vertex heights contoured as applyTransform describes. */
	static void contour(int[][] heights, int x, int y, int z, int contour, int modelHeight, int count, int[] verticesX,
			int[] verticesY, int[] verticesZ, int[] targetY) {
		for (int i = 0; i < count; ++i) {
			// Ground is taken relative to the placement height, so a vertex moves by the
			// difference.
			int ground = groundHeight(heights, verticesX[i] + x, verticesZ[i] + z) - y;
			if (contour == 0) {
				targetY[i] = verticesY[i] + ground;
			} else if (modelHeight > 0) {
				// Height above the base as a fraction of 65536. contour 256 gives a limit of
				// 65536, the whole model. Example: model height 100, contour 128 (limit 32768); a
				// vertex at y -25 has ratio 16384 and moves by half the ground; one at -60 (ratio
				// 39321) is not moved.
				int ratio = (-verticesY[i] << 16) / modelHeight;
				int limit = contour << 8;
				if (ratio < limit) {
					targetY[i] = verticesY[i] + ground * (limit - ratio) / limit;
				}
			}
		}
	}

	/** The ground height at a fine position, blended from the four corners of its tile. */
	static int groundHeight(int[][] heights, int x, int z) {
		int tileX = x >> 7;
		int tileZ = z >> 7;
		int fracX = x & 127;
		int fracZ = z & 127;
		// Blends across x, then across z. Example: x 192 is tile 1 at fraction 64, so corners of 0
		// and 100 give 50.
		int north = heights[tileX][tileZ] * (128 - fracX) + heights[tileX + 1][tileZ] * fracX >> 7;
		int south = heights[tileX][tileZ + 1] * (128 - fracX) + heights[tileX + 1][tileZ + 1] * fracX >> 7;
		return north * (128 - fracZ) + south * fracZ >> 7;
	}

	/**
	 * prepare tests only normalX, so clearing it and faceNormalX forces a full recompute; the
	 * other normal arrays are replaced there.
	 */
	private void invalidate() {
		this.normalX = null;
		this.faceNormalX = null;
		this.lit = null;
	}

	/**
	 * Computes the vertex normals of the smooth faces and the face normals of the flat faces,
	 * once, for the lighting that follows.
	 */
	void prepare() {
		if (this.normalX != null) {
			return;
		}
		this.normalX = new int[this.vertexCount];
		this.normalY = new int[this.vertexCount];
		this.normalZ = new int[this.vertexCount];
		this.normalCount = new int[this.vertexCount];
		this.faceNormalX = new int[this.faceCount];
		this.faceNormalY = new int[this.faceCount];
		this.faceNormalZ = new int[this.faceCount];
		for (int i = 0; i < this.faceCount; ++i) {
			int a = this.indices1[i];
			int b = this.indices2[i];
			int c = this.indices3[i];
			int abX = this.verticesX[b] - this.verticesX[a];
			int abY = this.verticesY[b] - this.verticesY[a];
			int abZ = this.verticesZ[b] - this.verticesZ[a];
			int acX = this.verticesX[c] - this.verticesX[a];
			int acY = this.verticesY[c] - this.verticesY[a];
			int acZ = this.verticesZ[c] - this.verticesZ[a];
			int nx = abY * acZ - acY * abZ;
			int ny = abZ * acX - acZ * abX;
			int nz = abX * acY - acX * abY;
			// Halving until every part is within 8192 keeps the squared sum below 3 * 8192 * 8192,
			// about 201 million, inside an int.
			while (nx > 8192 || ny > 8192 || nz > 8192 || nx < -8192 || ny < -8192 || nz < -8192) {
				nx >>= 1;
				ny >>= 1;
				nz >>= 1;
			}
			int length = (int) Math.sqrt((double) (nx * nx + ny * ny + nz * nz));
			// A degenerate face has length 0; using 1 leaves its normal at 0 instead of dividing
			// by zero.
			if (length <= 0) {
				length = 1;
			}
			// Normals are scaled to length 256.
			nx = nx * 256 / length;
			ny = ny * 256 / length;
			nz = nz * 256 / length;
			int type = this.faceRenderTypes == null ? 0 : this.faceRenderTypes[i];
			// Hidden faces (types 2 and 3) get neither kind of normal.
			if (type == 0) {
				for (int corner : new int[] { a, b, c }) {
					this.normalX[corner] += nx;
					this.normalY[corner] += ny;
					this.normalZ[corner] += nz;
					++this.normalCount[corner];
				}
			} else if (type == 1) {
				this.faceNormalX[i] = nx;
				this.faceNormalY[i] = ny;
				this.faceNormalZ[i] = nz;
			}
		}
	}

	/**
	 * Lights the model with the ambient level, the contrast and the light direction (x, y, z),
	 * giving every corner of every face its shaded HSL colour (lightness only for textured faces).
	 * A flat face takes one colour for its three corners; hidden faces get -2.
	 */
	EntityModel light(int ambient, int contrast, int x, int y, int z) {
		this.prepare();
		int lightLength = (int) Math.sqrt((double) (x * x + y * y + z * z));
		// With getModel's values, the light length is sqrt(4300), which is 65, and the magnitude
		// is 850 * 65 >> 8 = 215.
		int magnitude = contrast * lightLength >> 8;
		if (magnitude <= 0) {
			magnitude = 1;
		}
		EntityModel model = new EntityModel(this);
		for (int i = 0; i < this.faceCount; ++i) {
			int type = this.faceRenderTypes == null ? 0 : this.faceRenderTypes[i];
			int alpha = this.faceAlphas == null ? 0 : this.faceAlphas[i] & 255;
			int texture = this.faceTextures == null ? -1 : this.faceTextures[i];
			// Alpha 255 is fully transparent.
			if (type >= 2 || alpha == 255) {
				// Faces of render type 2 and 3 and fully transparent faces are not drawn.
				model.faceColors3[i] = -2;
				continue;
			}
			int color = this.faceColors[i] & 65535;
			if (type == 1) {
				// Flat faces divide by 1.5 times the magnitude (322 for 215), so they shade less
				// strongly than smooth ones.
				int shade = ambient + (x * this.faceNormalX[i] + y * this.faceNormalY[i] + z * this.faceNormalZ[i]) / (magnitude + magnitude / 2);
				model.faceColors1[i] = texture == -1 ? shadeColor(color, shade) : clampLightness(shade);
				// -1 marks a flat face whose single colour is in faceColors1.
				model.faceColors3[i] = -1;
			} else {
				model.faceColors1[i] = this.shadeCorner(this.indices1[i], color, texture, ambient, magnitude, x, y, z);
				model.faceColors2[i] = this.shadeCorner(this.indices2[i], color, texture, ambient, magnitude, x, y, z);
				model.faceColors3[i] = this.shadeCorner(this.indices3[i], color, texture, ambient, magnitude, x, y, z);
			}
		}
		// Its height, which copies keep and EntityNode.drawChild hands to the entity drawn with it.
		model.calculateBounds();
		return model;
	}

	private int shadeCorner(int vertex, int color, int texture, int ambient, int magnitude, int x, int y, int z) {
		// Only smooth faces reach here, so the count is at least 1; the max only guards the
		// division. Dividing by the count turns the summed normals into their average.
		int count = Math.max(1, this.normalCount[vertex]);
		int shade = ambient + (x * this.normalX[vertex] + y * this.normalY[vertex] + z * this.normalZ[vertex]) / (magnitude * count);
		return texture == -1 ? shadeColor(color, shade) : clampLightness(shade);
	}

	/** The HSL colour with its lightness scaled by shade / 128 and kept within 2 to 126. */
	static int shadeColor(int color, int shade) {
		// A shade of 128 keeps the lightness. Example: lightness 100 with shade 64 gives 50.
		int lightness = (color & 127) * shade >> 7;
		if (lightness < 2) {
			lightness = 2;
		} else if (lightness > 126) {
			lightness = 126;
		}
		// 65408 keeps every bit above the 7 lightness bits, so hue and saturation are unchanged.
		return (color & 65408) + lightness;
	}

	/** A lightness for textured faces, kept within 2 to 126. */
	static int clampLightness(int shade) {
		if (shade < 2) {
			return 2;
		}
		return shade > 126 ? 126 : shade;
	}

	/**
	 * A model kept unlit in the scene (see SceneTile.getRenderable) is lit on first use with the
	 * ambient light and contrast stored in offsetX and offsetY.
	 */
	@Override
	protected EntityModel getChildModel(int flag) {
		if (this.lit == null) {
			// This light direction (-50, -10, -50) differs from the one getModel uses.
			this.lit = this.light(this.offsetX, this.offsetY, -50, -10, -50);
		}
		return this.lit;
	}

	/** Sequential reads of bytes, shorts and signed smarts from the model data. */
	private static final class Reader {
		private final byte[] data;
		private int position;

		Reader(byte[] data, int position) {
			this.data = data;
			this.position = position;
		}

		int readUnsignedByte() {
			return this.data[this.position++] & 255;
		}

		int readUnsignedShort() {
			this.position += 2;
			// Big-endian: the high byte comes first.
			return ((this.data[this.position - 2] & 255) << 8) + (this.data[this.position - 1] & 255);
		}

		/** One byte for -64 to 63, two bytes (top bit set) for -16384 to 16383. */
		int readSignedSmart() {
			int peek = this.data[this.position] & 255;
			// Example: byte 64 reads as 0; bytes 128, 0 read as -16384 and 255, 255 as 16383.
			return peek < 128 ? this.readUnsignedByte() - 64 : this.readUnsignedShort() - 49152;
		}
	}
}
