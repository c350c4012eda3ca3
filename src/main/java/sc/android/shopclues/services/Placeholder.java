/*
 * Declares an empty package-private class with no fields or methods.
 */
package sc.android.shopclues.services;

class Placeholder {
}
