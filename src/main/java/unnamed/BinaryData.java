/*
 * Wraps a byte array in a Node3, keeping the caller's array reference.
 */
package unnamed;

public class BinaryData extends Node3 {
   public byte[] data;

   public BinaryData(byte[] data) {
      this.data = data;
   }
}
