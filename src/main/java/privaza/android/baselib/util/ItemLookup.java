package privaza.android.baselib.util;

import android.content.Context;

import java.util.ArrayList;

import privaza.android.baselib.model.ProductInfo;
import privaza.android.baselib.model.ProductVariant;

public class ItemLookup {

    private static ItemLookup instance;
    private static Context context;

    public static ItemLookup getInstance(Context ctx) {
        if(instance == null){
            context = ctx;
            instance = new ItemLookup();
        }
        return instance;
    }

    /**
     * Returns the first variant whose id equals name exactly (case-sensitive), or null. A
     * variant with a null id throws.
     */
    public ProductVariant findItemByName(ProductInfo productInfo,String name) {
        ArrayList<ProductVariant> variants = productInfo.getVariants();
        for(int i=0; i<variants.size(); i++) {
            ProductVariant variant = variants.get(i);
            if(variant.getId().equals(name)) {
                return variant;
            }
        }
        return null;
    }

    /**
     * Uses the same match as findItemByName but returns the index, or -1 when nothing matches.
     */
    public int indexOfItemByName(ProductInfo productInfo, String name) {
        ArrayList<ProductVariant> variants = productInfo.getVariants();
        for(int i=0; i<variants.size(); i++) {
            ProductVariant variant = variants.get(i);
            if(variant.getId().equals(name)) {
                return i;
            }
        }
        return -1;
    }
}
