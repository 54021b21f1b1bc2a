/*
 * A cache node that holds its value through a SoftReference, so every getter returns null once the
 * collector clears it; isPersistent and isNull always report true.
 */
package unnamed;

import java.lang.ref.SoftReference;

public class SoftEntry extends AbstractValueNode {

	SoftReference ref;

	@Override
	Object getKey() {
		return this.ref.get();
	}

	@Override
	Object getData() {
		return this.ref.get();
	}

	@Override
	boolean isPersistent() {
		return true;
	}

	@Override
	Object getObject() {
		return this.ref.get();
	}

	@Override
	Object getValue() {
		return this.ref.get();
	}

	SoftEntry(Object obj, int k) {
		super(k);
		ref = new SoftReference(obj);
	}

	@Override
	boolean isNull() {
		return true;
	}

}
