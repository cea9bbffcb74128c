/*
 * Hosts a CustomWebView that shows ads, builds the request and info URLs from device, network and
 * app data, and controls when the view loads and refreshes. Construction checks the api key and ad
 * unit id, registers the instance in a static list and, if the view is visible, calls load, which
 * starts a LoadThread. Other package classes move the layout forward through the static accessors
 * at the end, such as setPendingUrl, markReady and loadPendingUrlFor. The flags mLoading, mReady,
 * mLoadScheduled, mStopped and mDestroyed gate each step, and markFailed sets all of them so
 * nothing loads again. Visibility and window focus start and cancel a refresh Timer, and detaching
 * unregisters receivers, drops references and marks the layout destroyed.
 */
package com.ads.view;

import strings.ResourceStrings;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.location.Location;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;

public class AdLayout extends RelativeLayout {
    private static final float[][] orientationAngles = {{0.0F, 90.0F, -90.0F, 0.0F}, {0.0F, -90.0F, 90.0F, 0.0F}};
    /**
     * Layouts that passed the duplicate check. It is used to count instances per ad unit id and to
     * update every bridge in updateOverlayState, and onDetachedFromWindow removes entries.
     */
    private static final List sInstances = new LinkedList<>();
    /**
     * Base strings indexed by mLocaleIndex in buildAdInfo, so that index must stay within 0 to 2.
     */
    private static final String[] sPrefixes = {ResourceStrings.get(1894), ResourceStrings.get(1929), ResourceStrings.get(1958)};
    /**
     * Shared by all instances. initialize clears it once more than 21600000 ms (six hours) have
     * passed since sLastLoadTime.
     */
    private static String sCachedResponse = null;
    private static long sLastLoadTime = 0;
    /**
     * nextSessionId reads this value, so the first request after a reset reports 0 and every later
     * request reports 1 until onDetachedFromWindow sets it back to 0.
     */
    private static int sSessionCounter = 0;
    private static final Object sLock = new Object();

    private Context mContext;
    private PreferenceStore mWebViewClient;
    /**
     * A value of -1 means not yet set; initialize fills these fields only while they still hold
     * -1.
     */
    private int mRefreshInterval = -1;
    private int mAdWidth = -1;
    private int mAdHeight = -1;
    private boolean mDestroyed = false;
    private boolean mAttached = false;
    private int mErrorCount = 0;
    private int mLocaleIndex = 0;
    private boolean mLoading = false;
    private boolean mReady = false;
    /**
     * Set through setPendingUrl and handed to the web view by loadPendingUrl.
     */
    private String mPendingUrl = null;
    /**
     * True once the pending URL has been given to the web view, which stops load and
     * onAttachedToWindow from loading it again; clearLoadScheduled resets it.
     */
    private boolean mLoadScheduled = false;
    private boolean mStopped = false;
    /**
     * Set by enterFullScreen when the window was already full screen, so removeOverlay leaves the
     * full-screen flag in place.
     */
    private boolean mFullScreenSet = false;
    private boolean mEnabled = true;
    private String mApiKey;
    private String mAdUnitId;
    private Handler mHandler;
    private CustomWebView mWebView;
    private Timer mRefreshTimer;
    /**
     * Static, so one overlay at a time is shared by every layout; removeOverlay clears it.
     */
    private static Overlay overlayView;
    private StatsManager mSettings;
    private JsBridge mBridge;
    private ConfigLoader mLinkHandler;
    private DeviceMonitor mDeviceInfo;
    private VideoPlayer mRequestor;
    private UrlListener mUrlListener;
    private BroadcastReceiver mScreenReceiver;
    private BroadcastReceiver mNetworkReceiver;
    private Constants mEventQueue;
    private AdListener mAdListener;
    /**
     * Derived in parseResponse and sent as a request parameter; while it is null or empty,
     * appendParam leaves that parameter out.
     */
    private String mDownloadSpeed;

    public AdLayout(Context context, String adUnitId, int refreshInterval, boolean debug) {
        super(context, null, 0);
        // These helpers are created before initialize because initialize passes mUrlListener to
        // its components and installs mWebViewClient on the web view.
        this.mEventQueue = new Constants();
        this.mUrlListener = new ResponseFetcher(this);
        this.mScreenReceiver = new ScreenStateReceiver(this);
        this.mNetworkReceiver = new NetworkStateReceiver(this);
        this.mWebViewClient = new PreferenceStore(this);
        this.mLinkHandler = new ConfigLoader(this);
        this.initialize(context, adUnitId, refreshInterval, debug);
    }

