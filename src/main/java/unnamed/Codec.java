/*
 * Declares paired operations writing objects to and reading them from a ByteBuffer, in plain, raw
 * and versioned forms.
 */
package unnamed;

public interface Codec {        
    public void write(Object o, ByteBuffer buff);
    
    public Object read(ByteBuffer buff);

    public void writeRaw(Object o, ByteBuffer buff);
    
    public Object readRaw(ByteBuffer buff);
    
    public void writeVersioned(Object o, ByteBuffer buff, int v);
    
    public Object readVersioned(ByteBuffer buff, int v);
}
