/*
 * Builds a paged product-list request in one of five modes, sends it, parses the JSON reply into
 * ProductInfo items and posts the outcome as a Message to a Messenger. fetchProducts chooses the
 * mode by fixed priority: filters, top selling, category, search, then all products. Category
 * requests go through HttpRequester.performRequest with a ProductCallback; the others go through a
 * ProductFetchTask. Replies return through onSuccess or onFailure, where a JSON status of 403
 * hands a FetchRetryCallback to ClientAuthorizer. Top-selling requests that fail, or that return
 * nothing on page 1, are replaced by a new all-products loader; each reply Message uses
 * messageWhat and carries REQUEST_STATUS.
 */
package ecommerce.privaza.shopclues.handlers;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import ecommerce.privaza.shopclues.StringResourceIds;
import ecommerce.privaza.shopclues.cart.ProductParser;
import ecommerce.privaza.shopclues.common.RequestHandler;
import ecommerce.privaza.shopclues.common.Utility;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import privaza.android.baselib.model.Category;
import privaza.android.baselib.model.Filter;
import privaza.android.baselib.model.OptionValue;
import privaza.android.baselib.model.ProductInfo;
import privaza.android.baselib.network.HttpRequester;
import privaza.android.baselib.util.AppState;
import privaza.android.baselib.util.CrashReportTask;
import privaza.android.baselib.util.DebugLog;
import privaza.android.baselib.util.JsonValueReader;

public class ProductLoader {
    /**
     * Destination of every reply Message; a RemoteException from sending is reported and not
     * retried.
     */
    private Messenger replyTo = null;
    Context context = null;
    /**
     * Copied into the what field of each reply Message, including those sent by fallback loaders
     * built from this one.
     */
    private int messageWhat = 0;
    private boolean searchMode = false;
    /**
     * Page number as text, inserted into every request URL. "1" triggers section headers and the
     * top-selling fallback, and sendResult may overwrite it with "0".
     */
    private String page;
    /**
     * Not read by this class except when passed on to the fallback loaders.
     */
    private String requestKey = null;
    private Category category;
    private String searchKeyword;
    private Utility utility;
    private ArrayList<Filter> filters;
    private OptionValue sortOption;
    private boolean filterEnabled;
    /**
     * Count of filters that had selections in the last filter request. fetchProducts resets it,
     * and a value above zero sets the filter flag in the reply.
     */
    private int filteredCount = 0;
    private boolean topSelling;
    private final int timeoutMillis = 1 * 60 * 1000;
    private boolean forceRefresh = false;

    /**
     * Base constructor; every other constructor delegates to it, so utility is always taken from
     * the given context.
     */
    public ProductLoader(Messenger _replyTo, Context _context, String _requestKey, String _page, int _messageWhat) {
        this.replyTo = _replyTo;
        this.context = _context;
        this.requestKey = _requestKey;
        this.page = _page;
        this.messageWhat = _messageWhat;
        utility = Utility.getInstance(context);
    }

    /**
     * isTopSelling true selects the top-selling branch in fetchProducts, since this constructor
     * leaves filterEnabled false.
     */
    public ProductLoader(Messenger _replyTo, Context _context, String _requestKey, String _page, int _messageWhat, boolean isTopSelling) {
        this(_replyTo, _context, _requestKey, _page, _messageWhat);
        this.topSelling = isTopSelling;
    }


    /**
     * searchMode only takes effect when no category is set. A non-empty keyword is also echoed
     * under the keywords key in every reply Bundle.
     */
    public ProductLoader(Messenger _replyTo, Context _context, String _requestKey, String _searchKeyword, String _page, int _messageWhat, boolean _searchMode) {
        this(_replyTo, _context, _requestKey, _page, _messageWhat);
        this.searchKeyword = _searchKeyword;
        this.searchMode = _searchMode;
    }

    /**
     * With a category and filterEnabled false, fetchProducts uses the category branch, whose reply
     * arrives through ProductCallback.
     */
    public ProductLoader(Messenger _replyTo, Context _context, String _requestKey, String _page, int _messageWhat, Category _category) {
        this(_replyTo, _context, _requestKey, _page, _messageWhat);
        this.category = _category;
    }

    /**
     * filterEnabled chooses between the filter branch and the plain category branch. A null
     * filters list just omits the filter parameters.
     */
    public ProductLoader(Messenger _replyTo, Context _context, String _requestKey, String _page, int _messageWhat, Category _category, ArrayList<Filter> _filters, boolean _filterEnabled, OptionValue _sortOption) {
        this(_replyTo, _context, _requestKey, _page, _messageWhat, _category);
        this.filters = _filters;
        this.filterEnabled = _filterEnabled;
        this.sortOption = _sortOption;
    }

