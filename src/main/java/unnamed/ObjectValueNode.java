/*
 * Value node wrapping one object: getObject, getValue, getKey and getData all return that same
 * reference, and isNull and isPersistent return false.
 */
package unnamed;

public class ObjectValueNode extends AbstractValueNode {
  Object value;

  ObjectValueNode(Object value, int key) {
    super(key);
    this.value = value;
  }

  Object getObject() {
    return this.value;
  }

  Object getValue() {
    return this.value;
  }

  boolean isPersistent() {
    return false;
  }

  Object getKey() {
    return this.value;
  }

  Object getData() {
    return this.value;
  }

  boolean isNull() {
    return false;
  }
}
