package privaza.android.baselib.model;

import java.io.Serializable;

/**
 * One row of an order total (subtotal, discount, shipping, payment charge). An addition raises
 * the total by amount, any other row lowers it.
 */
public class OrderCharge implements Serializable {
    private String name;
    private float amount;
    private boolean addition;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public boolean isAddition() {
        return addition;
    }

    public void setAddition(boolean addition) {
        this.addition = addition;
    }
}
