/*
 * Declares one method that maps a byte array to another byte array.
 */
package cn.calvito.lskj.activity.add.gateway.codec;

public class ByteTransformer {
    public byte[] transform(byte[] data) {
        throw null;
    }
}
