/*
 * Declares an empty final class with no fields or methods.
 */
package garteto.res;

public final class PlaceholderResources {
}
