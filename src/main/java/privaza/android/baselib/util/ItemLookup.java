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
     * Returns the first variant whose id equals variantId exactly (case-sensitive), or null. A
     * variant with a null id throws.
     */
    public ProductVariant findVariantById(ProductInfo productInfo,String variantId) {
        ArrayList<ProductVariant> variants = productInfo.getVariants();
        for(int i=0; i<variants.size(); i++) {
            ProductVariant variant = variants.get(i);
            if(variant.getId().equals(variantId)) {
                return variant;
            }
        }
        return null;
    }

    /**
     * Uses the same match as findVariantById but returns the index, or -1 when nothing matches.
     */
    public int indexOfVariantById(ProductInfo productInfo, String variantId) {
        ArrayList<ProductVariant> variants = productInfo.getVariants();
        for(int i=0; i<variants.size(); i++) {
            ProductVariant variant = variants.get(i);
            if(variant.getId().equals(variantId)) {
                return i;
            }
        }
        return -1;
    }
}
