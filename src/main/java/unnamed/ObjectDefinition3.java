/*
 * Decodes a definition from an opcode stream into a model id, an animation id, scale, rotation,
 * lighting and recolor and retexture pairs, then builds posed models from it. On a cache miss, the
 * static loaders fetch the bytes from configArchive group 13 and run readDefinitionData, which
 * hands each opcode to decodeOpcode until a zero. They cache the result even when no bytes exist.
 * The model getters reuse a lit base model from modelCache by cacheKey, build it from modelArchive
 * on a miss, then animate or copy, scale and rotate the result.
 */
package unnamed;

public class ObjectDefinition3 extends Definition {

	/**
	 * Paired index by index with recolorTo: opcode 40 allocates both at one length, and each
	 * getter calls recolor with recolorFrom[i] and recolorTo[i].
	 */
	short[]	recolorTo;
	short[]	recolorFrom;
	/**
	 * Paired with textureTo in the same way by opcode 41; the getters apply these retexture pairs
	 * after all recolor pairs.
	 */
	short[]	textureFrom;
	short[]	textureTo;

	// int fields hold their values multiplied by a constant and are decoded where read
	int		modelIndex;
	public int	animIndex;

	/**
	 * Multiplied back by a constant and compared against 90, 180 and 270, which give one, two or
	 * three rotate90 calls; any other nonzero value gives no turn.
	 */
	int		rotation;
	/**
	 * Scaling is skipped only when the read-back values of both resizeX and resizeY are 128;
	 * resizeX is passed for both the first and third scale axis.
	 */
	int		resizeY;
	int		resizeX;
	int		ambient;
	int		contrast;

	/**
	 * objectCache is keyed by the raw definition id, modelCache by cacheKey times a constant; both
	 * are static, so every definition and loader sees the same entries.
	 */
	static NodeCache	objectCache	= new NodeCache(64);
	static NodeCache	modelCache	= new NodeCache(30);

	/**
	 * Set by a loader as the id times a constant and multiplied again at each modelCache access,
	 * so definitions whose products match share one cached lit model.
	 */
	int		cacheKey;
	public static Archive		modelArchive;
	/**
	 * Read by the loaders through getFile on group 13 with the definition id, so it has to be
	 * assigned before the first cache miss.
	 */
	public static Archive		configArchive;

	/**
	 * Empties both shared caches, so later loads decode definitions and rebuild lit models from
	 * the archives again.
	 */
	public static void clearCacheEntries(){
		objectCache.clear();
		modelCache.clear();
	}

	/**
	 * Same two clear calls as clearCacheEntries.
	 */
	public static void clearCaches(){
		objectCache.clear();
		modelCache.clear();
	}

	/**
	 * Also identical to clearCacheEntries.
	 */
	public static void clearCachePools(){
		objectCache.clear();
		modelCache.clear();
	}

	/**
	 * Reads opcode bytes until a zero and passes each to decodeOpcode with a guard above its
	 * threshold, so no check there fires. An opcode decodeOpcode does not list consumes no
	 * payload, so the bytes after it are read as the next opcode.
	 */
	void readOpcodes(ByteBuffer buffer) {
		while(true) {
			int opcode = buffer.readUnsignedByte((byte) 104);
			
			if(opcode == 0) {
				break;
			}
			
			this.decodeOpcode(buffer, opcode, 1944726766);
		}
	}

	/**
	 * Same loop as readOpcodes; its guard value also exceeds decodeOpcode's threshold.
	 */
	void readAllOpcodes(ByteBuffer buffer) {
		while(true) {
			int opcode = buffer.readUnsignedByte((byte) 107);
			
			if(opcode == 0) {
				break;
			}
			
			this.decodeOpcode(buffer, opcode, 1923409175);
		}
	}

