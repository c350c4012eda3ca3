/*
 * Mutable holder for app-wide settings: an identity, a mode, a menu type, splash images, a header
 * colour, currency, tracking and feature flags. Each field is read and written only through its
 * own accessor, with no derived values. Some fields have only a getter here and some only a
 * setter. Unset strings are null and unset booleans are false, except option filtering, which
 * starts true.
 */
package privaza.android.baselib.model;

import android.graphics.Bitmap;

/**
 * Settings of the running app as loaded from its stored configuration; one instance lives in
 * AppState.dataStore.
 */
public class DataStore {
    /**
     * Also passed to crash reports as the app id, so it is null in those reports until setAppId
     * runs.
     */
    private String appId;
    private String appName;
    private String appMode;
    /**
     * apiKey has a getter but no setter in this class.
     */
    private String apiKey;
    private String codeVersion;
    private String platform;
    private String menuType;
    private String startFeature;
    private String headerColor;
    private String splashLogoUrl;
    private String splashBackgroundUrl;
    /**
     * Keeps the decoded logo in memory; there is no getter for it here.
     */
    private Bitmap logoBitmap;
    /**
     * extraInfo and extraData are write-only in this class.
     */
    private String extraInfo;
    private String extraData;
    /**
     * The currency code and format, analytics category and category prefix have getters but no
     * setters here.
     */
    private String currencyCode;
    private String currencyFormat;
    private String trackingId;
    private String analyticsCategory;
    private String categoryPrefix;
    // No config sets it: the details screen resolves the chosen variant only with filtering on.
    private boolean optionFilteringEnabled = true;
    /**
     * Defaults to false until setSupportEnabled(true).
     */
    private boolean supportEnabled;
    /**
     * No setter exists here, so the default false is what isAccountWebView reports unless the
     * field is set some other way.
     */
    private boolean accountWebView;
    /**
     * initialized and libraryLoaded are flags with setters only.
     */
    private boolean initialized;
    private boolean libraryLoaded;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppMode(String appMode) {
        this.appMode = appMode;
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getCodeVersion() {
        return codeVersion;
    }

    public void setCodeVersion(String codeVersion) {
        this.codeVersion = codeVersion;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getMenuType() {
        return menuType;
    }

    public void setMenuType(String menuType) {
        this.menuType = menuType;
    }

    public void setStartFeature(String startFeature) {
        this.startFeature = startFeature;
    }

    public String getHeaderColor() {
        return headerColor;
    }

    public void setHeaderColor(String headerColor) {
        this.headerColor = headerColor;
    }

    public String getSplashLogoUrl() {
        return splashLogoUrl;
    }

    public void setSplashLogoUrl(String splashLogoUrl) {
        this.splashLogoUrl = splashLogoUrl;
    }

    public String getSplashBackgroundUrl() {
        return splashBackgroundUrl;
    }

    public void setSplashBackgroundUrl(String splashBackgroundUrl) {
        this.splashBackgroundUrl = splashBackgroundUrl;
    }

    public void setLogoBitmap(Bitmap logoBitmap) {
        this.logoBitmap = logoBitmap;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getCurrencyFormat() {
        return currencyFormat;
    }

    public String getTrackingId() {
        return trackingId;
    }

    public void setTrackingId(String trackingId) {
        this.trackingId = trackingId;
    }

    public String getAnalyticsCategory() {
        return analyticsCategory;
    }

    public String getCategoryPrefix() {
        return categoryPrefix;
    }

    public boolean isOptionFilteringEnabled() {
        return optionFilteringEnabled;
    }

    public boolean isSupportEnabled() {
        return supportEnabled;
    }

    public void setSupportEnabled(boolean supportEnabled) {
        this.supportEnabled = supportEnabled;
    }

    /**
     * Whether the account tab shows the account web page instead of its buttons.
     */
    public boolean isAccountWebView() {
        return accountWebView;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public void setLibraryLoaded(boolean libraryLoaded) {
        this.libraryLoaded = libraryLoaded;
    }
}
