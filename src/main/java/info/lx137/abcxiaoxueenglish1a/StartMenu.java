/*
 * Sets up the start screen by inflating the main layout, then wiring three image buttons to one
 * shared click listener and three images to another. Both listeners receive this activity when it
 * is constructed. The view lookups depend on the layout being set first.
 */
package info.lx137.abcxiaoxueenglish1a;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.feedback.a_2;
import com.feedback.b_2;

import info.lx137.abcxiaoxueenglish1a.tool.BaseActivity;

public class StartMenu extends BaseActivity
{
	private ImageButton exitButton;
	private ImageButton unitsButton;
	private ImageButton learnButton;
	private ImageView logoImage;
	private ImageView imageFirst;
	private ImageView imageSecond;
	Vibrator vibrator;
	Intent launchIntent;
	Context context;
	/**
	 * Built during construction, before onCreate runs, so the listener holds this activity before
	 * any views exist.
	 */
	private android.view.View.OnClickListener buttonClickListener = new StartMenuButtonListener(this);

	private android.view.View.OnClickListener imageClickListener = new StartMenuImageListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Assigned before the feedback call below, which takes it as an argument.
		context = this;
		// enable the feedback reply notification as an alert dialog
		b_2.a(context, a_2.AlertDialog);
		// Must come before findViewById, which would otherwise return null and make the
		// setOnClickListener calls throw.
		setContentView(R.layout.main);
		learnButton = (ImageButton) findViewById(R.id.button_one);
		unitsButton = (ImageButton) findViewById(R.id.button_two);
		exitButton = (ImageButton) findViewById(R.id.button_three);
		imageFirst = (ImageView) findViewById(R.id.image_first);
		imageSecond = (ImageView) findViewById(R.id.image_second);
		logoImage = (ImageView) findViewById(R.id.logo_ab_1a);
		// Makes the hardware volume keys adjust media playback volume while this screen is in
		// front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		// All three buttons share one listener, so which button was pressed can only be told from
		// the view passed to onClick.
		learnButton.setOnClickListener(buttonClickListener);
		unitsButton.setOnClickListener(buttonClickListener);
		exitButton.setOnClickListener(buttonClickListener);
		imageFirst.setOnClickListener(imageClickListener);
		imageSecond.setOnClickListener(imageClickListener);
		logoImage.setOnClickListener(imageClickListener);
	}
}