    private void initialize(Context context, String adUnitId, int refreshInterval, boolean debug) {
        this.mContext = context;

        // Initialize API key
        if (this.mApiKey == null) {
            // A previously stored key wins; otherwise the key comes from manifest meta-data and is
            // stored for later layouts.
            String storedKey = VersionCheck.getStoredKey();
            if (storedKey != null) {
                this.mApiKey = storedKey;
            } else {
                String manifestKey = WebUtils.getMetaDataString(this.mContext, ResourceStrings.get(4419));
                if (manifestKey == null) {
                    Logger.logError(ResourceStrings.get(4426));
                    // markFailed leaves the layout inert, and the early return means it is never
                    // added to sInstances.
                    this.markFailed();
                    return;
                }
                this.mApiKey = manifestKey;
                VersionCheck.storeKey(this.mApiKey);
            }
        }

        // Set focusable and clickable
        this.setFocusable(true);
        this.setClickable(true);
        this.setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);

        // Enable debug logging if specified
        Logger.debugEnabled = debug;

        // Initialize ad unit ID
        if (this.mAdUnitId == null) {
            if (adUnitId == null) {
                Logger.logError(ResourceStrings.get(4284));
                this.markFailed();
                return;
            }
            this.mAdUnitId = adUnitId;
            if (this.mAdUnitId == null) {
                Logger.logError(ResourceStrings.get(2222));
            }
        }

        // Check for duplicate instances
        if (this.mAdUnitId != null) {
            // Comparison ignores case. Two registered layouts with the same id are allowed, and a
            // third one finds duplicateCount 2 and fails.
            int duplicateCount = 0;
            Iterator iterator = sInstances.iterator();
            while (iterator.hasNext()) {
                AdLayout instance = (AdLayout) iterator.next();
                if (this.mAdUnitId.equalsIgnoreCase(instance.mAdUnitId)) {
                    ++duplicateCount;
                }
            }
            if (duplicateCount >= 2) {
                this.markFailed();
                Logger.logError(ResourceStrings.get(4351) + this.mAdUnitId + ResourceStrings.get(4391));
                Log.e(ResourceStrings.get(2022), ResourceStrings.get(4351) + this.mAdUnitId + ResourceStrings.get(4391));
                return;
            }
        }

        // Register this instance
        sInstances.add(this);

        // Set refresh interval
        if (this.mRefreshInterval == -1) {
            // Clamps the interval to between 20 and 600 seconds: 5 becomes 20, 1000 becomes 600,
            // and 60 stays 60. scheduleRefresh multiplies this value by 1000 to get milliseconds.
            this.mRefreshInterval = refreshInterval < 20 ? 20 : (refreshInterval > 600 ? 600 : refreshInterval);
        }

        // Set default dimensions
        if (this.mAdWidth == -1) {
            // A width of 0 is not in the buildRequestUrl switch, so the default layout sends
            // banner id 0.
            this.mAdWidth = 0;
        }
        if (this.mAdHeight == -1) {
            this.mAdHeight = 1;
        }

        // Initialize handler and components
        this.mHandler = new Handler();
        this.mWebView = new CustomWebView(this.mContext, 1);
        this.mBridge = new JsBridge(this);
        this.mBridge.setListener(this.mUrlListener);
        this.mDeviceInfo = new DeviceMonitor(this.mContext);
        this.mDeviceInfo.setListener(this.mUrlListener);
        this.mRequestor = new VideoPlayer(this.mContext, this.mHandler);
        if (this.mUrlListener != null) {
            this.mRequestor.listeners.add(this.mUrlListener);
        }
        this.mSettings = new StatsManager(this.mContext);
        this.mSettings.setListener(this.mUrlListener);
        this.mEventQueue = new Constants();

        // Add JavaScript interfaces
        this.mWebView.addJavascriptInterface(this.mBridge, ResourceStrings.get(2022));
        this.mWebView.addJavascriptInterface(this.mDeviceInfo, ResourceStrings.get(2029));
        this.mWebView.addJavascriptInterface(this.mRequestor, ResourceStrings.get(2036));
        this.mWebView.addJavascriptInterface(this.mEventQueue, ResourceStrings.get(2042));
        this.mWebView.addJavascriptInterface(this.mSettings, ResourceStrings.get(2046));
        this.mWebView.client = this.mWebViewClient;

        // Add WebView to layout
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The web view wraps its content and sits centred at the top of this layout.
        params.addRule(CENTER_HORIZONTAL);
        params.addRule(ALIGN_PARENT_TOP);
        this.addView(this.mWebView, params);

