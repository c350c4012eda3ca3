/*
 * Callback that receives an integer result code from an operation.
 */
package sc.android.shopclues.support;

public interface CodeListener {

	void onCode(int resultCode);

}