	/**
	 * Reads one opcode's payload and stores it in the matching field after multiplying by that
	 * field's constant. Opcodes 1, 2, 4, 5 and 6 read an unsigned short, 7 and 8 an unsigned byte,
	 * and 40 and 41 a count byte followed by that many pairs of shorts, so opcode 40 with count 2
	 * takes 1 + 8 bytes. A guard at or below 1683792491 throws, except that opcode 4 has no check
	 * and 40 and 41 return before reading.
	 */
	void decodeOpcode(ByteBuffer buffer, int opcode, int guard) {
		try {
			if (1 == opcode) {
				if(guard <= 1683792491) throw new IllegalStateException();
				
				this.modelIndex = 816914777 * buffer.readUnsignedShort((byte) -85);
			} else if (opcode == 2) {
				if(guard <= 1683792491) throw new IllegalStateException();
				
				this.animIndex = -1798113267 * buffer.readUnsignedShort((byte) -81);
			} else if (opcode == 4) {
				this.resizeX = 611186573 * buffer.readUnsignedShort((byte) -85);
			} else if (opcode == 5) {
				if(guard <= 1683792491) throw new IllegalStateException();
				
				this.resizeY = buffer.readUnsignedShort((byte) -56) * -328214517;
			} else if (6 == opcode) {
				if(guard <= 1683792491) throw new IllegalStateException();
				
				this.rotation = buffer.readUnsignedShort((byte) -100) * 864359315;
			} else if (7 == opcode) {
				if(guard <= 1683792491) throw new IllegalStateException();
				
				this.ambient = buffer.readUnsignedByte((byte) 97) * -1542219639;
			} else if (8 == opcode) {
				if(guard <= 1683792491) throw new IllegalStateException();
				
				this.contrast = buffer.readUnsignedByte((byte) 15) * -857528847;
			} else if (40 == opcode) {
				if(guard <= 1683792491) return;
				
				// The count ranges from 0 to 255; 0 leaves empty arrays that the getters' loops
				// skip, and a repeated opcode 40 replaces the earlier arrays rather than adding to
				// them.
				int count = buffer.readUnsignedByte((byte) 65);
				this.recolorFrom = new short[count];
				this.recolorTo = new short[count];
				for (int idx = 0; idx < count; ++idx) {
					if(guard <= 1683792491) throw new IllegalStateException();
					
					// The cast keeps the low 16 bits, so values from 32768 up are held as negative
					// shorts.
					this.recolorFrom[idx] = (short) buffer.readUnsignedShort((byte) -38);
					this.recolorTo[idx] = (short) buffer.readUnsignedShort((byte) -90);
				}
			} else if (41 == opcode) {
				if(guard <= 1683792491) return;
				
				int count = buffer.readUnsignedByte((byte) 57);
				this.textureFrom = new short[count];
				this.textureTo = new short[count];
				for (int idx = 0; idx < count; ++idx) {
					if(guard <= 1683792491) throw new IllegalStateException();
					
					this.textureFrom[idx] = (short) buffer.readUnsignedShort((byte) -41);
					this.textureTo[idx] = (short) buffer.readUnsignedShort((byte) -62);
				}
			}

		} catch (RuntimeException ex) {
			throw ExceptionWrapper.wrapException(ex, "io.q(" + ')');
		}
	}

	/**
	 * Stores the default animation and scale values in their multiplied form and zeroes rotation
	 * and lighting; modelIndex and cacheKey stay 0 and the four arrays stay null until opcodes or
	 * a loader set them.
	 */
	ObjectDefinition3()
	{
		super();
		try
		{
			this.animIndex = 1798113267;
			this.resizeX = 922470016;
			this.resizeY = 938214784;
			this.rotation = 0;
			this.ambient = 0;
			this.contrast = 0;
		}
		catch (RuntimeException ex)
		{
			throw ExceptionWrapper.wrapException(ex, "io.<init>(" + ')');
		}
	}

	/**
	 * The decoding loop used by the loaders: each passes a guard above -892566509, so the check on
	 * the terminating zero does not fire, and any decoding exception is rethrown wrapped with this
	 * method's tag.
	 */
	void readDefinitionData(ByteBuffer buffer, int guard) {
		try {
			while(true) {
				int opcode = buffer.readUnsignedByte((byte) 116);
				if(opcode == 0) {
					if(guard <= -892566509) throw new IllegalStateException();
					break;
				}

				this.decodeOpcode(buffer, opcode, 2099681848);
			}

		} catch (RuntimeException ex) {
			throw ExceptionWrapper.wrapException(ex, "io.f(" + ')');
		}
	}