        // Set crash handler
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashReporter)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashReporter(this.mContext));
        }

        // Check cache expiry
        if (System.currentTimeMillis() - sLastLoadTime > 21600000L) {
            sCachedResponse = null;
            sLastLoadTime = 0L;
        }

        // Start loading if visible
        if (super.getVisibility() == VISIBLE) {
            this.load();
            this.scheduleRefresh(true);
        }
    }

    protected final void load() {
        // The checks run in priority order: hidden, destroyed, already loading, then ready with a
        // pending URL, which only needs the web view to load it. A network generation of -1 stops
        // the request, and only the last branch starts a new fetch.
        if (super.getVisibility() != VISIBLE) {
            Logger.logWarning(ResourceStrings.get(2338));
        } else if (this.mDestroyed) {
            Logger.logWarning(ResourceStrings.get(2366));
        } else if (this.mLoading) {
            Logger.logInfo(ResourceStrings.get(2436));
        } else if (this.mReady) {
            if (!this.mStopped && this.mWebView != null && this.mPendingUrl != null) {
                this.loadPendingUrl();
            }
        } else if (this.mDeviceInfo.getNetworkGeneration() == -1) {
            Logger.logError(ResourceStrings.get(2448));
        } else {
            // The flag is set before the thread starts, so a second call meanwhile takes the
            // already-loading branch; markReady and clearLoading reset it.
            this.mLoading = true;
            (new LoadThread(this)).start();
        }
    }

    public final void setAdListener(AdListener listener) {
        synchronized (this) {
            this.mAdListener = listener;
            return;
        }
    }

    protected final void scheduleRefresh(boolean enable) {
        synchronized (this) {
            // The timer is created only once, so repeated enable calls keep one schedule. With the
            // minimum of 20 seconds, the first run comes after 20000 ms and then every 20000 ms.
            // RefreshTask runs on the Timer's own thread.
            if (enable && this.mRefreshInterval > 0 && !this.mStopped && !this.mDestroyed) {
                if (this.mRefreshTimer == null) {
                    this.mRefreshTimer = new Timer();
                    this.mRefreshTimer.schedule(new RefreshTask(this), this.mRefreshInterval * 1000, this.mRefreshInterval * 1000);
                }
            } else if ((!enable || this.mRefreshInterval == 0) && this.mRefreshTimer != null) {
                this.mRefreshTimer.cancel();
                this.mRefreshTimer = null;
            }
        }
    }

    protected final void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // While the layout has focus, a 5-pixel rounded border in a fixed colour is drawn inside
        // the padding, on top of the children.
        if (this.hasFocus()) {
            Rect rect = new Rect(this.getPaddingLeft(), this.getPaddingTop(),
                this.getWidth() - this.getPaddingRight(),
                this.getHeight() - this.getPaddingBottom());
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(-1147097);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(5.0F);
            paint.setPathEffect(new CornerPathEffect(5.0F));
            Path path = new Path();
            path.addRoundRect(new RectF(rect), 5.0F, 5.0F, Path.Direction.CW);
            canvas.drawPath(path, paint);
        }
    }

    public final int getVisibility() {
        return super.getVisibility();
    }

    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.mAttached = true;
        // A layout that received its ad URL while detached loads it now, but only if it was not
        // already handed to the web view.
        if (!this.mDestroyed && this.mReady && !this.mStopped && !this.mLoadScheduled) {
            this.loadPendingUrl();
        }
        // Registration errors are swallowed so that attaching never fails; onDetachedFromWindow
        // unregisters inside the same kind of guard.
        try {
            this.mContext.registerReceiver(this.mScreenReceiver, new IntentFilter(ResourceStrings.get(2251)));
            this.mContext.registerReceiver(this.mNetworkReceiver, new IntentFilter(ResourceStrings.get(2284)));
        } catch (Throwable unused) {
        }
    }

    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Resetting the shared counter makes the next request from any layout report session 0
        // again.
        sSessionCounter = 0;
        this.scheduleRefresh(false);
        this.mAttached = false;
        // Removal frees this ad unit id for the duplicate check in a new layout.
        sInstances.remove(this);
        
        if (this.mStopped && this.mBridge != null) {
            this.mBridge.setActive(false);
        }
        
        if (this.mRequestor != null) {
            VideoPlayer requestor = this.mRequestor;
            // Each non-empty URL held by the requestor is passed to DownloadRegistry.release with
            // the requestor's context.
            if (requestor.urls != null && requestor.urls.length != 0) {
                String[] urls = requestor.urls;
                int i = 0, len = urls.length;
                while (i < len) {
                    String url = urls[i];
                    if (url != null && url.length() != 0) {
                        DownloadRegistry.release(requestor.context, url);
                    }
                    ++i;
                }
            }
        }
        
        // Helpers are dropped and mDestroyed is set, so load, setVisibility and onAttachedToWindow
        // no longer start work for this layout.
        this.mBridge = null;
        this.mDeviceInfo = null;
        this.mSettings = null;
        this.mEventQueue = null;
        this.mWebView = null;
        this.mDestroyed = true;
        
        try {
            this.mContext.unregisterReceiver(this.mScreenReceiver);
            this.mContext.unregisterReceiver(this.mNetworkReceiver);
        } catch (Throwable unused) {
        }
        
        if (this.mHandler != null) {
            // CleanupTask runs 500 ms later on the layout's handler, and the step is skipped if
            // clearHandler already set the handler to null.
            this.mHandler.postDelayed(new CleanupTask(this), 500L);
        }
    }

    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // After detach mWebView is null, which also keeps this from reaching the nulled
        // mDeviceInfo.
        if (this.mWebView != null) {
            // Bounds outside the screen only log a warning in debug mode; otherwise the layout is
            // hidden. For a screen 480 pixels wide, right = 500 triggers this, and
            // setVisibility(GONE) also stops refresh.
            if (left < 0 || top < 0 || right > this.mDeviceInfo.getScreenWidth() || bottom > this.mDeviceInfo.getScreenHeight()) {
                if (Logger.debugEnabled) {
                    Logger.logWarning(this.mAdUnitId + ResourceStrings.get(2182));
                } else {
                    Log.w(ResourceStrings.get(816), this.mAdUnitId + ResourceStrings.get(2182));
                    this.setVisibility(GONE);
                }
                return;
            }
            int width = this.getWidth();
            int height = this.getHeight();
            if (width >= 0 && height >= 0) {
                int webWidth = this.mWebView.getWidth();
                int webHeight = this.mWebView.getHeight();
                // A container smaller than the web view in either dimension is handled the same
                // way: a warning in debug mode, hidden otherwise.
                if (width < webWidth || height < webHeight) {
                    if (Logger.debugEnabled) {
                        Logger.logWarning(this.mAdUnitId + ResourceStrings.get(2120));
                    } else {
                        Log.w(ResourceStrings.get(816), this.mAdUnitId + ResourceStrings.get(2120));
                        this.setVisibility(GONE);
                    }
                }
            }
        }
    }

    protected final void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        // While stopped, each measure pass asks the device monitor to update its orientation.
        if (this.mStopped && this.mDeviceInfo != null) {
            this.mDeviceInfo.updateOrientation();
        }
    }

    public final void onWindowFocusChanged(boolean hasFocus) {
        // Refresh runs only while the window has focus.
        this.scheduleRefresh(hasFocus);
    }

    protected final void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Window changes matter only when this view itself is VISIBLE. A stopped layout toggles
        // its bridge's active state, and any other layout toggles refresh.
        if (this.getVisibility() == VISIBLE) {
            if (this.mStopped && this.mBridge != null) {
                this.mBridge.setActive(visibility == VISIBLE);
            }
            this.scheduleRefresh(visibility == VISIBLE);
        }
    }

    public final void setVisibility(int visibility) {
        // Setting the same visibility again does nothing, so load is not repeated.
        if (super.getVisibility() != visibility) {
            synchronized (this) {
                int childCount = this.getChildCount();
                for (int i = 0; i < childCount; ++i) {
                    // Children are switched before the layout itself, so the web view's visibility
                    // follows the container.
                    this.getChildAt(i).setVisibility(visibility);
                }
                super.setVisibility(visibility);
                if (visibility == VISIBLE) {
                    // A destroyed layout stays idle when shown. A stopped one only reactivates its
                    // bridge, and any other layout loads and restarts refresh.
                    if (!this.mDestroyed) {
                        if (this.mStopped) {
                            if (this.mBridge != null) {
                                this.mBridge.setActive(true);
                            }
                        } else {
                            this.load();
                            this.scheduleRefresh(true);
                        }
                    }
                } else if (this.mStopped) {
                    if (this.mBridge != null) {
                        this.mBridge.setActive(false);
                    }
                } else {
                    this.scheduleRefresh(false);
                }
            }
        }
    }

    private static void appendParam(StringBuffer buffer, boolean first, String key, String value) {
        // Null or empty values add nothing. If encoding throws, encoded stays empty and the
        // parameter is skipped. The first flag chooses the separator that opens the query instead
        // of the one that joins parameters.
        if (value != null && value.length() != 0) {
            String encoded = "";
            try {
                encoded = key + ResourceStrings.get(3280) + URLEncoder.encode(value, ResourceStrings.get(3282));
            } catch (Throwable ignored) {
            }
            if (encoded != null && encoded.length() != 0) {
                buffer.append(first ? ResourceStrings.get(3288) : ResourceStrings.get(3290)).append(encoded);
            }
        }
    }

    // The last digit of the device id tells how many trailing characters of the api key to drop before hashing
    private static String computeKey(String deviceId, String apiKey) {
        // deviceId must be non-empty, and its last digit must not exceed the api key length, or
        // substring throws. A last character that is not a digit leaves the offset at 0.
        String lastChar = deviceId.substring(deviceId.length() - 1);
        int offset = 0;
        try {
            offset = Integer.parseInt(lastChar);
        } catch (Throwable ignored) {
        }
        // For a device id ending in 3 and a 10-character key, the first 7 key characters are
        // appended; the first 8 characters of the hex digest are returned.
        String modified = deviceId + apiKey.substring(0, apiKey.length() - offset);
        return WebUtils.digestHex(modified).substring(0, 8);
    }

    private static int nextSessionId() {
        synchronized (sLock) {
            // Under sLock the current value is read before the counter is raised, so exactly one
            // caller after each reset gets 0.
            int id = sSessionCounter;
            if (sSessionCounter == 0) {
                sSessionCounter = 1;
            }
            return id;
        }
    }

    private String buildRequestUrl(String baseUrl) {
        // The ad unit id is appended first with first = true; every later parameter uses the
        // joining separator. The method needs a live layout because it reads mDeviceInfo and
        // mWebView, which detach sets to null.
        StringBuffer buffer = new StringBuffer(1024);
        buffer.append(baseUrl);
        
        appendParam(buffer, true, ResourceStrings.get(2584), this.mAdUnitId);
        appendParam(buffer, false, ResourceStrings.get(2588), String.valueOf(this.mRefreshInterval));
        
        int bannerId = 0;
        // Widths map to banner ids: 176 to 1, 240 to 2, 320 to 3, 360 to 4, 480 to 5, 640 to 6,
        // 300 to 7, 468 to 8 and 728 to 9. Any other width, including the default 0, maps to 0.
        switch (this.mAdWidth) {
            case 176:
                bannerId = 1;
                break;
            case 240:
                bannerId = 2;
                break;
            case 320:
                bannerId = 3;
                break;
            case 360:
                bannerId = 4;
                break;
            case 480:
                bannerId = 5;
                break;
            case 640:
                bannerId = 6;
                break;
            case 300:
                bannerId = 7;
                break;
            case 468:
                bannerId = 8;
                break;
            case 728:
                bannerId = 9;
                break;
            default:
                bannerId = 0;
        }
        
        appendParam(buffer, false, ResourceStrings.get(2591), String.valueOf(bannerId));
        appendParam(buffer, false, ResourceStrings.get(2594), String.valueOf(this.mAdHeight));
        // nextSessionId has a side effect: after the first request from a reset, this parameter is
        // 1.
        appendParam(buffer, false, ResourceStrings.get(2598), String.valueOf(nextSessionId()));
        appendParam(buffer, false, ResourceStrings.get(2602), this.mDeviceInfo.getDeviceId());
        appendParam(buffer, false, ResourceStrings.get(2606), this.mDeviceInfo.getWifiMacAddress());
        appendParam(buffer, false, ResourceStrings.get(2610), this.mDeviceInfo.getUniqueId());
        appendParam(buffer, false, ResourceStrings.get(2614), DeviceMonitor.getBrand() + ResourceStrings.get(679) + DeviceMonitor.getModel());
        appendParam(buffer, false, ResourceStrings.get(2618), ResourceStrings.get(497));
        appendParam(buffer, false, ResourceStrings.get(2621), DeviceMonitor.getOsVersion());
        appendParam(buffer, false, ResourceStrings.get(2625), this.mWebView.getSettings().getUserAgentString());
        appendParam(buffer, false, ResourceStrings.get(2628), String.valueOf(this.mDeviceInfo.getScreenWidth()));
        appendParam(buffer, false, ResourceStrings.get(2631), String.valueOf(this.mDeviceInfo.getScreenHeight()));
        appendParam(buffer, false, ResourceStrings.get(2634), String.valueOf(this.mDeviceInfo.getScreenDensity()));
        appendParam(buffer, false, ResourceStrings.get(2637), String.valueOf(DeviceMonitor.getCpuFrequency()));
        appendParam(buffer, false, ResourceStrings.get(2641), String.valueOf(DeviceMonitor.getCpuTicks()));
        
        Location location = this.mDeviceInfo.getLastLocation();
        // Longitude and latitude are sent only when the device monitor has a last known location.
        if (location != null) {
            appendParam(buffer, false, ResourceStrings.get(2645), String.valueOf(location.getLongitude()));
            appendParam(buffer, false, ResourceStrings.get(2649), String.valueOf(location.getLatitude()));
        }
        
        appendParam(buffer, false, ResourceStrings.get(2653), String.valueOf(this.mDeviceInfo.hasAccelerometer()));
        appendParam(buffer, false, ResourceStrings.get(2657), String.valueOf(this.mDeviceInfo.hasMagnetometer()));
        appendParam(buffer, false, ResourceStrings.get(2661), String.valueOf(this.mDeviceInfo.hasOrientation()));
        appendParam(buffer, false, ResourceStrings.get(2665), String.valueOf(this.mDeviceInfo.hasGyroscope()));
        appendParam(buffer, false, ResourceStrings.get(2669), String.valueOf(this.mDeviceInfo.hasLight()));
        appendParam(buffer, false, ResourceStrings.get(2673), String.valueOf(this.mDeviceInfo.hasPressure()));
        appendParam(buffer, false, ResourceStrings.get(2677), String.valueOf(this.mDeviceInfo.hasTemperature()));
        appendParam(buffer, false, ResourceStrings.get(2681), String.valueOf(this.mDeviceInfo.hasProximity()));
        appendParam(buffer, false, ResourceStrings.get(2685), String.valueOf(this.mDeviceInfo.hasGravity()));
        appendParam(buffer, false, ResourceStrings.get(2689), String.valueOf(this.mDeviceInfo.hasLinearAcceleration()));
        appendParam(buffer, false, ResourceStrings.get(2693), String.valueOf(this.mDeviceInfo.hasRotationVector()));
        appendParam(buffer, false, ResourceStrings.get(2697), String.valueOf(this.mDeviceInfo.checkPhoneStatePermission()));
        appendParam(buffer, false, ResourceStrings.get(2701), String.valueOf(this.mRequestor.checkPermission()));
        appendParam(buffer, false, ResourceStrings.get(2705), String.valueOf(this.mDeviceInfo.getNetworkGeneration()));
        appendParam(buffer, false, ResourceStrings.get(2708), this.mDeviceInfo.getMobileCountryCode());
        appendParam(buffer, false, ResourceStrings.get(2712), this.mDeviceInfo.getMobileNetworkCode());
        appendParam(buffer, false, ResourceStrings.get(2716), this.mDeviceInfo.getCellLac());
        appendParam(buffer, false, ResourceStrings.get(2720), this.mDeviceInfo.getCellId());
        appendParam(buffer, false, ResourceStrings.get(2724), this.mDownloadSpeed);
        appendParam(buffer, false, ResourceStrings.get(2728), VersionCheck.getPlatform());
        
        // The connection value is 1 when VersionCheck's connection type matches the given string,
        // ignoring case, and 2 otherwise.
        int connectionType = ResourceStrings.get(2732).equalsIgnoreCase(VersionCheck.getConnectionType()) ? 1 : 2;
        appendParam(buffer, false, ResourceStrings.get(2737), String.valueOf(connectionType));
        
        appendParam(buffer, false, ResourceStrings.get(2741), VersionCheck.getLanguage());
        appendParam(buffer, false, ResourceStrings.get(2745), VersionCheck.getCountry());
        appendParam(buffer, false, ResourceStrings.get(2748), VersionCheck.getAppName());
        appendParam(buffer, false, ResourceStrings.get(2752), VersionCheck.getPackageName());
        appendParam(buffer, false, ResourceStrings.get(2755), VersionCheck.getAppVersion());
        appendParam(buffer, false, ResourceStrings.get(2758), VersionCheck.getSdkVersion());
        appendParam(buffer, false, ResourceStrings.get(2761), DeviceMonitor.getTimeZoneName());
        appendParam(buffer, false, ResourceStrings.get(2765), ResourceStrings.get(2768));
        
        String crashLog = CrashReporter.readCrashLog(this.mContext);
        // The crash log from CrashReporter is included; appendParam drops it when it is null or
        // empty.
        appendParam(buffer, false, ResourceStrings.get(2779), crashLog);
        
        return buffer.toString();
    }
    
    private String buildAdInfo() {
        String apiKey = this.mApiKey;
        // Any missing api key, ad unit id or device id makes the result null instead of a partial
        // URL.
        if (apiKey == null) return null;
        
        String adUnitId = this.mAdUnitId;
        if (adUnitId == null) return null;
        
        String deviceId = this.mDeviceInfo.getDeviceId();
        if (deviceId == null) return null;
        
        int networkGen = this.mDeviceInfo.getNetworkGeneration();
        String userAgent = this.mWebView.getSettings().getUserAgentString();
        
        StringBuffer buffer = new StringBuffer(1024);
        // The base is the prefix chosen by mLocaleIndex followed by the api key; the query
        // parameters follow.
        buffer.append(sPrefixes[this.mLocaleIndex]).append(apiKey);
        
        appendParam(buffer, true, ResourceStrings.get(2584), adUnitId);
        appendParam(buffer, false, ResourceStrings.get(2602), deviceId);
        appendParam(buffer, false, ResourceStrings.get(2606), this.mDeviceInfo.getWifiMacAddress());
        appendParam(buffer, false, ResourceStrings.get(2705), String.valueOf(networkGen));
        appendParam(buffer, false, ResourceStrings.get(2625), userAgent);
        appendParam(buffer, false, ResourceStrings.get(3872), Logger.debugEnabled ? "1" : "0");
        appendParam(buffer, false, ResourceStrings.get(2765), ResourceStrings.get(2768));
        // computeKey combines the device id and api key into an 8-character digest.
        appendParam(buffer, false, ResourceStrings.get(3875), computeKey(deviceId, apiKey));
        appendParam(buffer, false, ResourceStrings.get(2618), ResourceStrings.get(497));
        
        String version = ResourceStrings.get(1081);
        String versionValue = StatsManager.database.get(version);
        String extra = ResourceStrings.get(1087);
        String extraValue = StatsManager.database.get(extra);
        
        String versionStr;
        // The stored value is used only when both StatsManager entries exist, which parseResponse
        // writes from the response; otherwise a fixed default is sent.
        if (versionValue == null || extraValue == null) {
            ResourceStrings.get(3878);
            versionStr = ResourceStrings.get(3878);
        } else {
            versionStr = versionValue;
        }
        
        appendParam(buffer, false, ResourceStrings.get(3884), versionStr);
        appendParam(buffer, false, ResourceStrings.get(3887), this.mContext.getPackageName());
        
        return buffer.toString();
    }
    
    // Returns the ad body from a response; a tagged response is split into lines whose other entries are stored or measured
    static final String parseResponse(AdLayout adLayout, CacheEntry response) {
        // A response without its marker string is returned whole as the ad body. A marked response
        // is split into lines, and each trimmed line is checked against four prefixes.
        if (response == null || response.key == null) {
            return null;
        }
        
        if (response.key.indexOf(ResourceStrings.get(3292)) < 0) {
            return response.key;
        }
        
        String html = null;
        String[] lines = response.key.split(ResourceStrings.get(3067));
        
        for (int i = 0; i < lines.length; ++i) {
            String line = lines[i].trim();
            
            if (line.startsWith(ResourceStrings.get(3292))) {
                // The last marked line wins. If the marker appears in the text but starts no line,
                // the result is null.
                html = line.substring(ResourceStrings.get(3292).length()).trim();
            } else if (line.startsWith(ResourceStrings.get(3297))) {
                // The download speed is the response text length times 1000 divided by the entry's
                // length minus its position. For example, 5000 characters with a difference of 250
                // gives 20000. A difference of zero or less leaves mDownloadSpeed unchanged.
                long contentLength = response.length - response.position;
                String msg = ResourceStrings.get(3302) + contentLength;
                
                if (contentLength > 0L) {
                    msg = ResourceStrings.get(3323) + response.key.length();
                    adLayout.mDownloadSpeed = String.valueOf(response.key.length() * 1000 / contentLength);
                    msg = ResourceStrings.get(3343) + adLayout.mDownloadSpeed;
                }
            } else if (line.startsWith(ResourceStrings.get(3361))) {
                line = line.substring(ResourceStrings.get(3361).length()).trim();
                // These two entries are stored in StatsManager under the keys that buildAdInfo
                // reads back.
                StatsManager.put(ResourceStrings.get(1087), line);
            } else if (line.startsWith(ResourceStrings.get(3365))) {
                line = line.substring(ResourceStrings.get(3365).length()).trim();
                StatsManager.put(ResourceStrings.get(1081), line);
            }
        }
        
        return html;
    }

    private void loadPendingUrl() {
        // The pending URL goes to the web view at most once until clearLoadScheduled, and only
        // while the layout is visible.
        if (this.mWebView != null && this.getVisibility() == VISIBLE && !this.mLoadScheduled) {
            ResourceStrings.get(2316);
            this.mWebView.loadUrlSafely(this.mPendingUrl);
            this.mLoadScheduled = true;
        }
    }

    private void markFailed() {
        // The timer is cancelled and every gate flag is set, so load, setVisibility and
        // onAttachedToWindow all stop early from now on.
        this.scheduleRefresh(false);
        this.mDestroyed = true;
        this.mLoadScheduled = true;
        this.mStopped = true;
        this.mReady = true;
        this.mLoading = true;
    }

    private static boolean hasPermissions(Context context) {
        boolean granted;
        try {
            // Each enforce call throws when its permission is missing. Any throwable is logged and
            // gives false.
            context.enforceCallingOrSelfPermission(ResourceStrings.get(3891), ResourceStrings.get(3927));
            context.enforceCallingOrSelfPermission(ResourceStrings.get(4007), ResourceStrings.get(4047));
            context.enforceCallingOrSelfPermission(ResourceStrings.get(4131), ResourceStrings.get(4159));
            granted = true;
        } catch (Throwable e) {
            Logger.logError(e.toString());
            granted = false;
        }
        return granted;
    }

    static final long setLastLoadTime(long time) {
        sLastLoadTime = time;
        return time;
    }

    static final CustomWebView getWebView(AdLayout layout) {
        // The accessors below let package classes such as load threads, receivers and tasks read
        // and change this layout's private state.
        return layout.mWebView;
    }

    static final String setPendingUrl(AdLayout layout, String url) {
        layout.mPendingUrl = url;
        return url;
    }

    /**
     * Shared across instances and cleared by initialize after six hours.
     */
    static final String setCachedResponse(String response) {
        sCachedResponse = response;
        return response;
    }

    static final void notifyAdEvent(AdLayout layout, int event) {
        if (layout.mAdListener != null) {
            layout.mAdListener.onAdEvent(layout, event);
        }
    }

    static final void sendEvent(AdLayout layout, String name, int value) {
        if (layout.mUrlListener != null && name != null) {
            // The name and value are wrapped in fixed strings and passed to the URL listener; a
            // null name or listener sends nothing.
            layout.mUrlListener.onUrlChanged(ResourceStrings.get(170) + name + ResourceStrings.get(182) + value + ResourceStrings.get(184));
        }
    }

    static final boolean checkPermissions(Context context) {
        return hasPermissions(context);
    }

    static final int setLocaleIndex(AdLayout layout, int index) {
        layout.mLocaleIndex = index;
        return index;
    }

    static final Context getLayoutContext(AdLayout layout) {
        return layout.mContext;
    }

    static final String buildRequestUrlFor(AdLayout layout, String baseUrl) {
        return layout.buildRequestUrl(baseUrl);
    }

    static final void noop() {
    }

    static final String getCachedResponse() {
        return sCachedResponse;
    }

    static final void failLayout(AdLayout layout) {
        layout.markFailed();
    }

    static final String buildAdInfoFor(AdLayout layout) {
        return layout.buildAdInfo();
    }

    static final String[] getPrefixes() {
        // The static array itself is returned, so changes made through it affect every later
        // buildAdInfo.
        return sPrefixes;
    }

    // Tells every bridge whether an overlay or expanded view is currently shown
    static final void updateOverlayState() {
        // Detached layouts were removed from sInstances, and the null check skips bridges that are
        // already dropped.
        if (overlayView == null && !ExpandedView.isShowing()) {
            for (AdLayout layout : (List<AdLayout>) sInstances) {
                if (layout.mBridge != null) {
                    layout.mBridge.setExpanded(false);
                }
            }
        } else {
            for (AdLayout layout : (List<AdLayout>) sInstances) {
                if (layout.mBridge != null) {
                    layout.mBridge.setExpanded(true);
                }
            }
        }
    }

    static final boolean isDestroyed(AdLayout layout) {
        return layout.mDestroyed;
    }

    static final Overlay getOverlayView() {
        return overlayView;
    }

    static final void loadPendingUrlFor(AdLayout layout) {
        layout.loadPendingUrl();
    }

    static final void markReady(AdLayout layout) {
        // Refresh stops and the ready flag is set with loading cleared, so the next load takes the
        // pending-URL branch instead of fetching again.
        layout.scheduleRefresh(false);
        layout.mReady = true;
        layout.mLoading = false;
    }

    static final int getRefreshInterval(AdLayout layout) {
        return layout.mRefreshInterval;
    }

    static final boolean clearLoading(AdLayout layout) {
        layout.mLoading = false;
        // This always returns false.
        return false;
    }

    static final int getLocaleIndex(AdLayout layout) {
        return layout.mLocaleIndex;
    }

    static final boolean isStopped(AdLayout layout) {
        return layout.mStopped;
    }

    static final boolean clearLoadScheduled(AdLayout layout) {
        // Clearing the flag lets loadPendingUrl hand the pending URL to the web view again.
        layout.mLoadScheduled = false;
        return false;
    }

    static final void removeOverlay(AdLayout layout) {
        if (overlayView != null) {
            // The full-screen flag is cleared only if enterFullScreen changed it, so a window that
            // was already full screen keeps it. mContext must be an Activity.
            if (!layout.mFullScreenSet) {
                ((Activity) layout.mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            try {
                ViewParent parent = overlayView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(overlayView);
                    // After removal, the children are scanned from the top down, and focus goes to
                    // the first visible Overlay or ExpandedView.
                    ViewGroup group = (ViewGroup) parent;
                    // Hand focus back to the topmost visible overlay or expanded view
                    for (int i = group.getChildCount() - 1; i >= 0; i--) {
                        View child = group.getChildAt(i);
                        if (child.getVisibility() == VISIBLE && (child instanceof Overlay || child instanceof ExpandedView)) {
                            child.requestFocus();
                            break;
                        }
                    }
                }
            } catch (Throwable ignored) {
            }
            // The static overlay is cleared even when removal threw, so the next call does
            // nothing.
            overlayView = null;
            System.gc();
        }
    }

    static final Handler clearHandler(AdLayout layout) {
        // With the handler set to null, postOverlayTask and the delayed cleanup in
        // onDetachedFromWindow are skipped.
        layout.mHandler = null;
        return null;
    }

    static final Handler getLayoutHandler(AdLayout layout) {
        return layout.mHandler;
    }

    static final void postOverlayTask(AdLayout layout) {
        // OverlayTask is posted only while an overlay exists and the layout still has a handler.
        if (overlayView != null && layout.mHandler != null) {
            layout.mHandler.post(new OverlayTask());
        }
    }

    static final AdListener getAdListener(AdLayout layout) {
        return layout.mAdListener;
    }

    static final VideoPlayer getRequestor(AdLayout layout) {
        return layout.mRequestor;
    }

    static final void enterFullScreen(AdLayout layout) {
        // mContext must be an Activity. The flags are read before and after the change to see
        // whether the call did anything.
        Window window = ((Activity) layout.mContext).getWindow();
        int flags = window.getAttributes().flags;
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Unchanged flags mean the window was already full screen
        if (flags == window.getAttributes().flags) {
            layout.mFullScreenSet = true;
        }
    }

}
