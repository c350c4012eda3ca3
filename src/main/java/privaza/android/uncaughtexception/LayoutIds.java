/*
 * Fixed layout id that ExceptionActivity inflates as its content view.
 */
package privaza.android.uncaughtexception;

public final class LayoutIds {
  public static final int exception_handle = 2130903129;
}