	/**
	 * Decodes one opcode with the same payload sizes and field constants as decodeOpcode, without
	 * guard checks or exception wrapping.
	 */
	void decodeOpcodeV1(ByteBuffer buffer, int opcode) {
		if (1 == opcode) {
			this.modelIndex = 816914777 * buffer.readUnsignedShort((byte) -65);
		} else if (opcode == 2) {
			this.animIndex = -1798113267 * buffer.readUnsignedShort((byte) -45);
		} else if (opcode == 4) {
			this.resizeX = 611186573 * buffer.readUnsignedShort((byte) -103);
		} else if (opcode == 5) {
			this.resizeY = buffer.readUnsignedShort((byte) -87) * -328214517;
		} else if (6 == opcode) {
			this.rotation = buffer.readUnsignedShort((byte) -118) * 864359315;
		} else if (7 == opcode) {
			this.ambient = -1542219639 * buffer.readUnsignedByte((byte) 63);
		} else if (8 == opcode) {
			this.contrast = buffer.readUnsignedByte((byte) 32) * -857528847;
		} else if (40 == opcode) {
			int length = buffer.readUnsignedByte((byte) 89);
			this.recolorFrom = new short[length];
			this.recolorTo = new short[length];
			for (int i = 0; i < length; ++i) {
				this.recolorFrom[i] = (short) buffer.readUnsignedShort((byte) -128);
				this.recolorTo[i] = (short) buffer.readUnsignedShort((byte) -81);
			}
		} else if (41 == opcode) {
			int length = buffer.readUnsignedByte((byte) 73);
			this.textureFrom = new short[length];
			this.textureTo = new short[length];
			for (int i = 0; i < length; ++i) {
				this.textureFrom[i] = (short) buffer.readUnsignedShort((byte) -24);
				this.textureTo[i] = (short) buffer.readUnsignedShort((byte) -22);
			}
		}
	}

	/**
	 * Same steps as decodeOpcodeV1; only the byte arguments passed to the read calls differ.
	 */
	void decodeOpcodeV2(ByteBuffer buffer, int opcode) {
		if (1 == opcode) {
			this.modelIndex = 816914777 * buffer.readUnsignedShort((byte) -126);
		} else if (opcode == 2) {
			this.animIndex = -1798113267 * buffer.readUnsignedShort((byte) -5);
		} else if (opcode == 4) {
			this.resizeX = 611186573 * buffer.readUnsignedShort((byte) -64);
		} else if (opcode == 5) {
			this.resizeY = buffer.readUnsignedShort((byte) -17) * -328214517;
		} else if (6 == opcode) {
			this.rotation = buffer.readUnsignedShort((byte) -43) * 864359315;
		} else if (7 == opcode) {
			this.ambient = -1542219639 * buffer.readUnsignedByte((byte) 103);
		} else if (8 == opcode) {
			this.contrast = buffer.readUnsignedByte((byte) 74) * -857528847;
		} else if (40 == opcode) {
			int length = buffer.readUnsignedByte((byte) 36);
			this.recolorFrom = new short[length];
			this.recolorTo = new short[length];
			for (int i = 0; i < length; ++i) {
				this.recolorFrom[i] = (short) buffer.readUnsignedShort((byte) -49);
				this.recolorTo[i] = (short) buffer.readUnsignedShort((byte) -31);
			}
		} else if (41 == opcode) {
			int length = buffer.readUnsignedByte((byte) 52);
			this.textureFrom = new short[length];
			this.textureTo = new short[length];
			for (int i = 0; i < length; ++i) {
				this.textureFrom[i] = (short) buffer.readUnsignedShort((byte) -112);
				this.textureTo[i] = (short) buffer.readUnsignedShort((byte) -62);
			}
		}
	}

	/**
	 * Same steps as decodeOpcodeV1; only the byte arguments passed to the read calls differ.
	 */
	void decodeOpcodeV3(ByteBuffer buffer, int opcode) {
		if (1 == opcode) {
			this.modelIndex = 816914777 * buffer.readUnsignedShort((byte) -69);
		} else if (opcode == 2) {
			this.animIndex = -1798113267 * buffer.readUnsignedShort((byte) -11);
		} else if (opcode == 4) {
			this.resizeX = 611186573 * buffer.readUnsignedShort((byte) -102);
		} else if (opcode == 5) {
			this.resizeY = buffer.readUnsignedShort((byte) -74) * -328214517;
		} else if (6 == opcode) {
			this.rotation = buffer.readUnsignedShort((byte) -99) * 864359315;
		} else if (7 == opcode) {
			this.ambient = -1542219639 * buffer.readUnsignedByte((byte) 94);
		} else if (8 == opcode) {
			this.contrast = buffer.readUnsignedByte((byte) 117) * -857528847;
		} else if (40 == opcode) {
			int length = buffer.readUnsignedByte((byte) 100);
			this.recolorFrom = new short[length];
			this.recolorTo = new short[length];
			for (int i = 0; i < length; ++i) {
				this.recolorFrom[i] = (short) buffer.readUnsignedShort((byte) -41);
				this.recolorTo[i] = (short) buffer.readUnsignedShort((byte) -86);
			}
		} else if (41 == opcode) {
			int length = buffer.readUnsignedByte((byte) 103);
			this.textureFrom = new short[length];
			this.textureTo = new short[length];
			for (int i = 0; i < length; ++i) {
				this.textureFrom[i] = (short) buffer.readUnsignedShort((byte) -13);
				this.textureTo[i] = (short) buffer.readUnsignedShort((byte) -56);
			}
		}
	}

