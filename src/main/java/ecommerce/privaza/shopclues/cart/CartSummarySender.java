/*
 * Totals the cart held in SessionStore into a list of OrderCharge rows (subtotal, an optional
 * discount, shipping), saves that list back into the session and replies to the caller's Messenger
 * with it in a Message whose what code is 27. Each cart item contributes through the product
 * variant picked by its variant index. A failure on one item is reported through CrashReportTask
 * and marks the reply's REQUEST_STATUS false without stopping the loop. A failure anywhere else is
 * reported and no reply is sent.
 */
package ecommerce.privaza.shopclues.cart;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;

import ecommerce.privaza.shopclues.StringResourceIds;

import java.util.ArrayList;

import privaza.android.baselib.model.CartItem;
import privaza.android.baselib.model.ProductInfo;
import privaza.android.baselib.model.OrderCharge;
import privaza.android.baselib.util.AppState;
import privaza.android.baselib.util.CrashReportTask;
import privaza.android.baselib.util.SessionStore;

public class CartSummarySender {

    private final Context context;

    public CartSummarySender(Context context) {
        this.context = context;
    }

    /**
     * Reads the cart and keeps two running totals plus shipping. It takes the discount as the gap
     * between the two totals, then adds rows in the order subtotal, discount, shipping before
     * saving and sending them.
     */
    public void sendCartSummary(Messenger messenger) {

        try {
            SessionStore sessionStore = SessionStore.getInstance(context);
            Message responseMessage = Message.obtain(null, 27);
            Bundle bundle = new Bundle();
            try {
                ArrayList<CartItem> items = sessionStore.getCartItems();
                // subTotalPrice sums quantity times the variant's selling price. subTotalAmount
                // sums quantity times the list price, or the selling price when the list price is
                // not positive. shipping sums quantity times the shipping charge of shippable
                // variants.
                float subTotalPrice = 0, dicount = 0, shipping = 0, subTotalAmount = 0;
                ArrayList<OrderCharge> homeListItems = new ArrayList<OrderCharge>();
                homeListItems.clear();

                OrderCharge subTotal = new OrderCharge();
                subTotal.setName(context.getString(StringResourceIds.sub_total));

                OrderCharge discount = new OrderCharge();
                subTotal.setAddition(true);

                if (items != null && items.size() > 0) {

                    for (int i = 0; i < items.size(); i++) {
                        try {
                            CartItem item = items.get(i);

                            ProductInfo product = item.getProduct();


                            // The variant index stored on the cart item picks the variant that
                            // supplies price, list price and shipping. An index outside the
                            // variant list throws into the outer per-item catch, so that item adds
                            // nothing.
                            float price = product.getVariants().get(item.getVariantIndex()).getPrice();
                            subTotalPrice = subTotalPrice + (item.getQuantity() * price);

                            try {
                                float amount = product.getVariants().get(item.getVariantIndex()).getListPrice();
                                if (amount > 0) {
                                    subTotalAmount = subTotalAmount + (item.getQuantity() * amount);
                                } else {
                                    subTotalAmount = subTotalAmount + (item.getQuantity() * price);
                                }

                                if (product.getVariants().get(item.getVariantIndex()).isShippable()) {
                                    float ship = product.getVariants().get(item.getVariantIndex()).getShippingCharge();
                                    shipping = shipping + (item.getQuantity() * ship);
                                }
                            } catch (Exception e) {
                                // A false REQUEST_STATUS written here reaches the reply, because
                                // the final put reads the stored value and defaults to true only
                                // when nothing was set.
                                bundle.putBoolean("REQUEST_STATUS", false);
                                e.printStackTrace();
                                new CrashReportTask(context, e, AppState.dataStore.getAppId(), "", getClass().getSimpleName()).execute();
                            }

                        } catch (Exception e) {
                            bundle.putBoolean("REQUEST_STATUS", false);
                            e.printStackTrace();
                            new CrashReportTask(context, e, AppState.dataStore.getAppId(), "", getClass().getSimpleName()).execute();
                        }

                    }
                    // Example: 2 units at selling price 80 with list price 100 give subTotalPrice
                    // 160 and subTotalAmount 200. The discount is then 40 and the subtotal row
                    // shows 200, so subtotal minus discount equals the selling total.
                    if (subTotalAmount > subTotalPrice) {
                        dicount = subTotalAmount - subTotalPrice;
                    }
                    if (subTotalAmount > subTotalPrice) {
                        subTotal.setAmount(subTotalAmount);
                    } else {
                        subTotal.setAmount(subTotalPrice);
                    }

                    homeListItems.add(subTotal);
                    // The discount row appears only when a discount was found. The shipping row is
                    // always added for a non-empty cart, even with amount 0.
                    if (dicount != 0) {
                        discount.setName(context.getString(StringResourceIds.discount));
                        discount.setAddition(false);
                        discount.setAmount(dicount);


                        homeListItems.add(discount);
                    }

                    OrderCharge ship = new OrderCharge();
                    ship.setName(context.getString(StringResourceIds.shipping_charges));
                    ship.setAddition(true);
                    ship.setAmount(shipping);

                    homeListItems.add(ship);
                } else {
                    // An empty or null cart yields just two rows: a subtotal of 0, and a discount
                    // of 0 whose name and addition flag are never set here. No shipping row is
                    // added.
                    subTotal.setAmount(0);
                    discount.setAmount(0);

                    homeListItems.add(subTotal);
                    homeListItems.add(discount);
                }

                // The same list is saved to the session and sent, so later readers of the order
                // charges see what the caller was shown.
                sessionStore.setOrderCharges(homeListItems);

                responseMessage = Message.obtain(null, 27);
                bundle.putSerializable(context.getString(StringResourceIds.list), homeListItems);
                bundle.putString("TAG", context.getString(StringResourceIds.list));
                // Keeps false if any item failed, otherwise writes true.
                bundle.putBoolean("REQUEST_STATUS", bundle.getBoolean("REQUEST_STATUS", true));
                responseMessage.setData(bundle);
                // Messenger.send throws a RemoteException when the receiving side is gone. The
                // catch below only reports it.
                messenger.send(responseMessage);
            } catch (Exception e) {
                new CrashReportTask(context, e, AppState.dataStore.getAppId(), "", getClass().getSimpleName()).execute();
            }
        } catch (Exception e) {
            new CrashReportTask(context, e, AppState.dataStore.getAppId(), "", getClass().getSimpleName()).execute();
        }
    }

}
