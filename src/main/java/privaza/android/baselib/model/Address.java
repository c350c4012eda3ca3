/*
 * Holds one postal address as plain get/set fields, with booleans for how it can be used. The
 * email accessors do not have their own field: they read and write userId.
 */
package privaza.android.baselib.model;

import java.io.Serializable;

/**
 * A postal address of the user, stored locally and sent with orders.
 */
public class Address implements Serializable {
    private String id;
    /**
     * Shared by the user id and email accessors, so whichever setter runs last wins.
     */
    private String userId;
    private String firstName;
    private String lastName;
    private String addressLine1;
    private String addressLine2;
    private String city;
    private String state;
    private String country;
    /**
     * Kept as a String, so leading zeros in a pincode are preserved.
     */
    private String pincode;
    private String phone;
    private String latestOrderAddress;
    private String orderId;
    /**
     * The four flags default to false until set.
     */
    private boolean editable;
    private boolean removable;
    private boolean defaultBilling;
    private boolean defaultShipping;
    private boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getAddressLine1() {
        return addressLine1;
    }

    public void setAddressLine1(String addressLine1) {
        this.addressLine1 = addressLine1;
    }

    public String getAddressLine2() {
        return addressLine2;
    }

    public void setAddressLine2(String addressLine2) {
        this.addressLine2 = addressLine2;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * The owner key the address is stored and deleted under: the guest's email, or the user id of
     * a signed-in user. It is the same value as the user id.
     */
    public String getEmail() {
        return userId;
    }

    public void setEmail(String email) {
        this.userId = email;
    }

    public String getLatestOrderAddress() {
        return latestOrderAddress;
    }

    public void setLatestOrderAddress(String latestOrderAddress) {
        this.latestOrderAddress = latestOrderAddress;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public boolean isRemovable() {
        return removable;
    }

    public void setRemovable(boolean removable) {
        this.removable = removable;
    }

    public boolean isDefaultBilling() {
        return defaultBilling;
    }

    public void setDefaultBilling(boolean defaultBilling) {
        this.defaultBilling = defaultBilling;
    }

    /**
     * defaultShipping and selected have setters but no getters in this class.
     */
    public void setDefaultShipping(boolean defaultShipping) {
        this.defaultShipping = defaultShipping;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