	/**
	 * Same steps as decodeOpcodeV1; only the byte arguments passed to the read calls differ.
	 */
	void decodeOpcodeV4(ByteBuffer buffer, int opcode) {
		if (1 == opcode) {
			this.modelIndex = 816914777 * buffer.readUnsignedShort((byte) -95);
		} else if (opcode == 2) {
			this.animIndex = -1798113267 * buffer.readUnsignedShort((byte) -14);
		} else if (opcode == 4) {
			this.resizeX = 611186573 * buffer.readUnsignedShort((byte) -107);
		} else if (opcode == 5) {
			this.resizeY = buffer.readUnsignedShort((byte) -128) * -328214517;
		} else if (6 == opcode) {
			this.rotation = buffer.readUnsignedShort((byte) -10) * 864359315;
		} else if (7 == opcode) {
			this.ambient = -1542219639 * buffer.readUnsignedByte((byte) 64);
		} else if (8 == opcode) {
			this.contrast = buffer.readUnsignedByte((byte) 99) * -857528847;
		} else if (40 == opcode) {
			int length = buffer.readUnsignedByte((byte) 112);
			this.recolorFrom = new short[length];
			this.recolorTo = new short[length];
			for (int i = 0; i < length; ++i) {
				this.recolorFrom[i] = (short) buffer.readUnsignedShort((byte) -127);
				this.recolorTo[i] = (short) buffer.readUnsignedShort((byte) -104);
			}
		} else if (41 == opcode) {
			int length = buffer.readUnsignedByte((byte) 3);
			this.textureFrom = new short[length];
			this.textureTo = new short[length];
			for (int i = 0; i < length; ++i) {
				this.textureFrom[i] = (short) buffer.readUnsignedShort((byte) -65);
				this.textureTo[i] = (short) buffer.readUnsignedShort((byte) -117);
			}
		}
	}

	/**
	 * Builds or reuses the lit base model, then returns an animated model when both the
	 * definition's animation and animId are not -1, otherwise a copy of the base. Scaling and
	 * rotation are applied to that result. Every guard check here throws only when guard equals
	 * -817399668.
	 */
	public final EntityModel getModel(int animId, int guard) {
		try {
			EntityModel baseModel = (EntityModel) modelCache.get2(-713866165 * this.cacheKey);
			if (null == baseModel) {
				CompositeModel composite = CompositeModel.load(modelArchive, this.modelIndex * -2065492247, 0);
				// A missing composite returns null without caching anything, so the next call
				// tries the load again.
				if (null == composite) {
					if(guard == -817399668) throw new IllegalStateException();
					
					return null;
				}
				if (null != this.recolorFrom) {
					if(guard == -817399668) throw new IllegalStateException();
					
					for (int i = 0; i < this.recolorFrom.length; ++i) {
						composite.recolor(this.recolorFrom[i], this.recolorTo[i]);
					}
				}
				if (null != this.textureFrom) {
					if(guard == -817399668) throw new IllegalStateException();
					
					for (int i = 0; i < this.textureFrom.length; ++i) {
						if(guard == -817399668) throw new IllegalStateException();
						composite.retexture(this.textureFrom[i], this.textureTo[i]);
					}
				}
				// Lighting uses 64 plus the read-back ambient and 850 plus the read-back contrast,
				// with a fixed (-30, -50, -30) vector; caching the lit model means recolor,
				// retexture and light run once per key until the cache drops it.
				baseModel = composite.light(64 + -20619847 * this.ambient, 850 + this.contrast * 1866148625, -30, -50, -30);
				modelCache.put(baseModel, -713866165 * this.cacheKey);
			}
			EntityModel model;
			if (1580078789 * this.animIndex != -1) {
				if(guard == -817399668) throw new IllegalStateException();
				
				if (animId != -1){
					if(guard == -817399668) throw new IllegalStateException();
					
					model = DataCache.getDefinition(1580078789 * this.animIndex, 1432369110).animateModel(baseModel, animId, -1692496767);
				}else
					model = baseModel.copy(true);
			} else {
				model = baseModel.copy(true);
			}
			// Scale is skipped only when both read-back sizes are 128; for example resizeX 128 and
			// resizeY 256 still give scale(128, 256, 128).
			if (680796997 * this.resizeX == 128) {
				if(guard == -817399668) throw new IllegalStateException();
				
				if (128 != this.resizeY * 1199960995) {
					if(guard == -817399668) throw new IllegalStateException();
					
					model.scale(680796997 * this.resizeX, 1199960995 * this.resizeY, 680796997 * this.resizeX);
				}
			} else
				model.scale(680796997*this.resizeX, 1199960995*this.resizeY, 680796997*this.resizeX);
				
			// Rotations build on one another, so 270 is three successive rotate90 calls; the three
			// checks cannot overlap because the value matches at most one.
			if (0 != this.rotation * 1650590363) {
				if (1650590363 * this.rotation == 90) {
					if(guard == -817399668) throw new IllegalStateException();
					
					model.rotate90();
				}
				if (1650590363 * this.rotation == 180) {
					if(guard == -817399668) throw new IllegalStateException();
					
					model.rotate90();
					model.rotate90();
				}
				if (1650590363 * this.rotation == 270) {
					if(guard == -817399668) throw new IllegalStateException();
					
					model.rotate90();
					model.rotate90();
					model.rotate90();
				}
			}
			return model;
		} catch (RuntimeException ex) {
			throw ExceptionWrapper.wrapException(ex, "io.w(" + ')');
		}
	}

