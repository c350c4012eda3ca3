/*
 * Reports a task's success or failure together with an item position.
 */
package ecommerce.privaza.shopclues.common;

public interface TaskStatusPositionCallback {
    void onTaskSuccess(Object data, int position);
    void onTaskFailed(Object data, int position);
}
