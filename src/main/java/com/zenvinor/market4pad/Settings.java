/*
 * Settings screen for the market app. onCreate fills the checkboxes, the download-count button and
 * the path field from SettingInfoML, and the screen keeps later changes only in those widgets. The
 * download count is picked from a popup list, and the path comes back from a folder browser
 * through onActivityResult. Nothing is written until the back button is pressed: onClick then
 * copies every widget into the "marketSettings" preferences in one commit.
 */
package com.zenvinor.market4pad;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zenvinor.market4pad.model.SettingInfoML;
import com.bratano.FolderBrowser.FolderBrowserActivity;
import com.alvoza.chinapaderstorehd.R;

@SuppressLint("ResourceAsColor")
public class Settings extends BaseActivity implements View.OnClickListener{
      /**
       * Request code passed to the folder browser and checked again in onActivityResult;
       * RESULT_PAHT is the result code that must come back with it for the chosen path to be
       * accepted.
       */
      public static int REQUEST_PAHT =0;
      public static int RESULT_PAHT = 0;
      Button btn_goback;
      CheckBox setting1;
      CheckBox setting2;
      CheckBox setting3_1;
      Button   setting3_2;
      CheckBox setting3_3;
      CheckBox setting4;
      Button   setting5;
      EditText setting_path;
      /**
       * Opened once in onCreate on the private "marketSettings" file; editor is created from it
       * there and reused on every save.
       */
      SharedPreferences preferentce;
      SharedPreferences.Editor editor;
      
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		
		btn_goback = (Button)findViewById(R.id.btn_goback);
		
		setting1 = (CheckBox)findViewById(R.id.setting1);
		
		setting2 = (CheckBox)findViewById(R.id.setting2);
		
		setting3_1 = (CheckBox)findViewById(R.id.setting3_1);
		
		setting3_2 = (Button)findViewById(R.id.setting3_2);
		
		setting3_3 = (CheckBox)findViewById(R.id.setting3_3);
		
		setting4 = (CheckBox)findViewById(R.id.setting4);
		
		setting5 = (Button)findViewById(R.id.setting5);
		
		setting_path = (EditText)findViewById(R.id.setting_path);
		
		btn_goback.setOnClickListener(this);
		
		preferentce = getSharedPreferences("marketSettings",MODE_PRIVATE);
		editor = preferentce.edit();
		// The widgets start from the values SettingInfoML reports, not from preferentce directly,
		// so what the screen shows on opening depends on that class.
		SettingInfoML settingInfoML = new SettingInfoML(this);
		setting1.setChecked(settingInfoML.isProUpdate());
		setting2.setChecked(settingInfoML.isShowIcon());
		setting3_1.setChecked(settingInfoML.isOnlyWlan());
		// The count is kept as button text, and the back button later parses this text back into
		// an int, so it must stay a plain number such as those offered by the popup.
		setting3_2.setText("" + settingInfoML.getDownloadCount());
		setting3_3.setChecked(settingInfoML.isAutoInstall());
		setting4.setChecked(settingInfoML.isAutoRemove());
		setting_path.setText(settingInfoML.getPath());
		setting3_2.setOnClickListener(this);
		setting5.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Saving happens only here. Each widget's value is stored under a key taken from a string
		// resource, and commit writes synchronously before the switch ends. A folder chosen
		// through setting5 stays only in setting_path until this runs.
		case R.id.btn_goback:
             
			editor.putBoolean(getText(R.string.setting1_1).toString(), setting1.isChecked());
			editor.putBoolean(getText(R.string.setting2_1).toString(), setting2.isChecked());
            editor.putBoolean(getText(R.string.setting3_1).toString(),setting3_1.isChecked());
            // The initial download count or a popup choice of 1 to 6 always leaves a numeric
            // string in the button, so the parse has digits to read.
            editor.putInt(getText(R.string.setting3_2).toString(), Integer.parseInt(setting3_2.getText().toString()));
            editor.putBoolean(getText(R.string.setting3_3).toString(), setting3_3.isChecked());
            editor.putBoolean(getText(R.string.setting4_1).toString(), setting4.isChecked());
            editor.putString(getText(R.string.setting5_1).toString(),setting_path.getText().toString());
            editor.commit();
            
            SettingInfoML settingInfoML = new SettingInfoML(this);
               break;
        case R.id.setting3_2:
        	// Download-count choices offered in the popup; the chosen string replaces the button
        	// text.
        	String[]aa= {
			      "1","2","3","4","5","6"       };
		    showPopupWindow(aa, v);
			break;
        case R.id.setting5:
              // Opens the folder browser with operate 2 and filter false; the chosen folder
              // returns through onActivityResult under REQUEST_PAHT.
              Intent intent = new Intent();   
              intent.setClass(this,FolderBrowserActivity.class);
              intent.putExtra("operate", 2);
              intent.putExtra("filter",false);
              startActivityForResult(intent,REQUEST_PAHT);
			break;
			
		default:
			break;
		}
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        // Only a matching request and result code with a non-null intent updates the field; any
        // other result leaves the previous path in place.
        if(requestCode== REQUEST_PAHT && resultCode == RESULT_PAHT && data != null){
      	  String path = data.getStringExtra("filepath");
      	  setting_path.setText(path);
        }
	}
	
	 /**
	  * Shows ss as a drop-down list anchored under setting3_2, whatever view v is passed. Picking
	  * an entry closes the popup and writes that entry into setting3_2.
	  */
	 protected void showPopupWindow(final String[] ss, View v) {
			ListView lv = new ListView(this);
		    lv.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
						R.layout.setting_count, R.id.tv_setting_lv, ss);
			
			lv.setAdapter(adapter);
			
			
			// 创建PopupWindow对象，指定宽度和高度
			mPopupWindow = new PopupWindow(lv, 50, 210, true);
			// 设置背景颜色
			mPopupWindow.setBackgroundDrawable(new ColorDrawable(0xffffffff));
			mPopupWindow.showAsDropDown(setting3_2);
			//listview的点击事件
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View view, int position,
						long arg3) {
					mPopupWindow.dismiss();
					setting3_2.setText(ss[position]);
				}
			});	
		}

}