	/**
	 * Follows the same pipeline as getModel, including lighting before caching, but without guard
	 * checks or exception wrapping.
	 */
	public final EntityModel getModelUnlit(int animId){
		EntityModel model = (EntityModel)modelCache.get2(-713866165*this.cacheKey);
		if(null == model)
		{
			CompositeModel composite = CompositeModel.load(modelArchive, this.modelIndex*-2065492247, 0);
			if(null == composite)
				return null;
			
			if(null != this.recolorFrom){
				for(int i = 0; i<this.recolorFrom.length; i = i+1)
				{
					composite.recolor(this.recolorFrom[i], this.recolorTo[i]);
				}
			}
			
			if(null != this.textureFrom)
			{
				for(int i = 0; i<this.textureFrom.length; i = i+1)
				{
					composite.retexture(this.textureFrom[i], this.textureTo[i]);
				}
			}
			
			model = composite.light((64+-20619847*this.ambient), (850+this.contrast*1866148625), -30, -50, -30);
			modelCache.put(model, -713866165*this.cacheKey);
		}
		
		EntityModel retmodel;
		if(1580078789*this.animIndex != -1 && animId != -1)
		{
			retmodel = DataCache.getDefinition(1580078789*this.animIndex, 1432369110).animateModel(model, animId, -2018146472);
		}else retmodel = model.copy(true);
		
		if(680796997*this.resizeX != 128 || 128 != this.resizeY*1199960995){
			retmodel.scale(680796997*this.resizeX, 1199960995*this.resizeY, 680796997*this.resizeX);
		}
		
		if(0 != this.rotation*1650590363)
		{
			if(1650590363*this.rotation == 90) retmodel.rotate90();
			if(1650590363*this.rotation == 180){
				retmodel.rotate90();
				retmodel.rotate90();
			}
			if(1650590363*this.rotation == 270)
			{
				retmodel.rotate90();
				retmodel.rotate90();
				retmodel.rotate90();
			}
		}
		
		return retmodel;
	}
	
	/**
	 * Returns the cached definition for id, otherwise decodes it from configArchive group 13. A
	 * definition whose file is absent is still created with defaults and cached, so later calls
	 * return it without asking the archive again.
	 */
	public static ObjectDefinition3 loadObjectDefinitionCached(int id){
		  ObjectDefinition3 definition = (ObjectDefinition3) objectCache.get2(id);
		  
		  if(definition != null)
		    return definition; 
		  
		  byte[] data = ObjectDefinition3.configArchive.getFile(13, id, 1823938671);
		  definition = new ObjectDefinition3();
		  // cacheKey has to be set before any getter runs, as it forms their modelCache key.
		  definition.cacheKey = id * 1687250275; 
		  
		  if(data != null){
		    definition.readDefinitionData(new ByteBuffer(data), 1176773556);
		  }
		  
		  objectCache.put(definition, id);
		  return definition; 
		}
	
