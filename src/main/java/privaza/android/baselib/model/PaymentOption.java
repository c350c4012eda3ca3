package privaza.android.baselib.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A payment mode offered at checkout, with the extra charges it adds to the order.
 */
public class PaymentOption implements Serializable {
    private String code;
    private String name;
    private ArrayList<OrderCharge> charges;

    public PaymentOption(String code, String name, ArrayList<OrderCharge> charges) {
        this.code = code;
        this.name = name;
        this.charges = charges;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public ArrayList<OrderCharge> getCharges() {
        return charges;
    }
}
