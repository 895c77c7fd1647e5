/*
 * Shows one dictionary entry on two swipeable WebView pages. The launching Intent supplies the
 * headword, plus a byte offset and a length into the diction.dat asset. getExplain reads that
 * slice and decrypts it through AESUtil. GetHtmlString then splits the tab-separated text and
 * appends it to two HTML templates: one laid out vertically with a font from the assets, one
 * plain. Two buttons jump the ViewPager to page 0 or 1, and each page selection slides the cursor
 * image by half the cursor layout's width.
 */
package com.seldelin.detailpage;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.seldelin.aes.AESUtil;
import com.seldelin.menkguushtoli.R;
import com.seldelin.utils.HtmlUtil;
import com.seldelin.utils.StringUtil;

import java.io.DataInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class DetailActivity extends Activity {

	private TranslateAnimation animation = null;
	/**
	 * Byte offset and byte count of the encrypted entry inside diction.dat, taken from the Intent;
	 * both are -1 when the extra is absent.
	 */
	private int location;
	private int length;
	private String key;
	private String explain;
	private ImageView cursor;
	private RelativeLayout cursorLayout;
	private ViewPager viewPager;
	/**
	 * Pages in adapter order, mglView at 0 and xmglView at 1; the buttons and onPageSelected rely
	 * on this order.
	 */
	private List<View> views;
	private Button mglBtn, xmglBtn;
	private TextView tvKey;
	private View mglView, xmglView;
	private WebView mglWebView, xmglWebView;

	/**
	 * Head of the vertical page: it loads the font from assets, sets vertical-lr writing mode and
	 * leaves body and div1 open. GetHtmlString appends the entries and then closes these tags, so
	 * it can run only once per instance.
	 */
	private String mglHtmlString = "<html><head><style type=\"text/css\">"
			+ "@font-face{"
			+ "font-family:SeldelinQagan_mirror;"
			+ "src:url(\"file:///android_asset/fonts/MQG8F02.ttf\")}"
			+ "body{"
			+ "-webkit-writing-mode:vertical-lr;"
			+ "-webkit-text-orientation:sideways-right;"
			+ "font-family:SeldelinQagan_mirror;"
			+ "font-size:18px;"
			+ "line-height:30px;"
			+ "margin:0px;"
			+ "padding:0px;}</style></head><body "
			+ "><div id='div1' >";

	/**
	 * Head of the horizontal page, with body left open for GetHtmlString to fill and close.
	 */
	private String xmglHtmlString = "<html><head><style type=\"text/css\">"
			+ "body{"
			+ "font-family:SeldelinQagan_mirror;"
			+ "font-size:18px;"
			+ "line-height:30px;"
			+ "margin:0px;"
			+ "padding:0px;}</style></head><body>";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, because it throws once content
		// has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_detail);
		initViews();
	}

	private void initViews() {
		// A missing key extra leaves key null.
		try {
			key = getIntent().getStringExtra("key");
			length = getIntent().getIntExtra("length", -1);
			location = getIntent().getIntExtra("location", -1);
		} catch (Exception e) {

		}
		cursor = (ImageView) findViewById(R.id.cursor);
		cursorLayout = (RelativeLayout) findViewById(R.id.cursorLayout);

		mglBtn = (Button) findViewById(R.id.mglbtn);
		xmglBtn = (Button) findViewById(R.id.xmglbtn);
		tvKey = (TextView) findViewById(R.id.key);
		tvKey.setText(key);

		viewPager = (ViewPager) findViewById(R.id.viewpager);
		views = new ArrayList<View>();

		mglView = getLayoutInflater().inflate(R.layout.view_mgl, null);
		xmglView = getLayoutInflater().inflate(R.layout.view_xmgl, null);
		mglWebView = (WebView) mglView.findViewById(R.id.mglwebview);
		xmglWebView = (WebView) xmglView.findViewById(R.id.xmglwebview);
		// Transparent, so the layout behind each WebView shows through.
		xmglWebView.setBackgroundColor(Color.TRANSPARENT);
		mglWebView.setBackgroundColor(Color.TRANSPARENT);

		// Returning true consumes the long press, so the WebView's own long-press handling does
		// not start.
		mglWebView.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View arg0) {
				return true;
			}
		});

		xmglWebView.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View arg0) {
				return true;
			}
		});

		views.add(mglView);
		views.add(xmglView);
		MyViewPagerAdapter myViewPagerAdapter = new MyViewPagerAdapter(views);
		viewPager.setAdapter(myViewPagerAdapter);

		// Runs after the adapter is set; one GetHtmlString call fills both WebViews.
		explain = getExplain(location, length);
		GetHtmlString(explain);

		mglBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				viewPager.setCurrentItem(0);
			}
		});

		xmglBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				viewPager.setCurrentItem(1);
			}
		});
		findViewById(R.id.back).setOnClickListener(
				new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
						// Called right after finish, so this screen leaves with slide_out_right
						// and the next one has no enter animation.
						overridePendingTransition(0,
								R.anim.slide_out_right);
					}
				});

		viewPager.addOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int arg0) {
				// There are only two pages, so any page other than 0 is page 1 and moves the
				// cursor right.
				if (viewPager.getCurrentItem() == 0) {
					translateLeft();
				} else {
					translateRight();
				}
			}
		});
	}

	private void GetHtmlString(String explain) {
		// The full-width question mark is replaced by a spaced ASCII one before the text is split.
		explain = explain.replace("？", " ? ");
		if (StringUtil.isEmpty(explain) || explain.length() == 0) {
			return;
		}
		// Field 0 is skipped and triples start at index 1. With 7 fields the loop handles indexes
		// 1-3 and 4-6, then stops at i=7; trailing fields that do not complete a triple are
		// dropped.
		String[] str = explain.split("\t");
		tvKey.setText(key);
		// entries come in groups of three: headword, Mongolian text, Cyrillic text
		for (int i = 1; i + 2 < str.length; i += 3) {
			mglHtmlString += "\ue257";
			// NUL characters are stripped from the headword and the Cyrillic field, but the
			// Mongolian field goes to HtmlUtil unchanged.
			mglHtmlString += str[i].replace("\0", "");
			mglHtmlString += "\ue258<br>";
			mglHtmlString += HtmlUtil.getInstance().loadMGHTMLString(
					str[i + 1]);

			xmglHtmlString += "&nbsp&nbsp&nbsp";
			xmglHtmlString += "[" + str[i].replace("\0", "") + "]";
			xmglHtmlString += "<br>";
			xmglHtmlString += HtmlUtil.getInstance().loadXMGHTMLString(
					str[i + 2].replace("\0", ""));
		}

		mglHtmlString += "</div></body></html>";
		xmglHtmlString += "</body></html>";
		mglWebView.loadDataWithBaseURL("", mglHtmlString, "text/html", "UTF-8",
				"");
		xmglWebView.loadDataWithBaseURL("", xmglHtmlString, "text/html",
				"UTF-8", "");
	}

	private String getExplain(int location, int length) {
		// try-with-resources closes the asset stream on every path, including the null return
		// after an IOException.
		try (InputStream stream = getAssets().open("diction.dat")) {
			DataInputStream data = new DataInputStream(stream);
			// readFully either fills exactly length bytes or throws EOFException, an IOException,
			// which turns into a null return.
			data.skipBytes(location);
			byte[] in = new byte[length];
			data.readFully(in, 0, length);
			byte[] out = new byte[length];
			// Output buffer has the same size as the input and is decoded whole as UTF-8.
			AESUtil.Decrypt(in, out, length);
			return new String(out, "UTF-8");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// finish and the exit animation run on key down, and super still receives the event
		// afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(0, R.anim.slide_out_right);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 右移
	 */
	private void translateRight() {
		// Slides the cursor from its start to half the layout width, for example 360 px in a 720
		// px layout; setFillAfter keeps it there after the 150 ms run.
		animation = new TranslateAnimation(0, (cursorLayout.getWidth() / 2), 0, 0);
		animation.setDuration(150);
		animation.setFillAfter(true);
		cursor.startAnimation(animation);
	}

	/**
	 * 左移
	 */
	private void translateLeft() {
		// Reverse of translateRight: slides from half the width back to the start.
		animation = new TranslateAnimation((cursorLayout.getWidth() / 2), 0, 0, 0);
		animation.setDuration(150);
		animation.setFillAfter(true);
		cursor.startAnimation(animation);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPause so StatService sees when this screen is in the foreground.
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

}
