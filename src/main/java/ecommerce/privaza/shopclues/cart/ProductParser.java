/*
 * Turns a storefront product JSON object into a ProductInfo holding scalar fields, an image list,
 * an option list and a variant list, each list built by a private helper reading the same object.
 * buildProduct is the entry point; its isProductVariant flag chooses between one variant described
 * by the object itself and one variant per entry of product_variants. The helpers catch their own
 * exceptions, so a bad section leaves an empty or partial list rather than failing the product.
 * The list builders report what they catch through CrashReportTask, while the image builders drop
 * errors silently. The package-visible apply methods write prices, shipping, quantity and selected
 * options onto a ProductVariant.
 */
package ecommerce.privaza.shopclues.cart;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonObject;

import ecommerce.privaza.shopclues.StringResourceIds;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import privaza.android.baselib.model.ProductImage;
import privaza.android.baselib.model.ProductInfo;
import privaza.android.baselib.model.ProductOption;
import privaza.android.baselib.model.ProductVariant;
import privaza.android.baselib.util.AppState;
import privaza.android.baselib.util.CrashReportTask;
import privaza.android.baselib.util.JsonValueReader;

public class ProductParser {

    /**
     * Host placed in front of image paths that contain neither this host nor "http"; see
     * buildImage.
     */
    private final String cdnHost = "cdn.storefront";
    private final Context context;
    /**
     * Shared reader used for most JSON value access here (strings, numbers and object/array
     * checks).
     */
    private JsonValueReader jsonHelper;

    public ProductParser(Context context) {
        this.context = context;
        jsonHelper = JsonValueReader.getInstance();
    }

    /**
     * Fills a new ProductInfo from the JSON object. An exception thrown by these steps is reported
     * and makes the method return null. Failures inside the list helpers are absorbed there and
     * leave an empty or partial list instead. isProductVariant is passed only to
     * buildCombinations.
     */
    public ProductInfo buildProduct(JsonObject json, boolean isProductVariant) {
        ProductInfo productInfo = null;
        try {
            productInfo = new ProductInfo();
            productInfo.setId(jsonHelper.readString(json.get("product_id")));
            productInfo.setProductCode(jsonHelper.readString(json.get("product_code")));
            String productName = jsonHelper.readString(json.get("product"));
            // The title falls back from "product" to "product_name" when the first is missing or
            // empty.
            if (TextUtils.isEmpty(productName)) {
                productName = jsonHelper.readString(json.get("product_name"));
            }
            productInfo.setTitle(productName);
            productInfo.setDescription(jsonHelper.readString(json.get("full_description")));

            // Product URL.
            String url = jsonHelper.readString(json.get("pdp_url"));
            if (TextUtils.isEmpty(url)) {
                url = jsonHelper.readString(json.get("seo_name"));
            }
            // Last fallback after "pdp_url" and "seo_name" is the play store base string with the
            // app's own package name appended, so the URL is never left empty.
            if (TextUtils.isEmpty(url)) {
                url = context.getString(StringResourceIds.play_store_base_url) + context.getPackageName();
            }
            productInfo.setUrl(url);

            // Images.
            productInfo.setImages(buildImages(json, false));

            // Product options.
            productInfo.setOptions(buildOptions(json));

            // Product variants.
            productInfo.setVariants(buildCombinations(json, isProductVariant, productInfo));

            // Size chart info, when the product has one.
            if (jsonHelper.isObjectValue(json.get("size_chart"))) {
                // Kept as raw JSON text, and only when "size_chart" is an object.
                productInfo.setSizeChart(json.get("size_chart").toString());
            }

            // Store full JSON as string.
            productInfo.setJson(json.toString());
        } catch (Exception e) {
            new CrashReportTask(context, e, AppState.dataStore.getAppId(), "",getClass().getSimpleName()).execute();
            productInfo = null;
        }
        return productInfo;
    }