    /**
     * Unlike the other filter constructor, this one sets filterEnabled to true, so fetchProducts
     * takes the filter branch whatever the arguments are.
     */
    public ProductLoader(Messenger _replyTo, Context _context, String _requestKey, String page, int _messageWhat, boolean forceRefresh, OptionValue sortOption, ArrayList<Filter> filters, Category category) {
        this(_replyTo, _context, _requestKey, page, _messageWhat);
        this.forceRefresh = forceRefresh;
        this.filterEnabled = true;
        this.sortOption = sortOption;
        this.filters = filters;
        this.category = category;
    }

    /**
     * Only starts the request. The outcome arrives later through onSuccess or onFailure, or
     * through the catch below if building the URL throws.
     */
    public void fetchProducts() {
        try {
            if (filterEnabled) {
                DebugLog.log("producthandlerdebug", "Network Filter Request");
                String filterURL = utility.getFilterProductsSubURL();
                // Example URL: with filter color set to red and blue, category 7, page 2 and sort
                // key price with value asc, the query is
                // "?color=red,blue&category_id[]=7&page=2&sort_by=price&sort_order=asc&additional_fields=...&status=A&".
                String filterParams = "?";
                // Reset before buildFilterParams recounts, so a loader reused for a second fetch
                // does not add to the old count.
                filteredCount = 0;
                if (filters != null)
                    filterParams = filterParams + buildFilterParams();
                if (category != null)
                    filterParams = filterParams + "category_id[]=" + category.getId() + "&";
                filterParams = filterParams + "page=" + page + "&";
                if (sortOption != null)
                    filterParams = filterParams + "sort_by=" + sortOption.getKey() + "&sort_order=" + sortOption.getValue() + "&";
                HashMap<String, String> params = new HashMap<>();
                params.put("Authorization", utility.getClient_access_token());
                HttpRequester requester = HttpRequester.getInstance(context);
                filterParams = filterParams + "additional_fields=product_variants,pdp_url,discount_percentage&status=A&";
                new ProductFetchTask(ProductLoader.this, filterURL
                        + filterParams,
                        utility.getClient_access_token()).execute(new String[0]);
            } else if (topSelling) {
                DebugLog.log("producthandlerdebug", "Network Top Selling Request");
                // Example: page "3" gives the best-selling URL plus
                // "?page=3&additional_fields=product_variants,pdp_url,discount_percentage&status=A".
                String topProductUrl = utility.getURLBestSellingProducts() + "?page=" + page + "&additional_fields=product_variants,pdp_url,discount_percentage&status=A";

                new ProductFetchTask(ProductLoader.this, topProductUrl,
                        utility.getClient_access_token()).execute(new String[0]);
            } else {
                if (category != null) {
                    DebugLog.log("producthandlerdebug", "Network Category Product Fetch Request");
                    String mCatId = category.getId();
                    // Uses the plain category_id parameter rather than the filter branch's
                    // category_id[]. The access token goes in an Authorization header map.
                    String url = utility.getFilterProductsSubURL() + "?category_id=";
                    HashMap<String, String> params = new HashMap<>();
                    params.put("Authorization", utility.getClient_access_token());
                    // Example: category id "12" and page "1" give
                    // "?category_id=12&page=1&status=A&additional_fields=...".
                    mCatId = mCatId + "&page=" + page + "&status=A&additional_fields=product_variants,pdp_url,discount_percentage";
                    HttpRequester.getInstance(context).performRequest(0, url + mCatId, params, null, null, new ProductCallback(this));
                } else if (searchMode) {
                    DebugLog.log("producthandlerdebug", "Network Search Product Fetch Request");
                    String requestURL = utility.getURLSearch();
                    // The keyword is URL-encoded and merchant ID is added as company_id. A null
                    // keyword makes URLEncoder.encode throw, which lands in the catch below and
                    // sends a failure.
                    requestURL = requestURL + "?q=" + URLEncoder.encode(this.searchKeyword, "utf-8") + "&page=" + page + "&company_id=" + utility.getMerchantID();
                    executeRequest(requestURL);
                } else {
                    DebugLog.log("producthandlerdebug", "Network Product Fetch Request");
                    String url = utility.getURLAllProducts();
                    String queryParams = "?page=" + page + "&additional_fields=product_variants,pdp_url,discount_percentage&status=A";
                    url = url + queryParams;
                    new ProductFetchTask(ProductLoader.this, url,
                            utility.getClient_access_token()).execute(new String[0]);
                }
            }
        } catch (Exception e) {
            // A failure while building the request is reported, and replyTo receives a failure
            // message.
            new CrashReportTask(context,e, AppState.dataStore.getAppId(),"", this.getClass().getSimpleName()).execute(new String[0]);
            sendFailure(null);
        }
    }

