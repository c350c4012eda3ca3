package privaza.android.uncaughtexception;

/**
 * Broadcast that carries a crash from the crash screen to the app's report receiver, with the
 * error, app_id, deviceInfo and firmware extras.
 */
public final class ExceptionBroadcast {
  public static final String ACTION = "privaza.android.uncaughtexception.EXCEPTION";
}