    /**
     * With tracking "O" and a non-empty product_variants array, every entry's option_name and
     * variant_name objects are paired into options, merged by title so each lists its distinct
     * values. Otherwise a single option titled "Title" with the value "Title" stands for a product
     * without choices.
     */
    private ArrayList<ProductOption> buildOptions(JsonObject json) {
        ArrayList<ProductOption> options = new ArrayList<>();
        try {
            String tracking = jsonHelper.readString(json.get("tracking"));
            com.google.gson.JsonElement productVariants = json.get("product_variants");
            // False only when tracking equals "O" in any letter case and product_variants is a
            // JSON array; a non-array product_variants keeps the single-title path.
            boolean isSingleTitleOption = !(tracking.equalsIgnoreCase("O") && jsonHelper.isArrayValue(productVariants) && jsonHelper.isArrayValue(productVariants));
            if (!isSingleTitleOption) {
                // Multiple variations.
                com.google.gson.JsonArray jsonArray = productVariants.getAsJsonArray();
                int count = jsonArray.size();
                if (count > 0) {
                    for (int i = 0; i < count; i++) {
                        com.google.gson.JsonElement jsonElement = jsonArray.get(i);
                        if (jsonHelper.isObjectValue(jsonElement)) {
                            JsonObject variantJson = jsonElement.getAsJsonObject();
                            com.google.gson.JsonElement optionJsonElement = variantJson.get("option_name");
                            com.google.gson.JsonElement variantJsonElement = variantJson.get("variant_name");
                            if (jsonHelper.isObjectValue(optionJsonElement)
                                    && jsonHelper.isObjectValue(variantJsonElement)) {
                                JsonObject optionJson = optionJsonElement.getAsJsonObject();
                                JsonObject variantNameJson = variantJsonElement.getAsJsonObject();
                                Set<Map.Entry<String, com.google.gson.JsonElement>> options_entry_set = optionJson.entrySet();
                                Set<Map.Entry<String, com.google.gson.JsonElement>> variants_entry_set = variantNameJson.entrySet();
                                Iterator<Map.Entry<String, com.google.gson.JsonElement>> options_iterator = options_entry_set.iterator();
                                Iterator<Map.Entry<String, com.google.gson.JsonElement>> variants_iterator = variants_entry_set.iterator();
                                // The two entry sets are walked in step, so the n-th option_name
                                // entry pairs with the n-th variant_name entry whatever their keys
                                // are. This relies on both objects listing matching keys in the
                                // same order. If variant_name has fewer entries, next() throws
                                // outside the inner try, and the outer catch ends parsing with the
                                // options gathered so far and no "Title" option.
                                while (options_iterator.hasNext()) {
                                    Map.Entry<String, com.google.gson.JsonElement> option_entry_set = options_iterator.next();
                                    Map.Entry<String, com.google.gson.JsonElement> variants_entry = variants_iterator.next();
                                    String option_key = option_entry_set.getKey();
                                    String variant_key = variants_entry.getKey();
                                    try {
                                        // getAsString throws for non-primitive values. The inner
                                        // catch reports it and skips only this pair.
                                        String title = optionJson.get(option_key).getAsString();
                                        String value = variantNameJson.get(variant_key).getAsString();
                                        // Example: option_name {"12":"Size"} with variant_name
                                        // {"34":"M"} gives an option labelled "12", titled "Size",
                                        // with values [M].
                                        ProductOption productOption = new ProductOption();
                                        String productId = jsonHelper.readString(json.get("product_id"));
                                        productOption.setProductId(productId);
                                        productOption.setLabel(option_key);
                                        productOption.setTitle(title);
                                        ArrayList<String> values = new ArrayList<>();
                                        values.add(value);
                                        productOption.setValues(values);
                                        options = mergeOption(options, productOption);
                                    } catch (Exception exception) {
                                        new CrashReportTask(context, exception, AppState.dataStore.getAppId(), "", getClass().getSimpleName()).execute();
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // An empty product_variants array is treated like a product without
                    // variations.
                    isSingleTitleOption = true;
                }
            }
            if (isSingleTitleOption) {
                // Single title option, and title value.
                ProductOption option = new ProductOption();
                option.setTitle("Title");
                ArrayList<String> values = new ArrayList<>();
                values.add("Title");
                option.setValues(values);
                options.add(option);
            }
        } catch (Exception exception) {
            new CrashReportTask(context, exception, AppState.dataStore.getAppId(), "", getClass().getSimpleName()).execute();
        }
        return options;
    }

    /**
     * Adds productOption to options, or folds its first value into an existing option with the
     * same title, then returns the same list. Example: with [Size: M] present, Size: L makes it
     * [Size: M, L]; a second Size: M changes nothing; Color: Red is appended as a new option. Only
     * the first value of productOption is read, which is the only one buildOptions puts there.
     */
    private ArrayList<ProductOption> mergeOption(ArrayList<ProductOption> options, ProductOption productOption) {
        int size = options.size();
        if (size > 0) {
            boolean isAdded = false;
            for (int i = 0; i < size; i++) {
                ProductOption inList = options.get(i);
                if (inList.getTitle().equals(productOption.getTitle())) {
                    isAdded = true;
                    if ((!inList.getValues().contains(productOption.getValues().get(0)))) {
                        inList.getValues().add(productOption.getValues().get(0));
                    }
                }
            }
            if (!isAdded) {
                options.add(productOption);
            }
        } else {
            options.add(productOption);
        }
        return options;
    }

    /**
     * For a variant response, builds exactly one variant from the object's own fields: id from
     * combination_hash, stock from "in_stock" and selected options from "product_options".
     * Otherwise, tracking "O" with a non-empty product_variants array hands off to
     * buildVariantCombinations. Anything else produces one default variant with a single "Title"
     * option.
     */
    private ArrayList<ProductVariant> buildCombinations(JsonObject json, boolean isProductVariant, ProductInfo productInfo) {
        ArrayList<ProductVariant> variants = new ArrayList<>();
        try {
            if (isProductVariant) {
                ProductVariant variant = new ProductVariant();
                String combinationHash = jsonHelper.readString(json.get("combination_hash"));
                // In this branch the variant's product id is the product code, whereas the other
                // branches use "product_id".
                variant.setProductId(productInfo.getProductCode());
                variant.setId(combinationHash);
                applyPrices(json, variant);
                applyShipping(json, variant);
                // The long is narrowed to int, so values outside the int range wrap.
                int amount = (int) jsonHelper.readLong(json.get("in_stock"));
                variant.setQuantity(amount);
                variant.setTracked(true);
                applyOptions(json, variant);
                // When applyOptions selected nothing, the product code replaces combination_hash
                // as the id.
                if (variant.getSelectedOptions().size() == 0) {
                    variant.setId(productInfo.getProductCode());
                }
                variants.add(variant);
            } else {
                String tracking = jsonHelper.readString(json.get("tracking"));
                boolean isDefault = false;
                if (tracking.equalsIgnoreCase("O")) {
                    com.google.gson.JsonElement productVariants = json.get("product_variants");
                    if (jsonHelper.isArrayValue(productVariants) && productVariants.getAsJsonArray().size() > 0) {
                        variants = buildVariantCombinations(json);
                    } else {
                        isDefault = true;
                    }
                } else {
                    isDefault = true;
                }
                if (isDefault) {
                    ProductVariant variant = new ProductVariant();
                    String productId = jsonHelper.readString(json.get("product_id"));
                    variant.setProductId(productId);
                    variant.setId(productId);
                    applyPrices(json, variant);
                    applyQuantity(json, variant);
                    applyShipping(json, variant);
                    ArrayList<ProductOption> options = new ArrayList<>();
                    ProductOption option = new ProductOption();
                    option.setTitle("Title");
                    option.setName("Title");
                    ArrayList<String> values = new ArrayList<>();
                    values.add("Title");
                    option.setValues(values);
                    options.add(option);
                    variant.setSelectedOptions(options);
                    // The list built just above has one entry, so this branch is always taken and
                    // the default variant's id becomes the product code, replacing the product_id
                    // set earlier.
                    if (variant.getSelectedOptions().size() == 1) {
                        variant.setId(productInfo.getProductCode());
                    }
                    variants.add(variant);
                }
            }
        } catch (Exception e) {
            new CrashReportTask(context, e, AppState.dataStore.getAppId(), "", getClass().getSimpleName()).execute();
        }
        return variants;
    }

    /**
     * Builds one variant per product_variants entry that has both option_name and variant_name
     * objects; other entries are skipped. Price, shipping and quantity come from the product-level
     * json, not from the entry. Every combination therefore carries the same values and differs
     * only in its id (the entry's combination_hash) and its selected options.
     */
    private ArrayList<ProductVariant> buildVariantCombinations(JsonObject json) {
        ArrayList<ProductVariant> variants = new ArrayList<>();
        try {
            com.google.gson.JsonElement variantsJsonElement = json.get("product_variants");
            if (jsonHelper.isArrayValue(variantsJsonElement)) {
                com.google.gson.JsonArray jsonArray = variantsJsonElement.getAsJsonArray();
                int count = jsonArray.size();
                for (int i = 0; i < count; i++) {
                    com.google.gson.JsonElement variantElement = jsonArray.get(i);
                    if (jsonHelper.isObjectValue(variantElement)) {
                        JsonObject variantJson = variantElement.getAsJsonObject();
                        com.google.gson.JsonElement optionNameElement = variantJson.get("option_name");
                        com.google.gson.JsonElement variantNameElement = variantJson.get("variant_name");
                        if (jsonHelper.isObjectValue(optionNameElement) && jsonHelper.isObjectValue(variantNameElement)) {
                            JsonObject optionJson = optionNameElement.getAsJsonObject();
                            JsonObject variantNameJson = variantNameElement.getAsJsonObject();
                            // Read JSON from single combination.
                            ProductVariant variant = new ProductVariant();
                            String productId = jsonHelper.readString(json.get("product_id"));
                            variant.setProductId(productId);
                            String combination_hash = jsonHelper.readString(variantJson.get("combination_hash"));
                            variant.setId(combination_hash);
                            applyPrices(json, variant);
                            applyShipping(json, variant);
                            applyQuantity(json, variant);
                            ArrayList<ProductOption> variantOptions = new ArrayList<>();
                            Set<Map.Entry<String, com.google.gson.JsonElement>> optionsSet = optionJson.entrySet();
                            Set<Map.Entry<String, com.google.gson.JsonElement>> variantSet = variantNameJson.entrySet();
                            Iterator<Map.Entry<String, com.google.gson.JsonElement>> optionIterator = optionsSet.iterator();
                            Iterator<Map.Entry<String, com.google.gson.JsonElement>> variantIterator = variantSet.iterator();
                            // Entries are paired by position, as in buildOptions. Each selected
                            // option gets label = variant key, name = option key, title = the
                            // variant value, and an empty values list. Example: option_name
                            // {"12":"Size"} with variant_name {"34":"M"} gives label "34", name
                            // "12", title "M".
                            while (optionIterator.hasNext()) {
                                Map.Entry<String, com.google.gson.JsonElement> optionSet = optionIterator.next();
                                Map.Entry<String, com.google.gson.JsonElement> variantValueSet = variantIterator.next();
                                String optionKey = optionSet.getKey();
                                String variantKey = variantValueSet.getKey();
                                try {
                                    String value = jsonHelper.readString(variantNameJson.get(variantKey));
                                    ProductOption productOption = new ProductOption();
                                    productOption.setLabel(variantKey);
                                    productOption.setName(optionKey);
                                    productOption.setTitle(value);
                                    ArrayList<String> valuList = new ArrayList<>();
                                    productOption.setValues(valuList);
                                    variantOptions.add(productOption);
                                } catch (Exception exc) {
                                    new CrashReportTask(context, exc, AppState.dataStore.getAppId(), "", getClass().getSimpleName()).execute();
                                }
                            }
                            variant.setSelectedOptions(variantOptions);
                            variants.add(variant);
                        }
                    }
                }
            }
        } catch (Exception e) {
            new CrashReportTask(context, e, AppState.dataStore.getAppId(), "", getClass().getSimpleName()).execute();
        }
        return variants;
    }

    /**
     * Collects images in this order: the product's own image fields, then main_pair's detailed
     * object, then each image_pairs entry's detailed object in the object's key order.
     */
    private ArrayList<ProductImage> buildImages(JsonObject json, boolean isProductVariant) {
        ArrayList<ProductImage> images = new ArrayList<>();
        try {
            ProductImage image = buildImage(json);
            if (image != null) {
                images.add(image);
            }
            com.google.gson.JsonElement mainPair = json.get("main_pair");
            if (jsonHelper.isObjectValue(mainPair)) {
                image = buildDetailedImage(mainPair.getAsJsonObject());
                if (image != null) {
                    images.add(image);
                }
            }
            com.google.gson.JsonElement imagePairElement = json.get("image_pairs");
            if (jsonHelper.isObjectValue(imagePairElement)) {
                JsonObject imagePairJson = imagePairElement.getAsJsonObject();
                Set<Map.Entry<String, com.google.gson.JsonElement>> entrySet = imagePairJson.entrySet();
                for (Map.Entry<String, com.google.gson.JsonElement> entry : entrySet) {
                    String key = entry.getKey();
                    try {
                        // getAsJsonObject throws ClassCastException when an entry is not an
                        // object. The catch reports it and moves on to the next entry.
                        JsonObject detailedJsonElement = imagePairJson.getAsJsonObject(key);
                        image = buildDetailedImage(detailedJsonElement);
                        if (image != null) {
                            images.add(image);
                        }
                    } catch (Exception e) {
                        new CrashReportTask(context, e, AppState.dataStore.getAppId(), "", getClass().getSimpleName()).execute();
                    }
                }
            }
        } catch (Exception e) {
            new CrashReportTask(context, e, AppState.dataStore.getAppId(), "", getClass().getSimpleName()).execute();
        }
        return images;
    }

    /**
     * Uses the first non-empty value among "product_image", "image", "image_path", "image_url" and
     * "http_image_path", and returns null if all are empty.
     */
    private ProductImage buildImage(JsonObject json) {
        ProductImage image = null;
        try {
            String image_url = jsonHelper.readString(json.get("product_image"));
            if (TextUtils.isEmpty(image_url)) {
                image_url = jsonHelper.readString(json.get("image"));
            }
            if (TextUtils.isEmpty(image_url)) {
                image_url = jsonHelper.readString(json.get("image_path"));
            }
            if (TextUtils.isEmpty(image_url)) {
                image_url = jsonHelper.readString(json.get("image_url"));
            }
            if (TextUtils.isEmpty(image_url)) {
                image_url = jsonHelper.readString(json.get("http_image_path"));
            }
            if (!TextUtils.isEmpty(image_url)) {
                if (!image_url.contains(cdnHost) && !image_url.contains("http")) {
                    image_url = cdnHost+"."+"example"+image_url;
                }
                if (!image_url.contains("http")) {
                    image_url = "http://"+image_url;
                }
            }
            if (!TextUtils.isEmpty(image_url)) {
                image = new ProductImage();
                image.setUrl(image_url);
            }
        } catch (Exception e) {
            // Unreadable image data yields no image.
        }
        return image;
    }

    /**
     * Delegates the pair's "detailed" object to buildImage. When "detailed" is absent, Gson's get
     * returns null, the call on it throws, and the empty catch yields null.
     */
    private ProductImage buildDetailedImage(JsonObject json) {
        ProductImage image = null;
        try {
            com.google.gson.JsonElement detailedJson = json.get("detailed");
            if (detailedJson.isJsonObject()) {
                image = buildImage(detailedJson.getAsJsonObject());
            }
        } catch (Exception e) {
        }
        return image;
    }

    /**
     * Picks the selling price from "third_price", falling back to "price" and then "list_price",
     * and derives a discount percent against the list price. Example: third_price 0, price 750,
     * list_price 1000 give price 750 and discount (1000 − 750) / 1000 × 100 = 25. When list_price
     * is not above the chosen price, the discount is 0.
     */
    void applyPrices(JsonObject json, ProductVariant variant) {
        float price, discount, listPrice;
        price = (float) jsonHelper.readDouble(json.get("third_price"));
        float salePrice = (float) jsonHelper.readDouble(json.get("price"));
        listPrice = (float) jsonHelper.readDouble(json.get("list_price"));
        // Fall back to "price", then "list_price", when "third_price" is not positive.
        if (!(price > 0)) {
            if (salePrice > 0) {
                price = salePrice;
            } else {
                price = listPrice;
            }
        }
        if (listPrice > price) {
            discount = ((listPrice - price) / listPrice) * 100;
        } else {
            discount = 0;
        }
        variant.setPrice(price);
        variant.setListPrice(listPrice);
        variant.setDiscountPercent(discount);
    }

    /**
     * free_shipping "y" in any letter case sets the charge to 0; otherwise "shipping_freight" is
     * used. Every variant passed here is marked shippable, so CartSummarySender adds quantity
     * times this charge for it.
     */
    void applyShipping(JsonObject json, ProductVariant variant) {
        String freeShipping = jsonHelper.readString(json.get("free_shipping"));
        if (freeShipping.equalsIgnoreCase("y")) {
            variant.setShippingCharge(0);
        } else {
            double shipping_freight = jsonHelper.readDouble(json.get("shipping_freight"));
            variant.setShippingCharge((float) shipping_freight);
        }
        variant.setShippable(true);
    }

    /**
     * Quantity comes from "amount", then "Amount", then "quantity", each tried only while the
     * result is still 0. The result is truncated to int.
     */
    void applyQuantity(JsonObject json, ProductVariant variant) {
        double amount = jsonHelper.readDouble(json.get("amount"));
        if (amount == 0) {
            amount = jsonHelper.readDouble(json.get("Amount"));
        }
        if (amount == 0) {
            amount = jsonHelper.readDouble(json.get("quantity"));
        }
        variant.setQuantity((int) amount);
        // Stock is marked tracked whatever quantity was found, including 0.
        variant.setTracked(true);
    }

    /**
     * Replaces the variant's selected options only when "product_options" is an array; otherwise
     * they are left as they were. Each object entry's "value" is looked up as a key in its own
     * "variants" object, and that detail's variant_name becomes an option title with an empty
     * values list. Entries whose value matches no key are skipped. Example: value "7" with
     * variants {"7":{"variant_name":"Blue"}} gives an option titled "Blue".
     */
    void applyOptions(JsonObject json, ProductVariant variant) {
        com.google.gson.JsonElement optionsJsonArrayElement = json.get("product_options");
        if (jsonHelper.isArrayValue(optionsJsonArrayElement)) {
            com.google.gson.JsonArray optionsJsonArray = optionsJsonArrayElement.getAsJsonArray();
            ArrayList<ProductOption> options = new ArrayList<>();
            for (int i = 0; i < optionsJsonArray.size(); i++) {
                com.google.gson.JsonElement element = optionsJsonArray.get(i);
                if (jsonHelper.isObjectValue(element)) {
                    JsonObject optionJson = element.getAsJsonObject();
                    ProductOption option = new ProductOption();
                    String value = jsonHelper.readString(optionJson.get("value"));
                    com.google.gson.JsonElement optionKeysElement = optionJson.get("variants");
                    if (jsonHelper.isObjectValue(optionKeysElement)) {
                        JsonObject optionKeysJson = optionKeysElement.getAsJsonObject();
                        com.google.gson.JsonElement detailJsonElement = optionKeysJson.get(value);
                        if (jsonHelper.isObjectValue(detailJsonElement)) {
                            JsonObject detailJson = detailJsonElement.getAsJsonObject();
                            String title = jsonHelper.readString(detailJson.get("variant_name"));
                            option.setTitle(title);
                            option.setValues(new ArrayList<String>());
                            options.add(option);
                        }
                    }
                }
            }
            variant.setSelectedOptions(options);
        }
    }
}
