/*
 * Font-size screen: loads the saved size from the "survey" preferences, using 39 if none is
 * stored, shows a preview at that pixel size and sets the seek bar to it. FontSeekListener,
 * created with this activity, handles moves of the bar, and onStop writes fontSize back. The
 * result for the caller is first set in onCreate.
 */
package info.lx137.abcxiaoxueenglish1a;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

/*
 * FontActivity.java
 * 頁面版型：font.xml，負責設定字體大小
 * 離開時將font值存入儲存檔
 */
public class FontActivity extends Activity {
    private ImageView backButton;
    private SeekBar.OnSeekBarChangeListener seekBarListener;
    private final String prefsName = "survey";
    private SharedPreferences prefs;  
    TextView previewText;
    int fontSize;
    Intent resultIntent = new Intent();
	/** Called when the activity is first created. */
	//適用這個檔案的監聽事件
    public FontActivity(){    	
		seekBarListener = new FontSeekListener(this);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		//設定顯示的layout為font
		super.onCreate(savedInstanceState);
        setContentView(R.layout.font);
	    //取得返回按鈕
	    backButton = (ImageView) findViewById(R.id.previousPage);    
	    //取得顯示預覽字體大小
	    previewText = (TextView) findViewById(R.id.textView11);
	    //獲取儲存檔中的font大小，若無則為39
	    prefs = getSharedPreferences(prefsName, MODE_PRIVATE);
	    fontSize = prefs.getInt("font", 39);	    
	    // COMPLEX_UNIT_PX makes the stored number a raw pixel size, so 39 draws 39-pixel text with
	    // no density scaling.
	    previewText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
	    
	    //將font值加入回傳的Intent中，指定resultCode為4
        resultIntent.putExtra("font", fontSize);
        // The result code 4 and the font extra are set up front, so closing without touching the
        // bar still returns a result.
        setResult(4, resultIntent);
        
	    //取得顯示儲存字體大小的fontSeekBar
        SeekBar fontSeekBar = (SeekBar)findViewById(R.id.seekBar1);
        //將儲存檔中的值，取出後設定一開始的seek bar位置
	    fontSeekBar.setProgress(fontSize);
		//設定seek bar監聽與動作
        fontSeekBar.setOnSeekBarChangeListener(seekBarListener);
		//監聽返回按鈕
	    backButton.setOnClickListener(new CloseClickListener(this));
		
    }
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	protected void onStop() {
		//關閉此頁面時，儲存調整後的font值
		SharedPreferences.Editor editor = prefs.edit();
		Log.i("abc", fontSize + "調節字體大小");
		editor.putInt("font", fontSize);
		// commit writes the value synchronously, and this stored value is what the next onCreate
		// loads; the value saved is whatever fontSize holds at stop time.
		editor.commit();
		//呼叫父類別中的onStop
		super.onStop();
	}
	
}
