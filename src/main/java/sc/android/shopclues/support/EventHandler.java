/*
 * Callback pair for handling a coded event result and reapplying the theme.
 */
package sc.android.shopclues.support;

public interface EventHandler{

	void handleEvent(String code,  Object result);
	void applyTheme();
	
}
