/*
 * Holds one integer constant, call_backlist, set once when the class initializes.
 */
package ecommerce.privaza.shopclues;

public final class IntegerResourceIds {
    public static final int call_backlist;

    static {
        call_backlist = 0x7f0f0000;
    }

    public IntegerResourceIds() {}
}
