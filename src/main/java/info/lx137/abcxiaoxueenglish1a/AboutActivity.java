/*
 * Shows the about screen and plays one sound clip as it opens; the back image closes the screen
 * through CloseClickListener, and the player is kept in a field so onDestroy can release it.
 */
package info.lx137.abcxiaoxueenglish1a;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.ImageView;

public class AboutActivity extends Activity{
	private ImageView backButton;
	private MediaPlayer soundPlayer;
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	//設定顯示的layout為about
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		//載入音效並播放
		soundPlayer = MediaPlayer.create(this, R.raw.l_letter_a);
		soundPlayer.start();
		//取得關閉按鈕
		backButton = (ImageView) findViewById(R.id.previousPage);
		//設定關閉按鈕的點擊監聽
		backButton.setOnClickListener(new CloseClickListener(this));
    }
    @Override
    protected void onDestroy() {
		super.onDestroy();
		soundPlayer.release();
	}	
}
