/*
 * Builds and drives one ad banner view. The constructor chooses a pair of bundled assets and loads
 * the ad image from the local ad database, the passed bytes or a bundled asset, then lays out
 * image, text column and logo in one horizontal content layout; when state is nonzero it instead
 * builds a closable layout for image, GIF or video content. Touch and key events switch a pressed
 * look drawn from bitmaps built in onSizeChanged, and a finished press either shows a gray overlay
 * with a button and a 30-second timer or runs the click callback and reopens the ad source. Ad
 * source callbacks become either tasks posted to this view or messages sent to a shared static
 * handler; loadAd packs its arguments into a bundle, and handleDownload records them in the
 * database and starts or resumes a download. Static fields hold the latest instance, its context,
 * the ad source and the overlay, so only the most recently built banner is reachable through them.
 */
package com.welvefen.adlib_android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.method.SingleLineTransformationMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.welvefen.download.DownloadQueue;
import com.welvefen.download.DownloadSettings;
import com.welvefen.download.Downloader;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Timer;

/**
 * Listens to touches on its own content layout and to ad source events, and is package-private and
 * final, so only code in this package creates it.
 */
final class AdBannerView extends RelativeLayout implements
		View.OnTouchListener, AdLauncherListener {
	/**
	 * Overwritten by every constructor call and returned by getInstance, so it always names the
	 * most recently built banner.
	 */
	private static AdBannerView instance;
	/**
	 * Set by loadAd and read by handleDownload, so loadAd must have run at least once before
	 * handleDownload.
	 */
	private Context lastContext;
	/**
	 * Shared by all banners and replaced by each constructor; showOverlay builds its views from
	 * this context, not from the view's own.
	 */
	private static Context appContext;
	/**
	 * Static, so each new banner replaces the previous bar; the constructor clears it, then
	 * creates a hidden indeterminate bar and adds it on top of the content.
	 */
	static ProgressBar loadingBar;
	/**
	 * Looked up by referrer to find a cached image blob before falling back to the passed bytes or
	 * an asset.
	 */
	private AdDatabase dataStore;

	/**
	 * Read only by position elsewhere in this class, as asset file names, bundle keys for loadAd,
	 * referrer substrings that pick the content kind, and toast and log texts.
	 */
	static final String[] strings = {
			decodeChars(toCharsXor("")),
			decodeChars(toCharsXor("")),
			decodeChars(toCharsXor("")),
			decodeChars(toCharsXor("")),
			decodeChars(toCharsXor("")),
			decodeChars(toCharsXor("")),
			decodeChars(toCharsXor("")),
			decodeChars(toCharsXor("")),
			decodeChars(toCharsXor("")),
			decodeChars(toCharsXor("")),
			decodeChars(toCharsXor("")),
			decodeChars(toCharsXor("")),
			decodeChars(toCharsXor("")),
			decodeChars(toCharsXor("")),
			decodeChars(toCharsXor("")),
			decodeChars(toCharsXor("")),
			decodeChars(toCharsXor("")),
			decodeChars(toCharsXor("")),
			decodeChars(toCharsXor("")),
			decodeChars(toCharsXor("")),
			decodeChars(toCharsXor("")),
			decodeChars(toCharsXor("")),
			decodeChars(toCharsXor("")),
			decodeChars(toCharsXor("")),
			decodeChars(toCharsXor("")),
			decodeChars(toCharsXor("")),
			decodeChars(toCharsXor("")),
			decodeChars(toCharsXor("")),
			decodeChars(toCharsXor("")),
			decodeChars(toCharsXor("")),
			decodeChars(toCharsXor("")),
			decodeChars(toCharsXor("")),
			decodeChars(toCharsXor("")),
			decodeChars(toCharsXor("")),
			decodeChars(toCharsXor("")),
			decodeChars(toCharsXor("")),
			decodeChars(toCharsXor("")),
			decodeChars(toCharsXor("")),
			decodeChars(toCharsXor("")),
			decodeChars(toCharsXor("")),
			decodeChars(toCharsXor("")),
	};

	/**
	 * Used for the single-line title.
	 */
	private static final Typeface boldFont = Typeface.create(
			Typeface.SANS_SERIF, Typeface.BOLD);
	/**
	 * Used for the slot ID subtitle lines.
	 */
	private static final Typeface regularFont = Typeface.create(
			Typeface.SANS_SERIF, Typeface.NORMAL);
	/**
	 * setBackgroundColor stores it with full alpha, and createBackground uses it as the gradient
	 * and lower-band color of the normal and focused backgrounds.
	 */
	private int bgColor = Color.BLACK;
	/**
	 * Normal, pressed and focused backgrounds are rebuilt together in onSizeChanged at the view's
	 * current size.
	 */
	private Drawable normalBackground;
	private Drawable pressedBackground;
	private Drawable focusedBackground;
	/**
	 * Holds whatever background was showing when a press began, so setPressed can put it back on
	 * release.
	 */
	private Drawable savedBackground;
	/**
	 * Kept with full alpha by setTextColor and applied to every text line when not pressed.
	 */
	private int textColor = Color.WHITE;
	/**
	 * Any earlier GIF view has its bitmap recycled before a new one is made;
	 * onWindowVisibilityChanged restarts it and recycleMainImage stops and drops it.
	 */
	private GifView mainImage = null;
	/**
	 * Non-null means a video view already exists, which the closable layout counts as content
	 * already shown; released in onDetachedFromWindow.
	 */
	private VideoView mediaView;
	/**
	 * Never assigned in this class, so it stays 0 and the loading bar gets zero margins.
	 */
	private int padding;
	/**
	 * While true, setPressed(true) is ignored and the click path of showOverlay is skipped, which
	 * stops a second click from running during the first.
	 */
	private boolean busy;
	private ImageView backgroundView = null;
	/**
	 * Set to false by the constructor; it picks the split length of the slot ID, 20 or 23, and
	 * gates the drawn backgrounds.
	 */
	private boolean compact;
	private ClickCallback clickListener;
	/**
	 * Screen density as float, used to scale the overlay button from its asset size.
	 */
	private float scale;
	/**
	 * Logo asset, chosen by the constructor's isXML flag.
	 */
	private String primaryAsset;
	/**
	 * Default banner asset, used when no image can be read from the database or the passed bytes.
	 */
	private String fallbackAsset;
	private LinearLayout contentLayout;
	private ImageView logoView;
	private TextView titleView;
	private TextView line1View;
	private TextView line2View;
	/**
	 * Raw image passed to the constructor, used when the database has no record for the referrer.
	 */
	private byte[] imageBytes = null;
	/**
	 * Shared by all banners; loadAd sends it message 11400 with a bundle and onAdClicked sends
	 * 11300 with none.
	 */
	public static Handler handler = new AdMessageHandler();
	/**
	 * 0 selects the inline banner layout and enables the drawn backgrounds; any other value
	 * selects the closable layout.
	 */
	private int state = 0;

	protected Marker tracker;
	/**
	 * Static, so each constructor replaces the source for all banners and registers itself as that
	 * source's listener.
	 */
	protected static AdLauncher adSource;
	/**
	 * Only one overlay is tracked at a time; showOverlay creates it and dismissOverlay hides,
	 * removes and clears it.
	 */
	private static RelativeLayout overlayView = null;
	/**
	 * Set false while an overlay is up and back to true by dismissOverlay.
	 */
	protected static boolean canShow = true;

	private static long startTime;
	/**
	 * Holds the adHeight passed to the most recent constructor.
	 */
	private static int mode;

	/**
	 * Carries the single pending heartbeat task of the overlay; cancelled and replaced whenever a
	 * new overlay is shown.
	 */
	private Timer timer = null;
	/**
	 * Stored by setOverlayParent and returned by getOverlayParent; nothing else in this class
	 * reads it.
	 */
	private static ViewGroup overlayParent;

	/**
	 * adHeight is the banner height when there is no ad text, density scales asset sizes to
	 * pixels, isXML picks the asset pair and imgBytes is the fallback image; for example a 40-unit
	 * icon at density 1.5 becomes 60 px square.
	 */
	public AdBannerView(AdLauncher bannerAdSource, Context context,
			int adHeight, double density, boolean isXML, byte[] imgBytes) {
		super(context);
		// Published before any view is built, so static getters can see a banner whose constructor
		// later fails or returns early.
		instance = this;
		clickListener = null;
		state = 0;

		mode = adHeight;

		// A new object's field starts as null, so this always fetches the shared database
		// instance.
		if (dataStore == null) {
			dataStore = AdDatabase.getInstance(context, null);
		}

		compact = false;

		if (isXML) {
			fallbackAsset = strings[35];
			primaryAsset = strings[38];
		} else {
			fallbackAsset = strings[40];
			primaryAsset = strings[36];
		}

		imageBytes = imgBytes;

		AdBannerView.adSource = bannerAdSource;

		appContext = context;

		adSource.setListener(this);

		// Kept as float for the overlay button sizing in showOverlay.
		scale = Double.valueOf(density).floatValue();

		// Fills the banner and centers children vertically; only this layout has the touch
		// listener, so onTouch acts on its events alone.
		contentLayout = new LinearLayout(context);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		contentLayout.setGravity(Gravity.CENTER_VERTICAL);
		contentLayout.setLayoutParams(lp);
		contentLayout.setOnTouchListener(this);
		this.addView(contentLayout);

		// Drawn backgrounds do not exist until the first onSizeChanged with a nonzero size, so
		// setPressed and onFocusChanged set a null background before then.
		clearBackgrounds();
		loadingBar = null;
		busy = false;

		// Built now but added last, after image and text, so it sits at the end of the row.
		logoView = new ImageView(context);
		try {
			Bitmap logo = BitmapFactory.decodeStream(context.getResources()
					.getAssets().open(primaryAsset));
			// Asset pixels are scaled by density; a 30 by 20 bitmap at density 2 gives 60 by 40
			// px, bottom-aligned with a 2 px margin.
			int imageWidth = (int) (logo.getWidth() * density);
			int imageHeight = (int) (logo.getHeight() * density);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					imageWidth, imageHeight);
			params.gravity = Gravity.BOTTOM;
			params.bottomMargin = 2;
			logoView.setLayoutParams(params);
			Drawable d = new BitmapDrawable(logo);
			logoView.setBackgroundDrawable(d);

		} catch (Exception e) {
			e.printStackTrace();
		}

		if (bannerAdSource == null) {
			setVisibility(View.GONE);
			return;
		}

		// Focusable and clickable so focus changes and Enter or D-pad center key events reach
		// onFocusChanged, onKeyDown and onKeyUp.
		try {
			this.setFocusable(true);
			this.setClickable(true);
			if (this.state == 0) {
				// A nonzero ad text length means a small image next to text; zero means the image
				// alone spans the width.
				int adContentLen = adSource.getAdContent().length();
				String referer = adSource.getReferrer();
				// A blank referrer skips the lookup and shows the default asset instead.
				if (referer != null && !referer.trim().equals("")) {
					ByteArrayInputStream imageSource = null;
					try {// avoid crash because of the low memory
						// #1 read the image from the local store or from the
						// passed buffer
						if (mainImage != null) {
							// Recycles the bitmaps of any earlier image views before new ones
							// replace them.
							if (mainImage.getBackground() != null) {
								((BitmapDrawable) mainImage.getBackground())
										.getBitmap().recycle();
								mainImage.getBackground().setCallback(null);
								mainImage.setBackgroundDrawable(null);
							}
						}
						if (backgroundView != null) {
							if (backgroundView.getBackground() != null) {
								((BitmapDrawable) backgroundView.getBackground())
										.getBitmap().recycle();
								backgroundView.getBackground().setCallback(null);
								backgroundView.setBackgroundDrawable(null);
							}
						}
						// A referrer with either substring is shown as a GifView; any other
						// referrer is decoded as a static bitmap.
						if (referer.contains(strings[30])
								|| referer.contains(strings[22])) {
							// The database record wins over the passed bytes; with neither,
							// imageSource stays null and the GifView is built with a null stream.
							if (dataStore.existsRecord(referer)) {
								byte[] imageBytes = dataStore
										.getBlob(referer);
								if (imageBytes != null) {
									imageSource = new ByteArrayInputStream(
											imageBytes);
								}
							} else {
								if (this.imageBytes != null) {
									imageSource = new ByteArrayInputStream(
											this.imageBytes);
								}
							}
							RelativeLayout.LayoutParams params;
							// With text the image is a square of 40 times density, 60 px at
							// density 1.5, with slightly different left and bottom margins when
							// compact.
							if (adContentLen > 0) {
								int size = (int) (40 * density);
								params = new RelativeLayout.LayoutParams(
										size, size);
								if (compact) {
									params.setMargins(5, 4, 0, 2);
								} else {
									params.setMargins(4, 4, 0, 0);

								}
							} else {
								params = new RelativeLayout.LayoutParams(
										RelativeLayout.LayoutParams.MATCH_PARENT,
										RelativeLayout.LayoutParams.WRAP_CONTENT);
								params.setMargins(0, 0, 0, 0);
							}
							mainImage = new GifView(context,
									imageSource, (float) density);
							// Replaces the top margin set just above, so every GIF gets 5 px on
							// top.
							params.topMargin = 5;

							mainImage.setLayoutParams(params);
							contentLayout.addView(mainImage);
						} else {// banner
							Bitmap bitmap = null;
							// Always true here, since the referrer was checked to be non-blank
							// above.
							if (referer.length() != 0) {
								if (dataStore.existsRecord(referer)) {
									byte[] imageBytes = dataStore
											.getBlob(referer);
									imageSource = new ByteArrayInputStream(
											imageBytes);
									bitmap = BitmapFactory
											.decodeStream(imageSource);
								} else {
									if (this.imageBytes != null) {
										imageSource = new ByteArrayInputStream(
												this.imageBytes);
										bitmap = BitmapFactory
												.decodeStream(imageSource);
									} else {
										bitmap = BitmapFactory
												.decodeStream(getContext()
														.getAssets()
														.open(fallbackAsset));
									}
								}
							}
							// A null bitmap means decoding failed, so the default asset is used
							// instead.
							if (bitmap == null) {
								bitmap = BitmapFactory
										.decodeStream(getContext()
												.getAssets().open(
														fallbackAsset));
							}
							// Without text the image spans the width at adHeight; with text it
							// keeps its own size scaled by density.
							int backgroundWidth = RelativeLayout.LayoutParams.MATCH_PARENT;
							int backgroundHeight = adHeight;

							if (adContentLen > 0) {
								backgroundWidth = bitmap.getWidth();
								backgroundHeight = bitmap.getHeight();
								backgroundWidth = (int) (backgroundWidth * density);
								backgroundHeight = (int) (backgroundHeight * density);
							}

							RelativeLayout.LayoutParams backgroundParams = new RelativeLayout.LayoutParams(
									backgroundWidth, backgroundHeight);

							Drawable d = new BitmapDrawable(bitmap);
							// The drawable is still held by the local variable, so get returns
							// that same drawable.
							WeakReference<Drawable> wrDrawable = new WeakReference<Drawable>(d);

							backgroundView = new ImageView(context);
							backgroundView
									.setLayoutParams(backgroundParams);
							backgroundView.setBackgroundDrawable(wrDrawable.get());
							contentLayout.addView(backgroundView);
						}
					} catch (Exception e) {
					} catch (Error e) {
						// could not create bitmap because of lack of memory
					} finally {
						// Closed on every path, including after a swallowed failure.
						if (imageSource != null) {
							try {
								imageSource.close();
							} catch (IOException e) {
							}
						}
					}
				} else {
					// no image reference: show the default banner asset
					try {
						// Sized from the asset scaled by density; if decoding fails no background
						// view is added.
						Bitmap bitmap = BitmapFactory.decodeStream(getContext()
								.getAssets().open(fallbackAsset));
						int backgroundWidth = bitmap.getWidth();
						int backgroundHeight = bitmap.getHeight();
						LinearLayout.LayoutParams backgroundParams = new LinearLayout.LayoutParams(
								(int) (backgroundWidth * density),
								(int) (backgroundHeight * density));
						backgroundView = new ImageView(context);
						backgroundView.setLayoutParams(backgroundParams);
						backgroundView.setBackgroundDrawable(new BitmapDrawable(
								bitmap));
						contentLayout.addView(backgroundView);
					} catch (Exception | Error e) {
					}
				}
				try {// #2 ad text
					// The text column is built only for non-blank ad content.
					if (!"".equals(adSource.getAdContent().trim())) {
						LinearLayout layout = new LinearLayout(context);
						layout.setOrientation(LinearLayout.VERTICAL);
						LinearLayout.LayoutParams itemLP = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						// Weight 1 makes the text column take the width left between image and
						// logo.
						itemLP.weight = 1f;
						itemLP.leftMargin = 3;
						itemLP.rightMargin = 2;
						layout.setLayoutParams(itemLP);
						titleView = new TextView(context);

						titleView.setText(adSource.getAdContent());
						titleView.setTypeface(boldFont);
						titleView.setTextColor(textColor);
						titleView.setTextSize(15f);
						titleView.setTransformationMethod(SingleLineTransformationMethod
								.getInstance());
						titleView.setSingleLine(true);
						// Negative bottom padding pulls the subtitle closer to the title.
						titleView.setPadding(0, 0, 0, -2);
						line1View = new TextView(context);
						line1View.setTypeface(regularFont);
						line1View.setPadding(0, 0, 0, 0);
						line1View.setTextColor(textColor);
						line1View.setTextSize(11f);
						line1View.setSingleLine(true);
						line2View = new TextView(context);
						line2View.setTypeface(regularFont);
						line2View.setPadding(0, 0, 0, 0);
						line2View.setTextColor(textColor);
						line2View.setTextSize(11f);
						line2View.setSingleLine(true);

						layout.addView(titleView);
						// The slot ID is the subtitle; longer than maxLength it is split into two
						// lines that alternate in a flipper.
						String slotID = adSource.getSlotId();
						// For a 30-character slot ID and a non-compact banner, maxLength is 23,
						// giving lines of 23 and 7 characters.
						int maxLength = compact ? 20 : 23;
						if (!compact) {
							if (slotID.length() <= maxLength) {
								line1View.setText(slotID);
								layout.addView(line1View);
							} else {
								String firstLine = slotID.substring(0,
										maxLength);
								String secondLine = slotID.substring(maxLength);

								line1View.setText(firstLine);
								line2View.setText(secondLine);

								// The incoming line slides up from one own height below while
								// fading in, and the outgoing line slides up one own height while
								// fading out, each over one second.
								TranslateAnimation titleInAnimation = new TranslateAnimation(
										Animation.RELATIVE_TO_SELF, 0.0f,
										Animation.RELATIVE_TO_SELF, 0.0f,
										Animation.RELATIVE_TO_SELF, 1.0f,
										Animation.RELATIVE_TO_SELF, 0.0f);

								titleInAnimation.setDuration(1000);

								AlphaAnimation alpha = new AlphaAnimation(0.0f,
										1.0f);
								alpha.setDuration(1000);

								TranslateAnimation titleOutAnimation = new TranslateAnimation(
										Animation.RELATIVE_TO_SELF, 0.0f,
										Animation.RELATIVE_TO_SELF, 0.0f,
										Animation.RELATIVE_TO_SELF, 0.0f,
										Animation.RELATIVE_TO_SELF, -1f);

								titleOutAnimation.setDuration(1000);

								AlphaAnimation alphaad = new AlphaAnimation(
										1.0f, 0.0f);
								alphaad.setDuration(1000);

								AnimationSet animationset = new AnimationSet(
										true);
								animationset.addAnimation(titleInAnimation);
								animationset.addAnimation(alpha);

								AnimationSet animationsetad = new AnimationSet(
										true);
								animationsetad.addAnimation(titleOutAnimation);
								animationsetad.addAnimation(alphaad);

								ViewFlipper viewFlipper = new ViewFlipper(
										context);
								viewFlipper.setFlipInterval(4000); // 间隔4秒切换一下

								viewFlipper.addView(line1View);
								viewFlipper.addView(line2View);

								layout.addView(viewFlipper);

								// Animations set right after starting still take effect, since the
								// first flip comes only after the interval.
								viewFlipper.startFlipping();
								viewFlipper.setInAnimation(animationset);
								viewFlipper.setOutAnimation(animationsetad);
							}
						} else {
							// Same as the branch above except for the shorter split length of the
							// compact banner.
							if (slotID.length() <= maxLength) {
								line1View.setText(slotID);
								layout.addView(line1View);
							} else {
								String firstLine = slotID.substring(0,
										maxLength);
								String secondLine = slotID.substring(maxLength);

								line1View.setText(firstLine);
								line2View.setText(secondLine);

								TranslateAnimation titleInAnimation = new TranslateAnimation(
										Animation.RELATIVE_TO_SELF, 0.0f,
										Animation.RELATIVE_TO_SELF, 0.0f,
										Animation.RELATIVE_TO_SELF, 1.0f,
										Animation.RELATIVE_TO_SELF, 0.0f);

								titleInAnimation.setDuration(1000);

								AlphaAnimation alpha = new AlphaAnimation(0.0f,
										1.0f);
								alpha.setDuration(1000);

								TranslateAnimation titleOutAnimation = new TranslateAnimation(
										Animation.RELATIVE_TO_SELF, 0.0f,
										Animation.RELATIVE_TO_SELF, 0.0f,
										Animation.RELATIVE_TO_SELF, 0.0f,
										Animation.RELATIVE_TO_SELF, -1f);

								titleOutAnimation.setDuration(1000);

								AlphaAnimation alphaad = new AlphaAnimation(
										1.0f, 0.0f);
								alphaad.setDuration(1000);

								AnimationSet animationset = new AnimationSet(
										true);
								animationset.addAnimation(titleInAnimation);
								animationset.addAnimation(alpha);

								AnimationSet animationsetad = new AnimationSet(
										true);
								animationsetad.addAnimation(titleOutAnimation);
								animationsetad.addAnimation(alphaad);

								ViewFlipper viewFlipper = new ViewFlipper(
										context);
								viewFlipper.setFlipInterval(4000); // 间隔4秒切换一下

								viewFlipper.addView(line1View);
								viewFlipper.addView(line2View);

								layout.addView(viewFlipper);

								viewFlipper.startFlipping();
								viewFlipper.setInAnimation(animationset);
								viewFlipper.setOutAnimation(animationsetad);
							}
						}

						contentLayout.addView(layout);
					}
				} catch (Exception e) {
					throw e;
				}
				// #3 init loadingBar
				RelativeLayout.LayoutParams loadingParams = new RelativeLayout.LayoutParams(
						44, 44);
				loadingParams.setMargins(padding, padding, 0, padding);
				loadingBar = new ProgressBar(context);
				loadingBar.setIndeterminate(true);
				loadingBar.setLayoutParams(loadingParams);
				loadingBar.setVisibility(View.INVISIBLE);
				this.addView(loadingBar);

				// lastly add this logoview
				contentLayout.addView(logoView);
			}
			// #4 show the ad inside a closable layout
			else { // this.state != 0

				String referer = adSource.getReferrer();

				if (referer != null) {
					// When true, the video branches do not count as shown, so the bundled-image
					// fallback below runs as well, and an image decode error returns early.
					boolean extendedChecks = AdSettings.extendedChecks;
					ByteArrayInputStream imageSource = null;
					try {
						// Without passed bytes nothing can be shown, so the banner hides and
						// stops.
						if (this.imageBytes == null || this.imageBytes.length <= 0) {
							setFocusable(false);
							setVisibility(View.GONE);
							return;
						}
						RelativeLayout layout = new RelativeLayout(context);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.MATCH_PARENT);
						layout.setLayoutParams(params);
						if (referer.contains(strings[30])
								|| referer.contains(strings[22])) { // image
							if (mainImage != null) {
								if (mainImage.getBackground() != null) {
									((BitmapDrawable) mainImage.getBackground())
											.getBitmap().recycle();
									mainImage.getBackground().setCallback(null);
									mainImage.setBackgroundDrawable(null);
								}
							}
							// The database record wins over the passed bytes; outside the inner
							// block imageBytes here names the field.
							if (dataStore.existsRecord(referer)) {
								byte[] imageBytes = dataStore.getBlob(referer);
								if (imageBytes != null) {
									imageSource = new ByteArrayInputStream(
											imageBytes);
								}
							} else {
								if (imageBytes != null) {
									imageSource = new ByteArrayInputStream(
											imageBytes);
								}
							}
							mainImage = new GifView(context, imageSource,
									(float) density);
							layout.addView(mainImage);
						} else {
							// set once one of the branches below has filled
							// the layout
							boolean shown = false;
							if (referer.contains(strings[34])
									|| referer.contains(strings[28])) {
								if (mediaView != null) {
									shown = true;
								} else {
									// The temp file lives on external storage, so an unmounted
									// card hides the banner and logs.
									String tempFileName = Environment
											.getExternalStorageDirectory()
											+ strings[23];
									if (!FileUtil.isExternalStorageMounted()) {
										setFocusable(false);
										setVisibility(View.GONE);
										AdLog.touch();
										return;
									}
									// The thread is given this view, the temp path and the layout.
									ImageDownloadThread downloadThread = new ImageDownloadThread(
											this, tempFileName, layout);
									downloadThread.start();
									shown = !extendedChecks;
								}
							}
							if (!shown && (referer.contains(strings[18])
									|| referer.contains(strings[25]))) {
								if (mediaView != null) {
									shown = true;
								} else {
									String tempFileName = Environment
											.getExternalStorageDirectory() + strings[20];
									if (!FileUtil.isExternalStorageMounted()) {
										setFocusable(false);
										setVisibility(View.GONE);
										AdLog.touch();
										return;
									}
									MediaDownloadThread downloadThread = new MediaDownloadThread(
											this, tempFileName);
									downloadThread.start();
									// Made straight after the thread starts, on the same temp
									// path, with a listener for the end of playback.
									mediaView = new VideoView(getContext(),
											new PlaybackEndListener(this),
											tempFileName);
									layout.addView(mediaView);
									shown = !extendedChecks;
								}
							}
							if (!shown) {
								// Unless the referrer contains one of these six substrings,
								// nothing else can be shown, so the banner hides.
								if (!referer.contains(strings[24]) && !referer.contains(strings[33])
										&& !referer.contains(strings[19]) && !referer.contains(strings[21])
										&& !referer.contains(strings[32]) && !referer.contains(strings[29])) {
									setFocusable(false);
									setVisibility(View.GONE);
									return;
								}
								try {
									LinearLayout imageLayout = new LinearLayout(
											getContext());
									LayoutParams lyparam = new LayoutParams(
											LayoutParams.MATCH_PARENT,
											LayoutParams.MATCH_PARENT);
									imageLayout.setLayoutParams(lyparam);

									ImageView imageView = new ImageView(getContext());
									imageView.setLayoutParams(lyparam);
									// Non-null and non-empty, as checked at the start of this
									// branch.
									byte[] imageBytes = this.imageBytes;
									Bitmap bmp = BitmapFactory.decodeByteArray(
											imageBytes, 0, imageBytes.length);
									Drawable draw = new BitmapDrawable(bmp);
									draw = new WeakReference<Drawable>(
											draw).get();
									imageView.setBackgroundDrawable(draw);
									imageLayout.addView(imageView);

									layout.addView(imageLayout);
								} catch (java.lang.Error e) {
									// A decode error hides the banner; without extendedChecks the
									// close button is still added to the hidden view.
									this.setVisibility(View.GONE);
									if (extendedChecks) {
										setFocusable(false);
										setVisibility(View.GONE);
										return;
									}
								}
							}
						}

						// The close button sits at the bottom right of the closable layout.
						ImageView closeImage = new ImageView(getContext());
						closeImage
								.setOnClickListener(new CloseClickListener(
										this, context));
						RelativeLayout.LayoutParams closeImageLayoutParams = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT,
								RelativeLayout.LayoutParams.WRAP_CONTENT);
						closeImageLayoutParams
								.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
						closeImageLayoutParams
								.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
						closeImage.setLayoutParams(closeImageLayoutParams);

						if (AdSettings.alternateCloseIcon) {
							closeImage.setImageBitmap(BitmapFactory
									.decodeStream(getContext().getAssets().open(
											strings[26])));
							// With extendedChecks the icon set just above is replaced by the same
							// icon the other branch uses.
							if (extendedChecks) {
								closeImage.setImageBitmap(BitmapFactory
										.decodeStream(getContext().getAssets()
												.open(strings[31])));
							}
						} else {
							closeImage.setImageBitmap(BitmapFactory
									.decodeStream(getContext().getAssets().open(
											strings[31])));
						}

						layout.addView(closeImage);

						contentLayout.addView(layout);
					} catch (Exception e) {
					} catch (Error e) {
					} finally {
						// Closed on every path, including after a swallowed failure.
						if (imageSource != null) {
							try {
								imageSource.close();
							} catch (IOException e) {
							}
						}
					}
				}
			}
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Draws onto a new bitmap of the bounds' size: a fill, a top band fading from the stroke color
	 * at half alpha to the full stroke color, a solid lower band, and an optional orange rounded
	 * border; for a height of 48 px the top band is 21 px and the lower band 27 px.
	 */
	private Drawable createBackground(Rect bounds, int fillColor,
			int strokeColor, boolean radius) {
		// Bitmap.createBitmap needs positive sizes, which is why onSizeChanged skips zero widths
		// and heights.
		Bitmap bgImage = Bitmap.createBitmap(bounds.width(), bounds.height(),
				Bitmap.Config.ARGB_8888);
		WeakReference<Bitmap> wrBitmap = new WeakReference<Bitmap>(bgImage);

		Canvas bgCanvas = new Canvas(wrBitmap.get());

		// Compact or closable banners keep the transparent new bitmap, so only the border, if
		// asked for, is drawn.
		if (!compact && state == 0) {
			Paint bgPaint = new Paint();

			bgPaint.setColor(fillColor);
			bgPaint.setAntiAlias(true);
			bgCanvas.drawRect(bounds, bgPaint);

			int gradientStartColorRGB = strokeColor;
			// Drops the alpha so the band can start at 127, half transparent, in the same hue.
			gradientStartColorRGB &= 0xFFFFFF;
			int startColor = Color.argb(127,
					Color.red(gradientStartColorRGB),
					Color.green(gradientStartColorRGB),
					Color.blue(gradientStartColorRGB));
			int endColor = strokeColor;
			int colors[] = { startColor, endColor };
			GradientDrawable gradient = new GradientDrawable(
					GradientDrawable.Orientation.TOP_BOTTOM, colors);

			int gradientHeight = (int) (bounds.height() * 0.4375);
			gradient.setBounds(bounds.left, bounds.top, bounds.right,
					bounds.top + gradientHeight);
			gradient.draw(bgCanvas);

			Rect bottom = new Rect(bounds.left, bounds.top + gradientHeight,
					bounds.right, bounds.bottom);
			Paint bottomPaint = new Paint();
			bottomPaint.setColor(endColor);
			bgCanvas.drawRect(bottom, bottomPaint);
		}

		// A 3 px orange stroke with 3 px rounded corners, used for the focused look.
		if (radius) {
			Paint radiusPaint = new Paint();
			radiusPaint.setAntiAlias(true);
			radiusPaint.setColor(0xFFEE7F27);
			radiusPaint.setStyle(Paint.Style.STROKE);
			radiusPaint.setStrokeWidth(3.0f);
			radiusPaint.setPathEffect(new CornerPathEffect(3.0f));

			Path radiusPath = new Path();
			radiusPath.addRoundRect(new RectF(bounds), 3.0f, 3.0f,
					Path.Direction.CW);
			bgCanvas.drawPath(radiusPath, radiusPaint);
		}

		Drawable backgroundDrawable = new BitmapDrawable(wrBitmap.get());
		backgroundDrawable = new WeakReference<Drawable>(
				backgroundDrawable).get();
		return backgroundDrawable;
	}

	/**
	 * The same background with no border, used for the normal and pressed looks.
	 */
	private Drawable createBackground(Rect bounds, int fillColor,
			int strokeColor) {
		return createBackground(bounds, fillColor, strokeColor, false);
	}

	/**
	 * XORs each character in place with a key that depends on its index modulo 5, then interns the
	 * result so equal strings share one instance.
	 */
	private static String decodeChars(char[] array) {
		for (int i = 0, len = array.length; i < len; i++) {
			int key = 0;
			switch (i % 5) {
			case 0:
				key = 102;
				break;
			case 1:
				key = 100;
				break;
			case 2:
				key = 96;
				break;
			case 3:
				key = 11;
				break;
			default:
				key = 38;
				break;

			}
			array[i] ^= key;
		}
		return new String(array).intern();
	}

	static void setStartTime(long startTime) {
		AdBannerView.startTime = startTime;
	}

	/**
	 * Stored for getOverlayParent; showOverlay adds the overlay to this view, not to this parent.
	 */
	public static void setOverlayParent(ViewGroup parent) {
		overlayParent = parent;
	}

	/**
	 * Acts only if a timer or an overlay exists: hides the overlay, cancels the heartbeat timer,
	 * removes the overlay from the given banner and allows showing again.
	 */
	static void dismissOverlay(AdBannerView instance) {
		if (instance.tracker != null) {
			Marker tracker = instance.tracker;
		}
		if (instance.timer != null || overlayView != null) {
			if (overlayView != null) {
				overlayView.setVisibility(View.INVISIBLE);
			}
			if (instance.timer != null) {
				instance.timer.cancel();
				instance.timer = null;
			}
			instance.removeView(overlayView);
			overlayView = null;
			canShow = true;
			return;
		}
	}

	/**
	 * Static accessors that take the banner let other classes in this package read and set its
	 * private state.
	 */
	static void setMediaView(AdBannerView instance, VideoView mediaView) {
		instance.mediaView = mediaView;
	}

	static void setBusy(AdBannerView instance, boolean busy) {
		instance.busy = busy;
	}

	/**
	 * A string of two or more characters comes back unchanged as a char array; a one-character
	 * string has that character XORed with 38.
	 */
	private static char[] toCharsXor(String string) {
		char[] val = string.toCharArray();
		int length = val.length;
		if (length < 2) {
			val[0] ^= 38;
		}
		return val;
	}

	static byte[] getImageBytes(AdBannerView instance) {
		return instance.imageBytes;
	}

	static VideoView getMediaView(AdBannerView instance) {
		return instance.mediaView;
	}

	public static ViewGroup getOverlayParent() {
		return overlayParent;
	}

	static GifView getMainImage(AdBannerView instance) {
		return instance.mainImage;
	}

	static boolean isBusy(AdBannerView instance) {
		return instance.busy;
	}

	static ClickCallback getClickListener(AdBannerView instance) {
		return instance.clickListener;
	}

	static Context getAppContext() {
		return appContext;
	}

	static AdBannerView getInstance() {
		return instance;
	}

	static long getStartTime() {
		return startTime;
	}

	/**
	 * Drops all four background references; they return only when onSizeChanged rebuilds them.
	 */
	private void clearBackgrounds() {
		this.normalBackground = null;
		this.pressedBackground = null;
		this.focusedBackground = null;
		this.savedBackground = null;
	}

	/**
	 * Ad sources of type 3 get the gray overlay with a button; any other source, if the banner is
	 * still pressed, runs the click path.
	 */
	private void showOverlay() {
		try {
			if (adSource != null && AdBannerView.adSource.type == 3) {
				if (tracker != null) {
					Marker current = tracker;
				}

				// Built from the shared app context, which is the context of the latest banner.
				overlayView = new RelativeLayout(appContext);
				LayoutParams lp = new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				overlayView.setGravity(Gravity.CENTER_VERTICAL);
				overlayView.setLayoutParams(lp);

				overlayView.setOnTouchListener(new OverlayTouchListener(this));
				overlayView.setBackgroundColor(Color.GRAY);
				// Alpha 200 of 255 leaves the content faintly visible through the gray.
				overlayView.getBackground().setAlpha(200);

				ImageView btn = new ImageView(appContext);
				Bitmap btnImage = null;
				try {
					btnImage = BitmapFactory.decodeStream(getResources()
							.getAssets().open(strings[0]));
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Button size is the asset size times density; a 32 px asset at density 1.5
				// becomes 48 px.
				int imageWidth = (int) (btnImage.getWidth() * scale);
				int imageHeight = (int) (btnImage.getHeight() * scale);
				LayoutParams btnParams = new LayoutParams(imageWidth,
						imageHeight);

				btnParams.addRule(ALIGN_PARENT_RIGHT);
				btnParams.addRule(ALIGN_BOTTOM);

				Drawable d = new BitmapDrawable(btnImage);
				btn.setImageDrawable(d);
				btn.setLayoutParams(btnParams);
				btn.setOnClickListener(new ButtonClickListener(this));

				overlayView.addView(btn);

				this.addView(overlayView);

				// Cancelling first keeps only one heartbeat pending; the new task runs once after
				// 30 seconds.
				if (timer != null) {
					timer.cancel();
				}
				timer = new Timer();
				timer.schedule(new HeartbeatTask(this), 30000);
				canShow = false;
			} else if (adSource != null && isPressed()) {
				// Cleared before the click runs, and the busy flag then blocks new presses until
				// the callback and reopen return.
				setPressed(false);
				if (!busy) {
					busy = true;
					if (clickListener != null) {
						clickListener.execute();
					}
					adSource.reopen();
					busy = false;
				}
			}
		} catch (Throwable e) {
			throw e;
		}
	}

	@Override
	public final void onAdReady() {
		// Posted so the loading bar is shown on the UI thread whatever thread reports the ad
		// ready.
		post(new ShowLoadingBarTask(this));
	}

	/**
	 * Forces full alpha, so 0x336699 becomes 0xFF336699; applied to existing lines now and to
	 * later ones through textColor.
	 */
	public final void setTextColor(int color) {
		this.textColor = 0xFF000000 | color;
		if (this.titleView != null) {
			this.titleView.setTextColor(textColor);
		}
		if (this.line1View != null) {
			this.line1View.setTextColor(textColor);
		}
		if (this.line2View != null) {
			this.line2View.setTextColor(textColor);
		}
		postInvalidate();
	}

	@Override
	public final void loadAd(Context context, String url, String startTime,
			String adTime, String payload, String impressionData, String downloadData,
			String params) {
		// Stored first so handleDownload later has a context to use.
		this.lastContext = context;
		Message msg = new Message();
		msg.what = 11400;
		// Each argument is stored under its own key from strings so the message handler can read
		// them back.
		Bundle data = new Bundle();
		data.putString(strings[16], url);
		data.putString(strings[12], startTime);
		data.putString(strings[11], adTime);
		data.putString(strings[13], payload);
		data.putString(strings[14], impressionData);
		data.putString(strings[17], downloadData);
		data.putString(strings[15], params);
		msg.setData(data);

		handler.sendMessage(msg);
	}

	/**
	 * Records the ad with insertIfAbsent; on true it looks up the key for startTime and starts a
	 * downloader, toasting if none can be created, and on false it resumes the download queue.
	 */
	protected final void handleDownload(String startTime, String adTime, String payload,
			String impressionData, String downloadData, String params, String url) {
		Context context = lastContext;
		DownloadSettings.prepare();
		AdDatabase adDatabase = AdDatabase.getInstance(
				context, null);
		boolean existed = adDatabase.insertIfAbsent(startTime, adTime, payload,
				impressionData, downloadData, params, url);
		if (existed) {
			adDatabase.getDatabaseFile(adTime);
			final String key = adDatabase.getValue(startTime);
			if (key != null) {
				Downloader downloader = Downloader
						.create(
								context,
								null,
								adDatabase,
								DownloadSettings.getOptions());

				if (downloader != null) {
					downloader.start(key);
				} else {
					Toast.makeText(context, strings[3], Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			DownloadQueue.getInstance(context).resume();
		}
		AdLog.touch();
	}

	@Override
	public final void onAdShown() {
		// Posted so the loading bar is hidden on the UI thread.
		this.post(new HideLoadingBarTask(this));
	}

	@Override
	public final void onAdClicked() {
		Message msg = new Message();
		// Carries no data; the message code alone marks the click.
		msg.what = 11300;
		handler.sendMessage(msg);
	}

	@Override
	public final void onAdFailed() {
	}

	/**
	 * Detaches drawables from the image views without recycling their bitmaps, unlike the
	 * replacement path in the constructor.
	 */
	public final void releaseImages() {
		clearBackgrounds();
		if (mainImage != null) {
			if (mainImage.getBackground() != null) {
				mainImage.getBackground().setCallback(null);
				mainImage.setBackgroundDrawable(null);
			}
		}
		if (backgroundView != null) {
			if (backgroundView.getBackground() != null) {
				backgroundView.getBackground().setCallback(null);
				backgroundView.setBackgroundDrawable(null);
			}
		}
	}

	/**
	 * Stops the GIF and detaches its drawable; on an exception only a warning is logged and
	 * mainImage stays set.
	 */
	public final void recycleMainImage() {
		try {
			if (mainImage != null) {
				try {
					mainImage.stop();
					if (mainImage.getBackground() != null) {
						mainImage.getBackground().setCallback(null);
						mainImage.setBackgroundDrawable(null);
					}
				} catch (Exception e) {
					throw e;
				}
				mainImage = null;
			}
		} catch (Exception e) {
			AdLog.warn(strings[4]);
		}
	}

	@Override
	protected final void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops the GIF and frees the video player when the banner leaves the window.
		recycleMainImage();
		if (mediaView != null) {
			mediaView.releasePlayer();
		}
	}

	@Override
	protected final void onFocusChanged(boolean focused, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		// Only the inline non-compact banner has drawn backgrounds to switch.
		if (!compact && state == 0) {
			if (focused) {
				this.setBackgroundDrawable(this.focusedBackground);
			} else {
				this.setBackgroundDrawable(this.normalBackground);
			}
		}
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
			setPressed(true);
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public final boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
			// Runs before the unpress below, because the click path in showOverlay checks that the
			// banner is still pressed.
			showOverlay();
		}
		setPressed(false);
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected final void onSizeChanged(int newWidth, int newHeight, int oldWidth,
			int oldHeight) {
		super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight);
		String contentString = "";
		if (titleView != null) {
			Typeface typeface = titleView.getTypeface();
			contentString = adSource.getAdContent();
			if (contentString != null) {
				Paint p = new Paint();
				p.setTypeface(typeface);
				p.setTextSize(titleView.getTextSize());
				p.measureText(contentString);
			}
		}
		// Zero sizes are skipped because a bitmap of size zero cannot be made; each real change
		// rebuilds all three backgrounds at the new size.
		if (newWidth != 0 && newHeight != 0) {
			if (!compact && state == 0) {
				Rect bounds = new Rect(0, 0, newWidth, newHeight);
				clearBackgrounds();
				normalBackground = createBackground(bounds, Color.WHITE,
						bgColor);
				pressedBackground = createBackground(bounds, 0xFFEE7F27,
						0xFFFFB400);
				focusedBackground = createBackground(bounds, Color.WHITE,
						bgColor, true);
				this.setBackgroundDrawable(normalBackground);
			}
		}
	}

	/**
	 * Down presses, a move outside the layout cancels the press, and an up still inside runs
	 * showOverlay; on a 320 px wide layout an up at x = 330 unpresses first, so nothing runs.
	 */
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (v == contentLayout) {
			float x = event.getX();
			float y = event.getY();
			// the event is in v's own coordinates
			int left = 0;
			int top = 0;
			int right = v.getWidth();
			int bottom = v.getHeight();
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				setPressed(true);
				return true;
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				if (x < left || x > right || y < top || y > bottom) {
					setPressed(false);
				}
				if (this.isPressed()) {
					showOverlay();
				}
				setPressed(false);
				return true;
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				if (x < left || x > right || y < top || y > bottom) {
					setPressed(false);
				}
				return true;
			}
		}
		// Events on any other view are left to others.
		return false;
	}

	@Override
	protected final void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		// Restarts the GIF whenever the window becomes visible; nothing here stops it when hidden.
		if (visibility == View.VISIBLE) {
			if (mainImage != null) {
				mainImage.start();
			}
		}
	}

	/**
	 * Does not call the superclass: it only stores the color with full alpha, so it shows after
	 * the next size change rebuilds the backgrounds.
	 */
	@Override
	public final void setBackgroundColor(int color) {
		this.bgColor = 0xFF000000 | color;
	}

	@Override
	public final void setPressed(boolean pressed) {
		// While busy a new press is ignored, but releasing still works.
		if (pressed && busy) {
			return;
		}
		// Acts only on a real change, so repeated calls do not overwrite the saved background.
		if (this.isPressed() != pressed) {
			Drawable backgroundDrawable = normalBackground;
			int color = textColor;
			// Pressing saves the current background and shows the pressed one with black text;
			// releasing restores the saved background and textColor.
			if (pressed) {
				savedBackground = getBackground();
				backgroundDrawable = pressedBackground;
				color = Color.BLACK;
			} else {
				backgroundDrawable = savedBackground;
			}
			setBackgroundDrawable(backgroundDrawable);
			if (titleView != null) {
				titleView.setTextColor(color);
			}
			if (line1View != null) {
				line1View.setTextColor(color);
			}
			if (line2View != null) {
				line2View.setTextColor(color);

			}
			super.setPressed(pressed);
			invalidate();
		}
	}

}
