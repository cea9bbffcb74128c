/*
 * Alphabet menu: builds ten list rows, each a map holding a two-digit label under "title2" and an
 * icon resource under "img", and shows them through a SimpleAdapter bound to the alphabetlist row
 * layout. Tapping a row starts Learning with an int extra "position" and closes this menu; the
 * back key also closes it.
 */
package info.lx137.abcxiaoxueenglish1a;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/*
 * AlphabetList.java
 * 頁面：字母選單頁面
 * 離開條件：按下back後關閉此頁面，按下項目後，派送position變數，進入Learning
 */
public class AlphabetList extends ListActivity{
    /** Called when the activity is first created. */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化建立列表用的list
        ArrayList< HashMap<String, Object> > mylist = new ArrayList< HashMap<String, Object> >();
        //初始化建立一個用來裝標題與所對應圖片的變數
        HashMap<String, Object> hm;
        // A new map is made for every row; reusing one instance would put the same object in the
        // list ten times, so every row would show the last values.
        hm = new HashMap<String, Object>();
        // Keys stored here must match the from array given to the SimpleAdapter below, or their
        // values are never shown.
        hm.put("title2", "01");	//設定標題
        // The drawable id is stored as an Integer, which SimpleAdapter binds to the ImageView as
        // an image resource.
        hm.put("img", R.drawable.key1);	//設定標題所對應的圖片
        mylist.add(hm); //將此列表項目加入list
        hm = new HashMap<String, Object>();
        hm.put("title2", "02");
        hm.put("img", R.drawable.key2);
        mylist.add(hm);
        hm = new HashMap<String, Object>();
        hm.put("title2", "03");
        hm.put("img", R.drawable.key3);
        mylist.add(hm);
        hm = new HashMap<String, Object>();
        hm.put("title2", "04");
        hm.put("img", R.drawable.key4);
        mylist.add(hm);
        hm = new HashMap<String, Object>();
        hm.put("title2", "05");
        hm.put("img", R.drawable.key5);
        mylist.add(hm);
        hm = new HashMap<String, Object>();
        hm.put("title2", "06");
        hm.put("img", R.drawable.key6);
        mylist.add(hm);
        hm = new HashMap<String, Object>();
        hm.put("title2", "07");
        hm.put("img", R.drawable.key7);
        mylist.add(hm);
        hm = new HashMap<String, Object>();
        hm.put("title2", "08");
        hm.put("img", R.drawable.key8);
        mylist.add(hm);
        hm = new HashMap<String, Object>();
        hm.put("title2", "09");
        hm.put("img", R.drawable.key9);
        mylist.add(hm);
        hm = new HashMap<String, Object>();
        hm.put("title2", "10");
        hm.put("img", R.drawable.key10);
        // The list holds exactly ten rows, positions 0 to 9, which is the range onListItemClick
        // handles.
        mylist.add(hm);
       
        // The from keys and the to view ids pair by index, so "title2" fills R.id.title2 and "img"
        // fills R.id.img.
        SimpleAdapter adapter = new SimpleAdapter (
        		this, mylist, R.layout.alphabetlist, //與alphabetlist.xml中的ID相對映
        		new String[] {"title1", "title2", "img"},
        		new int[] {R.id.title1, R.id.title2, R.id.img}
        		);
        //將上面的資料設定為列表內容
        this.setListAdapter(adapter);
    }
       
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Back finishes the menu only on the first press, since a held key repeats with a nonzero
	 * count.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//直接關閉此頁面
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
			finish();
		// Every key, back included, is still passed on to the default handling after that.
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onListItemClick
		(ListView l, View v, int position, long id)
	{
		super.onListItemClick(l, v, position, id);
        // Row p sends position 4p + 1, a step of four between rows: row 0 sends 1, row 1 sends 5,
        // row 2 sends 9, and so on up to row 9, which sends 37.
        if(0 == position) {
        	 Intent intent = new Intent();
        	//如果選第1項的時候，將position派送後，進入Learning頁面
             intent.putExtra("position",1);
             // Learning is named explicitly, and calling finish after startActivity takes this
             // menu out of the task, so leaving Learning does not come back to it.
             intent.setClass(AlphabetList.this, Learning.class);
             this.startActivity(intent);
             //直接關閉此頁面
             finish();         	
        }else if(1 == position){        	
        	//如果選第2項的時候，將position派送後，進入Learning頁面
            Intent intent = new Intent();
            intent.putExtra("position", 5);
            intent.setClass(AlphabetList.this, Learning.class);
            this.startActivity(intent);
            //直接關閉此頁面
            finish(); 
        }else if(2 == position){        	
        	//如果選第3項的時候，將position派送後，進入Learning頁面
            Intent intent = new Intent();
            // Row 2: 4 × 2 + 1 = 9.
            intent.putExtra("position", 9);
            intent.setClass(AlphabetList.this, Learning.class);
            this.startActivity(intent);
            //直接關閉此頁面
            finish(); 
        }else if(3 == position){        	
            //如果選第4項的時候，將position派送後，進入Learning頁面
            Intent intent = new Intent();
            intent.putExtra("position", 13);
            intent.setClass(AlphabetList.this, Learning.class);
            this.startActivity(intent);
            //直接關閉此頁面
            finish(); 
        }else if(4 == position){        	
        	//如果選第5項的時候，將position派送後，進入Learning頁面
            Intent intent = new Intent();
            intent.putExtra("position", 17);
            intent.setClass(AlphabetList.this, Learning.class);
            this.startActivity(intent);
            //直接關閉此頁面
            finish(); 
        }else if(5 == position){        	
        	//如果選第6項的時候，將position派送後，進入Learning頁面
            Intent intent = new Intent();
            intent.putExtra("position", 21);
            intent.setClass(AlphabetList.this, Learning.class);
            this.startActivity(intent);
            //直接關閉此頁面
            finish(); 
        }else if(6 == position){        	
        	//如果選第7項的時候，將position派送後，進入Learning頁面
            Intent intent = new Intent();
            intent.putExtra("position", 25);
            intent.setClass(AlphabetList.this, Learning.class);
            this.startActivity(intent);
            //直接關閉此頁面
            finish(); 
        }else if(7 == position){        	
            //如果選第8項的時候，將position派送後，進入Learning頁面
            Intent intent = new Intent();
            intent.putExtra("position", 29);
            intent.setClass(AlphabetList.this, Learning.class);
            this.startActivity(intent);
            //直接關閉此頁面
            finish(); 
        }else if(8 == position){        	
        	//如果選第9項的時候，將position派送後，進入Learning頁面
            Intent intent = new Intent();
            intent.putExtra("position", 33);
            intent.setClass(AlphabetList.this, Learning.class);
            this.startActivity(intent);
            //直接關閉此頁面
            finish();
        }else if(9 == position){        	
        	//如果選第10項的時候，將position派送後，進入Learning頁面
            Intent intent = new Intent();
            // Last row: 4 × 9 + 1 = 37. No other branch exists, so a position outside 0 to 9
            // starts nothing.
            intent.putExtra("position", 37);
            intent.setClass(AlphabetList.this, Learning.class);
            this.startActivity(intent);
            //直接關閉此頁面
            finish();
        }        
    }
}
