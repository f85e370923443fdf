/*
 * Stand-in for the phone's M3G (JSR 184) IndexBuffer.
 */
package javax.microedition.m3g;

public abstract class IndexBuffer {
}
