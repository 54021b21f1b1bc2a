package unnamed;

/**
 * Base for nodes that hold a fixed int key given when they are built.
 */
public abstract class AbstractValueNode extends Definition {
  final int key;

  // Calls to the cache's ageOut since the entry was last used.
  long age;

  AbstractValueNode(int key) {
    this.key = key;
  }

  abstract Object getValue();

  abstract Object getKey();

  abstract Object getData();

  abstract Object getObject();

  abstract boolean isNull();

  abstract boolean isPersistent();
}
