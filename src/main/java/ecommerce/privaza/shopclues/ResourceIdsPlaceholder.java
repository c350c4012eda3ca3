/*
 * Declares an empty final class with no members, so it cannot be subclassed.
 */
package ecommerce.privaza.shopclues;

public final class ResourceIdsPlaceholder {
}