	/**
	 * Same steps as loadObjectDefinitionCached, with a different multiplier for cacheKey and a
	 * different guard value.
	 */
	public static ObjectDefinition3 loadObjectDefinitionById(int id){
		  ObjectDefinition3 definition = (ObjectDefinition3) objectCache.get2(id);
		  
		  if(definition != null)
		    return definition; 
		  
		  byte[] data = ObjectDefinition3.configArchive.getFile(13, id, 2064371903);
		  definition = new ObjectDefinition3();
		  definition.cacheKey = id * -452719951; 
		  
		  if(data != null){
		    definition.readDefinitionData(new ByteBuffer(data), -155710856);
		  }
		  
		  objectCache.put(definition, id);
		  return definition; 
		}

	/**
	 * Same steps and cacheKey multiplier as loadObjectDefinitionCached.
	 */
	public static ObjectDefinition3 loadObjectDefinition(int id){
		  ObjectDefinition3 definition = (ObjectDefinition3) objectCache.get2(id);
		  
		  if(definition != null)
		    return definition; 
		  
		  byte[] data = ObjectDefinition3.configArchive.getFile(13, id, 2129154876);
		  definition = new ObjectDefinition3();
		  definition.cacheKey = id * 1687250275; 
		  
		  if(data != null){
		    definition.readDefinitionData(new ByteBuffer(data), 306446901);
		  }
		  
		  objectCache.put(definition, id);
		  return definition; 
		} 

	/**
	 * Same steps as getModelUnlit: base model from modelCache or built and lit from modelArchive,
	 * then animated or copied, scaled and rotated.
	 */
	public final EntityModel getModelAnimated(int animationIndex){
		  EntityModel model = (EntityModel) modelCache.get2(-713866165 * this.cacheKey);
		  
		  if(null == model) {
		    CompositeModel composite = CompositeModel.load(modelArchive, -2065492247 * this.modelIndex, 0);
		    
		    if(null == composite) 
		      return null; 
		    
		    if(null != this.recolorFrom) {
		      for(int i = 0; i < this.recolorFrom.length; ++i) {
		        composite.recolor(this.recolorFrom[i], this.recolorTo[i]);  
		      }
		    }
		    
		    if(null != this.textureFrom) {
		      for(int i = 0; i < this.textureFrom.length; ++i) {
		        composite.retexture(this.textureFrom[i], this.textureTo[i]); 
		      }
		    }
		    
		    model = composite.light(64 + -20619847 * this.ambient, 1866148625 * this.contrast + 850, -30, -50, -30); 
		    modelCache.put(model, -713866165 * this.cacheKey);
		  }

		  EntityModel localModel;
		  if((1580078789 * this.animIndex != -1) && (animationIndex != -1)) 
		    localModel = DataCache.getDefinition(1580078789 * this.animIndex, 1432369110).animateModel(model, animationIndex, -1838213007); 
		  else
		    localModel = model.copy(true);

		  if((680796997 * this.resizeX != 128) || (128 != this.resizeY * 1199960995))
		    localModel.scale(680796997 * this.resizeX, 1199960995 * this.resizeY, 680796997 * this.resizeX); 
		  
		  if(0 != 1650590363 * this.rotation){
		    if(1650590363 * this.rotation == 90) {
		      localModel.rotate90();
		    }
		    if(1650590363 * this.rotation == 180){
		      localModel.rotate90();
		      localModel.rotate90();
		    }
		    if(1650590363 * this.rotation == 270){
		      localModel.rotate90();
		      localModel.rotate90();
		      localModel.rotate90();
		    }
		  }
		  return localModel; 
		} 

	/**
	 * Returns 2 when client.resizable is set and 1 otherwise; a guard at or below 63 throws on the
	 * resizable path only.
	 */
	static int computeRenderMode(byte guard) {
		try {
			int mode;
			if (client.resizable) {
				if(guard <= 63) throw new IllegalStateException();
				
				mode = 2;
			} else
				mode = 1;

			return mode;
		} catch (RuntimeException ex) {
			throw ExceptionWrapper.wrapException(ex, "io.gn(" + ')');
		}
	}
}