    /**
     * Adds "name=selected options&" for each filter whose count is above zero, the options
     * URL-encoded and comma-separated, and counts those filters in filteredCount.
     */
    private String buildFilterParams() throws UnsupportedEncodingException {
        String filterParams = "";
        for (int k = 0; k < filters.size(); k++) {
            Filter filter = filters.get(k);
            if (filter.getSelectedCount() > 0) {
                filteredCount++;
                filterParams = filterParams + filter.getName() + "=";
                String options = "";
                if (filter.getValues() != null) {
                    for (int j = 0; j < filter.getValues().size(); j++) {
                        OptionValue option = filter.getValues().get(j);
                        if (option.isSelected())
                            options = options + (options.isEmpty() ? "" : ",") + URLEncoder.encode(option.getValue(), "utf-8");
                    }
                }
                // A filter with a positive selected count but no selected options still adds
                // "name=&".
                filterParams = filterParams + (options) + "&";
            }
        }
        return filterParams;
    }

    private void executeRequest(String url) {
        new ProductFetchTask(ProductLoader.this, url,
                utility.getClient_access_token()).execute(new String[0]);
    }

    public void onFailure(String reason) {
        try {
            DebugLog.log("producthandlerdebug", "onFailure");
            DebugLog.log("producthandlerdebug", reason);
            // A top-selling failure is not reported. Instead the shared RequestHandler flag is
            // cleared, and a fresh all-products loader with the same Messenger, key, page and what
            // fetches in its place, so the receiver gets that loader's reply instead.
            if (topSelling) {
                RequestHandler.shoulidCallTopSellingProduct = false;
                ProductLoader productLoader = new ProductLoader(replyTo, context, requestKey, page, messageWhat, RequestHandler.shoulidCallTopSellingProduct);
                productLoader.fetchProducts();
            } else
                sendFailure(reason);
        } catch (Exception e) {
            new CrashReportTask(context,e, AppState.dataStore.getAppId(),"", this.getClass().getSimpleName()).execute(new String[0]);
        }
    }

    /**
     * Failure Bundle: a non-empty reason is used as the message as is, except that one containing
     * "html" or "body" is replaced by the error_msg text. A null or empty reason becomes the
     * product_fetch_fail text; for example, "Unable to load Products." passes through unchanged.
     */
    final void sendFailure(String reason) {
        Log.i("shopify", "Failed to get the custom collection");
        Message result = Message.obtain(null, messageWhat);
        Bundle resultBundle = new Bundle();
        if (!TextUtils.isEmpty(reason)) {
            if (!reason.contains("html") && !reason.contains("body")) {
                resultBundle.putString(context.getResources().getString(StringResourceIds.message), reason);
            } else {
                resultBundle.putString(context.getResources().getString(StringResourceIds.message), context.getResources().getString(StringResourceIds.error_msg));
            }
        } else {
            resultBundle.putString(context.getResources().getString(StringResourceIds.message), context.getResources().getString(StringResourceIds.product_fetch_fail));
        }
        resultBundle.putBoolean("REQUEST_STATUS", false);
        // The search keyword is echoed so the receiver can match the failure to its query.
        if (!TextUtils.isEmpty(searchKeyword)) {
            resultBundle.putString(context.getString(StringResourceIds.keywords), searchKeyword);
        }
        result.setData(resultBundle);
        try {
            replyTo.send(result);
        } catch (RemoteException e) {
            new CrashReportTask(context,e, AppState.dataStore.getAppId(),"", this.getClass().getSimpleName()).execute(new String[0]);
        }
    }

