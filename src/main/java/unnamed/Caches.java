package unnamed;

public class Caches {
	static NodeDeque lookupCache;
}
