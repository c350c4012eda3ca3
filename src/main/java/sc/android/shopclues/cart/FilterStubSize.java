/*
 * Declares an empty package-private class with no members or behavior.
 */
package sc.android.shopclues.cart;

class FilterStubSize {}
