/*
 * Declares an empty public class with no fields or methods.
 */
package raster;

public class Placeholder {
}
