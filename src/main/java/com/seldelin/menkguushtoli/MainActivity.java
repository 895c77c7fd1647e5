/*
 * Search screen for the dictionary. onCreate gets the database password from AESUtil.GetPass;
 * initViews then copies the database with ReadFileUtil and opens it through SQLCipher with that
 * password. Each edit of the search box runs select, a substring match on DTKEYTABLE, shows the
 * result through a new DtAdapter and switches the ViewSwitcher to child 1. A blank query, the
 * clean button, or Back while text is present resets the list to child 0. The database stays open
 * until onDestroy.
 */
package com.seldelin.menkguushtoli;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ViewSwitcher;

import com.baidu.mobstat.StatService;
import com.seldelin.aes.AESUtil;
import com.seldelin.model.Dtkey;
import com.seldelin.utils.ReadFileUtil;
import com.seldelin.utils.StringUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class MainActivity extends Activity {
	private EditText editText;
	private String dbPath = "";
	private String password;
	private SQLiteDatabase db = null;
	private ListView listView;
	private List<Dtkey> dtkeys;
	private DtAdapter dtAdapter;
	private Button btnClean;
	private ViewSwitcher viewSwitcher;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		StatService.setAppKey("YOUR_BAIDU_APP_KEY");
		// Must run before initViews, which opens the database with this password.
		password = AESUtil.GetPass();// 连接JNI获取密码
		initViews();
		findViewById(R.id.about).setOnClickListener(
				new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						startActivity(new Intent().setClass(
								MainActivity.this, AboutActivity.class));
					}
				});
	}

	private void initViews() {
		viewSwitcher = (ViewSwitcher) findViewById(R.id.viewSwitcher1);
		try {
			dbPath = new ReadFileUtil(this).copyDb2SD();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// SQLCipher's native libraries must be loaded before any database is opened.
		SQLiteDatabase.loadLibs(this);
		db = SQLiteDatabase.openOrCreateDatabase(dbPath, password, null);
		dtkeys = new ArrayList<>();
		listView = (ListView) findViewById(R.id.listView1);
		editText = (EditText) findViewById(R.id.editText1);
		dtAdapter = new DtAdapter(this, dtkeys);
		listView.setAdapter(dtAdapter);
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {
				// The text is trimmed, so a query of only spaces counts as empty and clears the
				// list.
				if (StringUtil.isEmpty(editText.getText().toString().trim())) {
					dtkeys = new ArrayList<>();
					dtAdapter = new DtAdapter(MainActivity.this, dtkeys);
					listView.setAdapter(dtAdapter);
					viewSwitcher.setDisplayedChild(0);
				} else {
					dtkeys = select(editText.getText().toString().trim());
					dtAdapter = new DtAdapter(MainActivity.this, dtkeys);
					listView.setAdapter(dtAdapter);
					viewSwitcher.setDisplayedChild(1);
				}
			}
		});
		btnClean = (Button) findViewById(R.id.clean);
		btnClean.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				clean();
			}
		});
	}

	private List<Dtkey> select(String key) {
		List<Dtkey> list = new ArrayList<Dtkey>();
		// Shortest keys come first, so typing "ab" lists "ab" before "abc"; any % or _ the user
		// types still acts as a LIKE wildcard.
		String sql = "SELECT * FROM DTKEYTABLE where KEY LIKE ?"
				+ " ORDER BY length(KEY)  ASC";
		Cursor cursor = db.rawQuery(sql, new String[] { "%" + key + "%" });
		while (cursor.moveToNext()) {
			Dtkey dtkey = new Dtkey();
			// Columns are read by position, so the table must keep key, location and length as its
			// first three columns.
			String skey = cursor.getString(0);
			int location = cursor.getInt(1);
			int length = cursor.getInt(2);
			dtkey.setKey(skey);
			dtkey.setLength(length);
			dtkey.setLocation(location);
			list.add(dtkey);
		}
		cursor.close();
		return list;
	}

	private void clean() {
		// setText fires afterTextChanged, which already takes the empty branch; the lines below
		// reset the list again.
		editText.setText("");
		dtkeys = new ArrayList<>();
		dtAdapter = new DtAdapter(MainActivity.this, dtkeys);
		listView.setAdapter(dtAdapter);
		viewSwitcher.setDisplayedChild(0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// back clears the search first instead of leaving the app
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The text is compared without trimming, so Back still clears a box holding only
			// spaces; returning false skips super and keeps the activity open.
			if (!editText.getText().toString().equals("")) {
				clean();
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		db.close();
	}
}