    public void onSuccess(String response) {
        try {
            JsonValueReader reader = JsonValueReader.getInstance();
            DebugLog.log("producthandlerdebug", "onSuccess");
            DebugLog.log("producthandlerdebug", response);
            // A body that is not a JSON object throws. It is reported, and a failure reply is sent.
            JsonObject jsonObject = new JsonParser().parse(response).getAsJsonObject();
            try {
                // Errors caught by this inner block are only reported; unlike the outer catch, it
                // sends no failure reply.
                int statusCode = (int) reader.readLong(jsonObject.get("status"));
                if (statusCode == 403) {
                    // Authorization expired: refresh it, then fetch again
                    ClientAuthorizer authorizer = ClientAuthorizer.getInstance(context);
                    authorizer.registerCallback(new FetchRetryCallback(this));
                } else {
                    // Any status other than 403 goes straight to processResponse.
                    processResponse(jsonObject);
                }
            } catch (Exception e) {
                new CrashReportTask(context,e, AppState.dataStore.getAppId(),"", this.getClass().getSimpleName()).execute(new String[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
            new CrashReportTask(context,e, AppState.dataStore.getAppId(),"", this.getClass().getSimpleName()).execute(new String[0]);
            sendFailure(null);
        }
    }

    private void processResponse(JsonObject jsonObject) {
        try {
            ArrayList<ProductInfo> products = parseProducts(jsonObject);
            if (products != null) {
                // parseProducts returns a list, not null. An empty top-selling page 1 falls back
                // to all products as onFailure does. An empty later page is sent as an empty list.
                if (products.size() == 0 && topSelling) {
                    if (page.equalsIgnoreCase("1")) {
                        RequestHandler.shoulidCallTopSellingProduct = false;
                        ProductLoader productLoader = new ProductLoader(replyTo, context, requestKey, page, messageWhat, RequestHandler.shoulidCallTopSellingProduct);
                        productLoader.fetchProducts();
                    } else {
                        sendResult(products);
                    }
                } else {
                    sendResult(products);
                }
            } else {
                sendResult(products);
            }
        } catch (Exception e) {
            new CrashReportTask(context,e, AppState.dataStore.getAppId(),"", this.getClass().getSimpleName()).execute(new String[0]);
        }
    }

    private void sendResult(ArrayList<ProductInfo> products) {
        try {
            Message startMessage = Message.obtain(null, messageWhat);
            Bundle resultBundle = new Bundle();
            resultBundle.putBoolean("REQUEST_STATUS", true);
            if (!TextUtils.isEmpty(searchKeyword)) {
                resultBundle.putString(context.getString(StringResourceIds.keywords), searchKeyword);
            }
            // For top selling, page 1 or a null list is reported with is_top_selling false and TAG
            // "0", and later pages with is_top_selling true. For example, page "1" sends TAG "0",
            // page "2" sends TAG "2". The field itself keeps "0" afterwards.
            if (topSelling) {
                if (products == null || page.equalsIgnoreCase("1")) {
                    page = "0";
                    resultBundle.putBoolean(context.getString(StringResourceIds.is_top_selling), false);
                } else {
                    resultBundle.putBoolean(context.getString(StringResourceIds.is_top_selling), true);
                }
            }
            resultBundle.putString("TAG", page);
            // Set true only for a filter request in which at least one filter had selections.
            if (filterEnabled && filteredCount > 0)
                resultBundle.putBoolean(context.getResources().getString(StringResourceIds.filter), true);
            else
                resultBundle.putBoolean(context.getResources().getString(StringResourceIds.filter), false);

            // The whole list goes under the product_list key, headers included, as a Serializable
            // ArrayList.
            resultBundle.putSerializable(context.getResources().getString(StringResourceIds.product_list), products);
            startMessage.setData(resultBundle);
            replyTo.send(startMessage);
        } catch (Exception e) {
            new CrashReportTask(context,e, AppState.dataStore.getAppId(),"", this.getClass().getSimpleName()).execute(new String[0]);
        }
    }

    /**
     * Always returns a list, possibly empty. If parsing throws partway, items added so far are
     * still returned after the error is reported.
     */
    public ArrayList<ProductInfo> parseProducts(JsonObject jsonObject) {
        ArrayList<ProductInfo> products = new ArrayList<>();
        try {

            ProductParser productParser = new ProductParser(context);
            ProductInfo p;
            ProductInfo header;
            JsonElement data = jsonObject.get("data");
            // data may be an object holding a products array, or the array itself. A missing or
            // JSON-null data gives an empty list; another shape throws into the catch.
            if (data != null && !(data instanceof JsonNull)) {
                JsonArray products_json;
                if (data instanceof JsonObject) {
                    products_json = ((JsonObject) data).getAsJsonArray("products");
                } else {
                    products_json = jsonObject.getAsJsonArray("data");
                }

                for (int i = 0; i < products_json.size(); i++) {
                    // Top selling, category and search items get no header except top selling on
                    // page 1. Every other mode, including a filter request without a category,
                    // falls into the else branch.
                    if (topSelling || category != null || searchMode) {
                        if (topSelling && page.equals("1") && i == 0) {
                            header = new ProductInfo();
                            header.setTitle("Top Selling Products");
                            header.setSectionLabel(true);
                            if (header != null)
                                products.add(header);
                        }
                        // buildProduct may return null, which drops that item, so the list can be
                        // shorter than the JSON array.
                        p = productParser.buildProduct(products_json.get(i).getAsJsonObject(), false);
                        if (p != null)
                            products.add(p);
                    } else {
                        // Example: all-products page "1" with three items yields four entries, the
                        // first a section label "Our Products". An empty array adds no header.
                        if (page.equals("1") && i == 0) {
                            header = new ProductInfo();
                            header.setTitle("Our Products");
                            header.setSectionLabel(true);
                            if (header != null)
                                products.add(header);
                        }
                        p = productParser.buildProduct(products_json.get(i).getAsJsonObject(), false);
                        if (p != null) {
                            products.add(p);
                        }
                    }
                }
            }
        } catch (Exception e) {
            new CrashReportTask(context,e, AppState.dataStore.getAppId(),"", this.getClass().getSimpleName()).execute(new String[0]);
        }
        return products;
    }
}
