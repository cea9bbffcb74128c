/*
 * Brightness screen: its seek bar starts at the system's current screen brightness, or at 39 when
 * that setting is missing, and changes to it go to BrightnessSeekListener; the back image closes
 * the screen through CloseClickListener.
 */
package info.lx137.abcxiaoxueenglish1a;

import android.app.Activity;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.SeekBar;

/*
 * BrightnessActivity.java
 * 頁面版型：brightness.xml，負責螢幕亮度設定
 */
public class BrightnessActivity extends Activity {
    private ImageView backButton;
    private SeekBar.OnSeekBarChangeListener brightnessListener;
    /**
     * Preference file name; FontActivity reads the same "survey" file.
     */
    private final String prefsName = "survey";
	/** Called when the activity is first created. */
	//適用這個檔案的監聽事件
    public BrightnessActivity(){
		// Built once per instance, before onCreate runs, and handed this activity; onCreate
		// attaches this same listener object to the seek bar.
		brightnessListener = new BrightnessSeekListener(this);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		//設定顯示的layout為brightness.xml
		super.onCreate(savedInstanceState);
        setContentView(R.layout.brightness);
        //讀取儲存檔中的亮度值，若無則為39(讀取結果未使用)
        getSharedPreferences(prefsName, MODE_PRIVATE).getInt("brightness", 39);
        
        //取得調整亮度的SeekBar
        SeekBar brightnessSeekBar = (SeekBar)findViewById(R.id.seekBar1);
        //以系統目前的亮度值設定一開始的seek bar位置，若無則為39
        brightnessSeekBar.setProgress(Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 39));
		//設定seek bar監聽與動作
        brightnessSeekBar.setOnSeekBarChangeListener(brightnessListener);
        //取得返回按鈕並設定點擊監聽
        backButton = (ImageView) findViewById(R.id.previousPage);
	    backButton.setOnClickListener(new CloseClickListener(this));
	    
    }
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
}
