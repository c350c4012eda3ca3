/*
 * Fixed view ids; ExceptionActivity finds its button through button.
 */
package privaza.android.uncaughtexception;

public final class ErrorIds {
  public static final int error = 2131821182;
  public static final int button = 2131821183;
}
