/*
 * Shows current conditions and a four-day forecast for one city on a single screen. onCreate binds
 * the views and starts a load: when the network is available, handler message 0 opens a loading
 * dialog, and dataTask fetches the URL built by WeatherHelper.getCityAPI on a background thread.
 * There, parseXML streams the reply through a SAX handler into the shared weather field. Back on
 * the UI thread, onPostExecute fills the views from the first four forecast items, turning each
 * item's integer code into icons, a background, text, a tip and three-dot ratings through the
 * switch-based mapping methods. Picking a city in WetherActivity returns through onActivityResult,
 * which saves the name in the application object and repeats the load for that city.
 */
package com.fenvatro.shanxi.right.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatro.bean.CityBean;
import com.fenvatro.bean.WeatherInfo;
import com.fenvatro.bean.Weatherbeanitem;
import com.fenvatro.config.Shanxi_Application;
import com.seltavio.android.views.LoadingDialog;
import com.dorrilin.tongchuan.R;
import com.umeng.analytics.MobclickAgent;

import fenvatro.seltavio.tools.WeatherHelper;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 实时天气预告画面
 */
public class WeatherInfomationActivity extends Activity {
	/** 背景图片 */
	private ImageView weather_bank;
	/** 温度 */
	private TextView text_temperature;
	/** 日期 */
	private TextView text_day;
	/** 周几 */
	private TextView text_week;
	/** 当前温度 */
	private TextView temperature_now;
	/** 天气名 */
	private TextView tianqiming;
	/** 天气图片 */
	private ImageView weather_image;
	/** 显示数据list集合 */
	private List<Weatherbeanitem> list;
	/** list_listView 集合listview */
	private ListView listView;
	/** 小圆点 **/
	private ImageView checkBox1, checkBox2, checkBox3, checkBox4, checkBox5, checkBox6, checkBox7, checkBox8, checkBox9, checkBox10, checkBox11, checkBox12;
	/** 提示语 **/
	private TextView tishiyu;
	/**
	 * Row views for forecast items 1, 2 and 3: the diertian fields take index 1, the disantian
	 * fields index 2 and the disitian fields index 3, each filled in onPostExecute with a weekday
	 * label, a small icon, a weather name and high/low text.
	 */
	private TextView diertian, disantian, disitian;
	private ImageView diertiantubiao, disantiantubiao, disitiantubiao;
	private TextView diertianleixing, diertianwendu;
	private TextView disantiantiqnqi, disantianwendu;
	private TextView disitiantianqi, disitianwendu;
	/** 是否有天气数据 */
	private LinearLayout null_weahter, weather_all;
	/**
	 * Back button; the click listener set in findview finishes the activity.
	 */
	private ImageView weather_return;
	/**
	 * Opens WetherActivity for a result so the user can pick a city.
	 */
	private ImageView xuanzechengshi;
	/**
	 * City label; set from the picked city in onActivityResult, or from the application's stored
	 * city when it is still empty after a successful load.
	 */
	private TextView chengshiming;
	/** 是否并网络，有数据 */
	private boolean isHaveData = true;
	/** 加载框 */
	private LoadingDialog ld = null;
	private LinearLayout rl = null;
	/** 中间banner上的显示天气简要信息 */
	private TextView centerTip;

	boolean noData = true;

	/**
	 * The order matters: setContentView must inflate the layout before findview looks views up,
	 * and findview creates the loading dialog that the handler shows when initWeather sends
	 * message 0.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weather_layout);
		findview();
		initView();
		initWeather();
	}

	private WeatherInfo wi;

	/**
	 * Starts one load only when checkNetwork reports a connection; otherwise a toast appears and
	 * no request is made. The stored city name from the application object is requested when it is
	 * non-empty, and 西安 otherwise. Message 0 is queued before the task starts so the loading
	 * dialog is shown; the handler or onPostExecute closes it later.
	 */
	private void initWeather() {
		/** 获取当前网络状态 */
		if (Shanxi_Application.getApplication().checkNetwork()) {
			handler.sendEmptyMessage(0);
			if (Shanxi_Application.getApplication().getCityInfo() != ""
					&& !Shanxi_Application.getApplication().getCityInfo()
							.equals("")) {
				new dataTask(this).execute(WeatherHelper.getCityAPI(this,
						Shanxi_Application.getApplication().getCityInfo()));
			} else {
				new dataTask(this).execute(WeatherHelper.getCityAPI(this, "西安"));
			}
		} else {
			Shanxi_Application.getApplication().ShowToast("当前为无网络状态");
		}
	}

	/**
	 * Handles the result of the city picker; a result that carries no Intent is ignored, so the
	 * current city and data stay as they are.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			// The chosen city arrives as a CityBean in the "city" parcelable extra; its name is
			// shown at once, before the new data arrives.
			CityBean city = (CityBean) data.getExtras().getParcelable("city");
			chengshiming.setText(city.getCityName());

			noData = false;
			/** 获取当前网络状态 */
			if (Shanxi_Application.getApplication().checkNetwork()) {
				// As in initWeather, message 0 opens the dialog before the task starts.
				handler.sendEmptyMessage(0);
				if (chengshiming.getText().equals("")
						&& chengshiming.getText() == "") {
					new dataTask(this).execute(WeatherHelper.getCityAPI(this,
							"西安"));
					Shanxi_Application.getApplication().setCityInfo("西安");
				} else {
					new dataTask(this).execute(WeatherHelper.getCityAPI(this,
							city.getCityName()));
					// Saving the name in the application object makes later initWeather calls, and
					// the empty-label fill in onPostExecute, use this city.
					Shanxi_Application.getApplication().setCityInfo(
							city.getCityName());
				}
			} else {
				Shanxi_Application.getApplication().ShowToast("当前为无网络状态");
			}
		}
	}

	/**
	 * Parses the whole response synchronously on the calling thread, which is dataTask's
	 * background thread, and leaves the result in the weather field through defaultHandler. Any
	 * exception, including one thrown inside a handler callback, is caught here and becomes
	 * handler message -1, which closes the dialog with a failure toast on the main thread.
	 */
	private void parseXML(InputStream xml) {
		try {
			SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
			saxParserFactory.setNamespaceAware(true);// yweather:location 等元素按 localName 匹配
			// 不解析外部实体
			saxParserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			saxParserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			SAXParser saxParser = saxParserFactory.newSAXParser();
			// parse blocks until the document ends or a callback throws.
			saxParser.parse(xml, defaultHandler);
		} catch (Exception e) {
			handler.sendEmptyMessage(-1);// 转换出错
			e.printStackTrace();
		}
	}

	/**
	 * Builds the weather object from three element kinds matched by local name: location starts a
	 * new object with the city attribute and an empty forecast list, condition fills the
	 * current-conditions fields, and forecast appends one BeanItem per element. condition and
	 * forecast write into the object that location created, so they need a location element
	 * earlier in the document; without one the write throws and parseXML reports failure.
	 */
	DefaultHandler defaultHandler = new DefaultHandler() {
		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {

			// 城市名称
			if (localName.equals("location")) {
				weather = new Weatherbeanitem();
				weather.city = attributes.getValue("city");
				weather.items = new ArrayList<Weatherbeanitem.BeanItem>();
			}

			if (localName.equals("condition")) {
				weather.text = attributes.getValue("text");
				// Integer.parseInt throws NumberFormatException when the code attribute is missing
				// or not a whole number; that exception leaves the parser and is caught in
				// parseXML.
				weather.code = Integer.parseInt(attributes.getValue("code"));
				weather.temp = attributes.getValue("temp");
				weather.date = attributes.getValue("date");
			}

			if (localName.equals("forecast")) {
				Weatherbeanitem.BeanItem item = new Weatherbeanitem.BeanItem();

				item.day = attributes.getValue("day");
				item.date = attributes.getValue("date");
				item.low = attributes.getValue("low");
				item.high = attributes.getValue("high");
				item.text = attributes.getValue("text");
				item.code = Integer.parseInt(attributes.getValue("code"));
				// Items keep document order; onPostExecute treats index 0 as the day shown at the
				// top and indexes 1 to 3 as the following rows.
				weather.items.add(item);

			}
		}

		@Override
		public void endDocument() throws SAXException {
			super.endDocument();
		}

		@Override
		public void endElement(String uri, String localName, String qName)
				throws SAXException {
			super.endElement(uri, localName, qName);
		}

		@Override
		public void startDocument() throws SAXException {
			super.startDocument();
		}
	};

	/** 更改数据格式 */
	private String getReFen(String str) {
		String[] days = str.split(" ");
		if (days != null && days.length > 2) {
			str = days[2] + "-" + days[1] + "-" + days[0];
		}
		if (str.indexOf("Jan") != -1) {
			str = str.replace("Jan", "01");
		} else if (str.indexOf("Feb") != -1) {
			str = str.replace("Feb", "02");
		} else if (str.indexOf("Mar") != -1) {
			str = str.replace("Mar", "03");
		} else if (str.indexOf("Apr") != -1) {
			str = str.replace("Apr", "04");
		} else if (str.indexOf("May") != -1) {
			str = str.replace("May", "05");
		} else if (str.indexOf("Jun") != -1) {
			str = str.replace("Jun", "06");
		} else if (str.indexOf("Jul") != -1) {
			str = str.replace("Jul", "07");
		} else if (str.indexOf("Aug") != -1) {
			str = str.replace("Aug", "08");
		} else if (str.indexOf("Sep") != -1) {
			str = str.replace("Sep", "09");
		} else if (str.indexOf("Oct") != -1) {
			str = str.replace("Oct", "10");
		} else if (str.indexOf("Nov") != -1) {
			str = str.replace("Nov", "11");
		} else if (str.indexOf("Dec") != -1) {
			str = str.replace("Dec", "12");
		}

		return str;

	}

	/** 显示周几 */
	public String getWeek(String str) {
		return "Mon".equalsIgnoreCase(str) ? "星期一" : "Tue"
				.equalsIgnoreCase(str) ? "星期二"
				: "Wed".equalsIgnoreCase(str) ? "星期三"
						: "Thu".equalsIgnoreCase(str) ? "星期四"
								: "Fri".equalsIgnoreCase(str) ? "星期五"
										: "Sat".equalsIgnoreCase(str) ? "星期六"
												: "Sun".equalsIgnoreCase(str) ? "星期日"
														: "星期一";
	}

	/** 初始化控件 */
	private void findview() {
		this.weather_image = (ImageView) findViewById(R.id.center_image);
		this.text_temperature = (TextView) findViewById(R.id.temperature);
		this.text_day = (TextView) findViewById(R.id.days);
		this.text_week = (TextView) findViewById(R.id.week);
		this.temperature_now = (TextView) findViewById(R.id.temperature_now);
		this.weather_bank = (ImageView) findViewById(R.id.weather_bankgroud);
		this.tishiyu = (TextView) findViewById(R.id.tishiyu);
		this.checkBox1 = (ImageView) findViewById(R.id.checkBox1);
		this.checkBox2 = (ImageView) findViewById(R.id.checkBox2);
		this.checkBox3 = (ImageView) findViewById(R.id.checkBox3);
		this.checkBox4 = (ImageView) findViewById(R.id.checkBox4);
		this.checkBox5 = (ImageView) findViewById(R.id.checkBox5);
		this.checkBox6 = (ImageView) findViewById(R.id.checkBox6);
		this.checkBox7 = (ImageView) findViewById(R.id.checkBox7);
		this.checkBox8 = (ImageView) findViewById(R.id.checkBox8);
		this.checkBox9 = (ImageView) findViewById(R.id.checkBox9);
		this.checkBox10 = (ImageView) findViewById(R.id.checkBox10);
		this.checkBox11 = (ImageView) findViewById(R.id.checkBox11);
		this.checkBox12 = (ImageView) findViewById(R.id.checkBox12);
		this.diertian = (TextView) findViewById(R.id.weather_diertian);
		this.diertiantubiao = (ImageView) findViewById(R.id.weather_diertiantubiao);
		this.diertianleixing = (TextView) findViewById(R.id.diertiantianqileixing);
		this.diertianwendu = (TextView) findViewById(R.id.diertianwendi);
		this.disantian = (TextView) findViewById(R.id.disantian);
		this.disantiantubiao = (ImageView) findViewById(R.id.disantiantubiao);
		this.disantiantiqnqi = (TextView) findViewById(R.id.disantiantiqnqi);
		this.disantianwendu = (TextView) findViewById(R.id.disantianwendu);
		this.disitian = (TextView) findViewById(R.id.weather_disitian);
		this.disitiantubiao = (ImageView) findViewById(R.id.weather_disitiantubiao);
		this.disitiantianqi = (TextView) findViewById(R.id.weather_disitiantianqi);
		this.disitianwendu = (TextView) findViewById(R.id.weather_disitianwendu);
		this.tianqiming = (TextView) findViewById(R.id.tianqiming);
		this.weather_all = (LinearLayout) findViewById(R.id.weather_all);
		this.null_weahter = (LinearLayout) findViewById(R.id.null_weahter);
		this.weather_return = (ImageView) findViewById(R.id.weather_return);
		weather_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		xuanzechengshi = (ImageView) findViewById(R.id.weather_xuanzechengshi);
		xuanzechengshi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 选择城市
				Intent intent = new Intent(WeatherInfomationActivity.this,
						WetherActivity.class);
				intent.putExtra("ishavedate", isHaveData);
				startActivityForResult(intent, 29);
			}
		});
		chengshiming = (TextView) findViewById(R.id.weather_chengshiming);
		ld = new LoadingDialog(this, R.style.moreDialogNoAnimation);
	}

	/**
	 * Created on the main thread, so it handles messages there even when they are sent from
	 * dataTask's background thread, as parseXML's failure path does. Message 0 opens the loading
	 * dialog, 1 closes it after a successful load and calls initView, and -1 closes it with a
	 * failure toast; other values are ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -1:
				ld.dismiss();
				Shanxi_Application.getApplication().ShowToast("获取天气数据气败");
				break;
			case 0: // 加载信息框
				ld.show();
				ld.setShowMsg("获取数据中");
				break;
			case 1: // 数据返回
				ld.dismiss();
				initView();
				break;

			}
		}
	};

	/** 开启线程获取数据 */
	private class dataTask extends
			AsyncTask<String, Integer, List<Weatherbeanitem>> {
		public dataTask(Context context) {

		}

		@Override
		protected List<Weatherbeanitem> doInBackground(String... params) {
			// Cleared before every load, so a load that fails (no connection, a read error that
			// parseXML catches, or a reply without a "location" element) is reported as a failure
			// instead of showing the previous city's data.
			weather = null;
			// A new client is made for each load; params[0] is the URL that
			// WeatherHelper.getCityAPI built for the city.
			HttpClient client = new DefaultHttpClient();
			HttpGet get = new HttpGet(params[0]);
			try {
				HttpResponse response = client.execute(get);
				HttpEntity entity = response.getEntity();
				// The body stream goes straight to the SAX parser, so the reply is parsed as it is
				// read rather than buffered first.
				InputStream is = entity.getContent();
				if (is != null) {
					parseXML(is);
				}
			} catch (Exception e) {
				// Connection and request failures land here; weather stays null.
				noData = true;
			}
			// onPostExecute does not use this return value; it reads the shared weather field that
			// parseXML filled.
			return list;
		}

		@Override
		protected void onPostExecute(List<Weatherbeanitem> list) {
			// Success test: weather is non-null once a "location" element has been seen, and it
			// holds at least four forecast items, because the reads below use indexes 0 to 3.
			if (weather != null && weather.items.size() > 3) {
				// Fills an empty city label with the application's stored city name.
				if (chengshiming.getText().equals("")) {
					chengshiming.setText(Shanxi_Application.getApplication()
							.getCityInfo());
				}
				// A successful load swaps which of the two blocks is visible.
				weather_all.setVisibility(View.VISIBLE);
				null_weahter.setVisibility(View.GONE);
				// The big icon, the background and all four ratings use the code of forecast item
				// 0, not the code parsed from the condition element.
				weather_image.setBackgroundResource(imgBig(weather.items.get(0).code));
				weather_bank.setBackgroundResource(imgBank(weather.items.get(0).code));
				diertiantubiao.setBackgroundResource(imgCode(weather.items
						.get(1).code));
				disantiantubiao.setBackgroundResource(imgCode(weather.items
						.get(2).code));
				disitiantubiao.setBackgroundResource(imgCode(weather.items
						.get(3).code));
				temperature_now.setText(weather.items.get(0).high);
				// Each rating is a count from 0 to 3 of lit dots in a row of three views: a count
				// of n gives the first n views wheather_xing_true and the rest wheather_xing. A
				// value outside 0 to 3 leaves that row unchanged. This first row, checkBox1 to
				// checkBox3, comes from wuran.
				int wuranjishu = wuran(weather.items.get(0).code);
				switch (wuranjishu) {
				case 0:
					checkBox1.setBackgroundResource(R.drawable.wheather_xing);
					checkBox2.setBackgroundResource(R.drawable.wheather_xing);
					checkBox3.setBackgroundResource(R.drawable.wheather_xing);
					break;
				case 1:
					checkBox1.setBackgroundResource(R.drawable.wheather_xing_true);
					checkBox2.setBackgroundResource(R.drawable.wheather_xing);
					checkBox3.setBackgroundResource(R.drawable.wheather_xing);
					break;
				case 2:
					checkBox1.setBackgroundResource(R.drawable.wheather_xing_true);
					checkBox2.setBackgroundResource(R.drawable.wheather_xing_true);
					checkBox3.setBackgroundResource(R.drawable.wheather_xing);
					break;
				case 3:
					checkBox1.setBackgroundResource(R.drawable.wheather_xing_true);
					checkBox2.setBackgroundResource(R.drawable.wheather_xing_true);
					checkBox3.setBackgroundResource(R.drawable.wheather_xing_true);
					break;
				}
				// Second row, checkBox4 to checkBox6, from yundong.
				int yundongjishu = yundong(weather.items.get(0).code);
				switch (yundongjishu) {
				case 0:
					checkBox4.setBackgroundResource(R.drawable.wheather_xing);
					checkBox5.setBackgroundResource(R.drawable.wheather_xing);
					checkBox6.setBackgroundResource(R.drawable.wheather_xing);
					break;
				case 1:
					checkBox4.setBackgroundResource(R.drawable.wheather_xing_true);
					checkBox5.setBackgroundResource(R.drawable.wheather_xing);
					checkBox6.setBackgroundResource(R.drawable.wheather_xing);
					break;
				case 2:
					checkBox4.setBackgroundResource(R.drawable.wheather_xing_true);
					checkBox5.setBackgroundResource(R.drawable.wheather_xing_true);
					checkBox6.setBackgroundResource(R.drawable.wheather_xing);
					break;
				case 3:
					checkBox4.setBackgroundResource(R.drawable.wheather_xing_true);
					checkBox5.setBackgroundResource(R.drawable.wheather_xing_true);
					checkBox6.setBackgroundResource(R.drawable.wheather_xing_true);
					break;
				}
				// Third row, checkBox7 to checkBox9, from xiche.
				int xichejishu = xiche(weather.items.get(0).code);
				switch (xichejishu) {
				case 0:
					checkBox7.setBackgroundResource(R.drawable.wheather_xing);
					checkBox8.setBackgroundResource(R.drawable.wheather_xing);
					checkBox9.setBackgroundResource(R.drawable.wheather_xing);
					break;
				case 1:
					checkBox7.setBackgroundResource(R.drawable.wheather_xing_true);
					checkBox8.setBackgroundResource(R.drawable.wheather_xing);
					checkBox9.setBackgroundResource(R.drawable.wheather_xing);
					break;
				case 2:
					checkBox7.setBackgroundResource(R.drawable.wheather_xing_true);
					checkBox8.setBackgroundResource(R.drawable.wheather_xing_true);
					checkBox9.setBackgroundResource(R.drawable.wheather_xing);
					break;
				case 3:
					checkBox7.setBackgroundResource(R.drawable.wheather_xing_true);
					checkBox8.setBackgroundResource(R.drawable.wheather_xing_true);
					checkBox9.setBackgroundResource(R.drawable.wheather_xing_true);
					break;
				}
				// Fourth row, checkBox10 to checkBox12, from lvyou.
				int lvyoujishu = lvyou(weather.items.get(0).code);
				switch (lvyoujishu) {
				case 0:
					checkBox10.setBackgroundResource(R.drawable.wheather_xing);
					checkBox11.setBackgroundResource(R.drawable.wheather_xing);
					checkBox12.setBackgroundResource(R.drawable.wheather_xing);
					break;
				case 1:
					checkBox10.setBackgroundResource(R.drawable.wheather_xing_true);
					checkBox11.setBackgroundResource(R.drawable.wheather_xing);
					checkBox12.setBackgroundResource(R.drawable.wheather_xing);
					break;
				case 2:
					checkBox10.setBackgroundResource(R.drawable.wheather_xing_true);
					checkBox11.setBackgroundResource(R.drawable.wheather_xing_true);
					checkBox12.setBackgroundResource(R.drawable.wheather_xing);
					break;
				case 3:
					checkBox10.setBackgroundResource(R.drawable.wheather_xing_true);
					checkBox11.setBackgroundResource(R.drawable.wheather_xing_true);
					checkBox12.setBackgroundResource(R.drawable.wheather_xing_true);
					break;
				}
				// Each temperature line is high/low with a °C suffix, so high 30 and low 20 give
				// "30/20°C"; the strings are shown exactly as parsed.
				text_temperature.setText(weather.items.get(0).high + "/"
						+ weather.items.get(0).low + "°C");
				diertianwendu.setText(weather.items.get(1).high + "/"
						+ weather.items.get(1).low + "°C");
				disantianwendu.setText(weather.items.get(2).high + "/"
						+ weather.items.get(2).low + "°C");
				disitianwendu.setText(weather.items.get(3).high + "/"
						+ weather.items.get(3).low + "°C");
				// getReFen reorders item 0's raw date; getWeek below turns each item's day field
				// into a Chinese weekday.
				text_day.setText(getReFen(weather.items.get(0).date));
				// textName and tishiyu return string resource ids, so these setText calls use the
				// int overload and load the text from resources.
				tianqiming.setText(textName(weather.items.get(0).code));
				diertianleixing.setText(textName(weather.items.get(1).code));
				disantiantiqnqi.setText(textName(weather.items.get(2).code));
				disitiantianqi.setText(textName(weather.items.get(3).code));
				tishiyu.setText(tishiyu(weather.items.get(0).code));
				text_week.setText(getWeek(weather.items.get(0).day));
				diertian.setText(getWeek(weather.items.get(1).day));
				disantian.setText(getWeek(weather.items.get(2).day));
				disitian.setText(getWeek(weather.items.get(3).day));
				// Message 1 is handled on this same thread after onPostExecute returns, and it
				// closes the loading dialog.
				handler.sendEmptyMessage(1);
			} else {
				// On failure the views keep what they showed before; cancel closes the dialog that
				// message 0 opened.
				ld.cancel();
				Shanxi_Application.getApplication().ShowToast("获取数据失败");
			}
		}
	}

	private void initView() {
	}

	/** 显示小图标方法 */
	private int imgCode(int code) {
		switch (code) {
		case 7:
		case 13:
		case 41:
		case 43:
		case 46:
			code = R.drawable.yahoo_weather_icos;
			break;
		case 5:
			code = R.drawable.yahoo_weather_icos11;
			break;
		case 14:
			code = R.drawable.yahoo_weather_icos12;
			break;
		case 15:
		case 16:
			code = R.drawable.yahoo_weather_icos13;
			break;
		case 17:
		case 42:
			code = R.drawable.yahoo_weather_icos23;
			break;
		case 29:
		case 30:
		case 44:
			code = R.drawable.yahoo_weather_icos03;
			break;
		case 40:
			code = R.drawable.yahoo_weather_xiaoyu;
			break;
		case 3:
		case 4:
		case 37:
		case 38:
		case 39:
		case 45:
		case 47:
			code = R.drawable.yahoo_weather_icos06;
			break;
		case 8:
		case 9:
		case 10:
			code = R.drawable.yahoo_weather_xiaoyu;
			break;
		case 11:
		case 12:
			code = R.drawable.yahoo_weather_dayu;
			break;
		case 6:
		case 35:
			code = R.drawable.yahoo_weather_yu;
			break;
		case 18:
		case 19:
		case 20:
		case 21:
		case 22:
			code = R.drawable.yahoo_weather_icos24;
			break;
		case 23:
			code = R.drawable.yahoo_weather_icos18;
			break;
		case 24:
		case 25:
			code = R.drawable.yahoo_weather_feng;
			break;
		case 26:
			code = R.drawable.yahoo_weather_icos20;
			break;
		case 27:
		case 28:
			code = R.drawable.yahoo_weather_icos19;
			break;
		default:
			code = R.drawable.yahoo_weather_icos14;
			break;
		}
		return code;
	}

	/** 污染判断 */
	private int wuran(int code) {

		switch (code) {

		case 7:
		case 13:
		case 41:
		case 43:
		case 46:
			code = 1;
			break;
		case 14:
		case 15:
		case 16:
		case 42:
			code = 1;
			break;
		case 17:
			code = 1;
			break;
		case 3:
		case 4:
		case 37:
		case 38:
		case 39:
		case 45:
		case 47:
			code = 1;
			break;
		case 8:
		case 9:
			code = 1;
			break;
		case 11:
		case 12:
		case 40:
		case 10:
			code = 1;
			break;
		case 5:
		case 6:
		case 35:
			code = 2;
			break;
		case 18:
		case 19:
		case 20:
		case 21:
		case 22:
			code = 3;
			break;
		case 23:
		case 24:
		case 25:
			code = 1;
		case 26:
		case 27:
		case 28:
		case 29:
		case 30:
		case 44:
			code = 1;
			break;
		default: // 根据温度来判断
			// The default branch still parses weather.items.get(0).high, so that string must be a
			// whole number for Integer.parseInt.
			String high = weather.items.get(0).high;
			int temperature = Integer.parseInt(high);
			if (temperature > 28) {
				code = 1;
			} else if (temperature < 10) {
				code = 1;
			} else {
				code = 1;
			}
			break;
		}
		return code;
	}

	/** 运动 */
	private int yundong(int code) {
		switch (code) {
		case 7:
		case 13:
		case 41:
		case 43:
		case 46:
			code = 1;
			break;
		case 18:
		case 19:
		case 20:
		case 21:
		case 22:
			code = 0;
			break;
		case 14:
		case 15:
		case 16:
		case 42:
			code = 1;
			break;
		case 17:
			code = 0;
			break;
		case 11:
		case 12:
		case 40:
		case 10:
		case 3:
		case 4:
		case 37:
		case 38:
		case 39:
		case 45:
		case 47:
			code = 0;
			break;
		case 8:
		case 9:
			code = 1;
			break;
		case 5:
		case 6:
		case 35:
			code = 0;
			break;
		case 26:
		case 27:
		case 28:
		case 29:
		case 30:
		case 44:
			code = 3;
			break;
		case 23:
		case 24:
		case 25:
			code = 0;
			break;

		// Needs high to be a whole-number string. A value above 28 gives 2, below 10 gives 1, and
		// 10 to 28 inclusive gives 3, so "28" gives 3 and "29" gives 2.
		default: // 根据温度来判断
			String high = weather.items.get(0).high;
			int temperature = Integer.parseInt(high);
			if (temperature > 28) {
				code = 2;
			} else if (temperature < 10) {
				code = 1;
			} else {
				code = 3;
			}
			break;
		}
		return code;
	}

	/** 洗车 */
	private int xiche(int code) {
		switch (code) {
		case 7:
		case 13:
		case 41:
		case 43:
		case 46:
			code = 0;
			break;
		case 14:
		case 15:
		case 16:
		case 42:
			code = 0;
			break;
		case 17:
			code = 0;
			break;
		case 18:
		case 19:
		case 20:
		case 21:
		case 22:
			code = 0;
			break;
		case 26:
		case 27:
		case 28:
			code = 2;
			break;
		case 3:
		case 4:
		case 37:
		case 38:
		case 39:
		case 45:
		case 47:
			code = 0;
			break;
		case 8:
		case 9:
			code = 1;
			break;
		case 11:
		case 12:
		case 40:
		case 10:
			code = 0;
			break;
		case 5:
		case 6:
		case 35:
			code = 0;
			break;
		case 23:
		case 24:
		case 25:
			code = 0;
			break;
		case 29:
		case 30:
		case 44:
			code = 2;
			break;
		// Above 28 and from 10 to 28 both give 3, and only a high below 10 lowers the rating to 2,
		// so "9" gives 2 and "10" gives 3. high must parse as a whole number.
		default: // 根据温度来判断
			String high = weather.items.get(0).high;
			int temperature = Integer.parseInt(high);
			if (temperature > 28) {
				code = 3;
			} else if (temperature < 10) {
				code = 2;
			} else {
				code = 3;
			}
			break;
		}
		return code;
	}

	/** 旅游判断 */
	private int lvyou(int code) {
		switch (code) {
		case 7:
		case 13:
		case 41:
		case 43:
		case 46:
			code = 0;
			break;
		case 14:
		case 15:
		case 16:
		case 42:
			code = 0;
			break;
		case 17:
			code = 0;
			break;
		case 18:
		case 19:
		case 20:
		case 21:
		case 22:
			code = 0;
			break;
		case 26:
		case 27:
		case 28:
			code = 2;
			break;
		case 11:
		case 12:
		case 40:
		case 10:
		case 3:
		case 4:
		case 37:
		case 38:
		case 39:
		case 47:
		case 45:
			code = 0;
			break;
		case 8:
		case 9:
			code = 0;
			break;
		case 5:
		case 6:
		case 35:
			code = 0;
			break;
		case 23:
		case 24:
		case 25:
			code = 0;
			break;
		case 29:
		case 30:
		case 44:
			code = 2;
			break;
		default: // 根据温度来判断
			String high = weather.items.get(0).high;
			int temperature = Integer.parseInt(high);
			if (temperature > 28) {
				code = 3;
			} else if (temperature < 10) {
				code = 2;
			} else {
				code = 3;
			}
			break;
		}
		return code;

	}

	/** 显示大图标方法 */
	private int imgBig(int code) {
		switch (code) {
		case 9:
		case 8:
			code = R.drawable.weather_datu_xiaoyu;
			break;
		case 11:
		case 12:
			code = R.drawable.weather_datu_dayu;
			break;
		case 6:
		case 35:
			code = R.drawable.weather_datu_yu;
			break;
		case 7:
		case 13:
		case 46:
			code = R.drawable.weather_datu_daxue;
			break;
		case 18:
		case 19:
		case 20:
		case 21:
		case 22:
			code = R.drawable.weather_datu_wu;
			break;
		case 24:
		case 25:
			code = R.drawable.weather_datu_feng;
			break;
		case 27:
			code = R.drawable.weather_datu_duoyun;
			break;
		case 29:
		case 30:
		case 44:
			code = R.drawable.weather_datu_duoyunzhuanqing;
			break;
		case 15:
		case 16:
			code = R.drawable.weather_datu_xue;
			break;
		case 42:
			code = R.drawable.weather_datu_bingbao;
			break;
		case 41:
			code = R.drawable.weather_datu_daxue;
			break;
		case 14:
			code = R.drawable.weather_datu_xiaoxue;
			break;
		case 3:
		case 4:
		case 37:
		case 38:
		case 39:
		case 45:
		case 47:
			code = R.drawable.weather_datu_leizhenyu;
			break;
		case 5:
			code = R.drawable.weather_datu_yujiaxue;
			break;
		case 10:
			code = R.drawable.weather_datu_xiaoyu;
			break;
		case 17:
			code = R.drawable.weather_datu_bingbao;
			break;
		case 23:
			code = R.drawable.weather_datu_dafeng;
			break;
		case 26:
			code = R.drawable.weather_datu_yintian;
			break;
		case 28:
			code = R.drawable.weather_datu_duoyun;
			break;
		case 40:
			code = R.drawable.weather_datu_yu;
			break;
		case 43:
			code = R.drawable.weather_datu_daxue;
			break;
		default:
			code = R.drawable.weather_datu_qing;
			break;
		}
		return code;
	}

	/** 显示背景图方法 */
	private int imgBank(int code) {
		switch (code) {
		case 0:
		case 1:
		case 2:
			code = R.drawable.leizhenyu;
			break;
		case 40:
		case 8:
		case 9:
		case 10:
		case 5:
		case 6:
		case 11:
		case 35:
		case 12:
			code = R.drawable.xiaoyu;
			break;
		case 7:
		case 13:
		case 46:
			code = R.drawable.xue;
			break;
		case 14:
		case 15:
		case 16:
		case 17:
		case 42:
		case 41:
		case 43:
			code = R.drawable.xue;
			break;
		case 18:
		case 19:
		case 20:
		case 21:
		case 22:
		case 23:
		case 24:
		case 25:
			code = R.drawable.yin;
			break;
		case 26:
		case 27:
		case 28:
		case 29:
		case 30:
		case 44:
			code = R.drawable.yin;
			break;
		case 37:
		case 3:
		case 4:
		case 38:
		case 39:
		case 45:
		case 47:
			code = R.drawable.leizhenyu;
			break;
		default:
			code = R.drawable.qing;
			break;
		}
		return code;
	}

	/** 显示天气类型方法 */
	private int textName(int code) {
		switch (code) {
		case 46:
			code = R.string.zhenxue;
			break;
		case 7:
			code = R.string.xuejiabao;
			break;
		case 14:
			code = R.string.xiaoxue;
			break;
		case 15:
			code = R.string.gaochuixue;
			break;
		case 16:
			code = R.string.xue;
			break;
		case 17:
			code = R.string.bingbao;
			break;
		case 18:
			code = R.string.yusong;
			break;
		case 29:
		case 30:
		case 44:
			code = R.string.jubuduoyun;
			break;
		case 28:
		case 27:
			code = R.string.duoyun;
			break;
		case 26:
			code = R.string.yin;
			break;
		case 25:
			code = R.string.leng;
			break;
		case 24:
			code = R.string.qingfeng;
			break;
		case 23:
			code = R.string.dafen;
			break;
		case 19:
		case 22:
			code = R.string.mai;
			break;
		case 20:
			code = R.string.wu;
			break;
		case 21:
			code = R.string.bowu;
			break;
		case 39:
			code = R.string.oyouleiyu;
			break;
		case 38:
		case 37:
			code = R.string.oyouleiyu;
			break;
		case 40:
			code = R.string.oyouzhenyu;
			break;
		case 11:
		case 12:
			code = R.string.dayu;
			break;
		case 10:
			code = R.string.dongyu;
			break;
		case 45:
		case 4:
		case 3:
			code = R.string.leizhenyu;
			break;
		case 43:
		case 41:
			code = R.string.daxue;
			break;
		case 42:
			code = R.string.lingxingzhenxue;
			break;
		case 47:
			code = R.string.jubuleizhenyu;
			break;
		case 6:
		case 35:
			code = R.string.yujiabao;
			break;
		case 5:
			code = R.string.yujiaxue;
			break;
		case 8:
			code = R.string.dongwuyu;
			break;
		case 9:
			code = R.string.xiaoyu;
			break;
		case 13:
			code = R.string.zhenxue;
			break;
		default:
			code = R.string.qing;
			break;
		}
		return code;
	}

	/** 显示提示语方法 */
	private int tishiyu(int code) {
		switch (code) {
		case 46:
		case 7:
			code = R.string.dayu_tishi;
			break;
		case 14:
		case 15:
		case 16:
		case 42:
			code = R.string.dayu_tishi;
			break;
		case 17:
			code = R.string.bingbao_tishi;
			break;
		case 18:
		case 19:
		case 20:
		case 21:
		case 22:
			code = R.string.wumai_tishi;
			break;
		case 29:
		case 30:
		case 44:
			code = R.string.yin_tishi;
			break;
		case 26:
		case 27:
		case 28:
			code = R.string.yin_tishi;
			break;
		case 25:
		case 24:
		case 23:
			code = R.string.leng_tishi;
			break;
		case 39:
		case 38:
		case 37:
		case 45:
		case 4:
		case 3:
		case 47:
			code = R.string.leiyu_tishi;
			break;
		case 35:
		case 6:
			code = R.string.dayu_tishi;
			break;
		case 5:
			code = R.string.dayu_tishi;
			break;
		case 11:
		case 10:
		case 12:
		case 40:
			code = R.string.dayu_tishi;
			break;
		case 13:
			code = R.string.dayu_tishi;
			break;
		case 41:
		case 43:
			code = R.string.dayu_tishi;
			break;
		case 8:
		case 9:
			code = R.string.xiaoyu_tishi;
			break;
		// Codes with no fixed tip choose one by item 0's high, which must parse as a whole number.
		// Above 28 gives qing_x_tishi, below 10 gives qing_d_tishi, and 10 to 28 gives
		// qing_z_tishi, so a high of "28" lands in the middle case.
		default: // 根据温度来判断
			String high = weather.items.get(0).high;
			int temperature = Integer.parseInt(high);
			if (temperature > 28) {
				code = R.string.qing_x_tishi;
			} else if (temperature < 10) {
				code = R.string.qing_d_tishi;
			} else {
				code = R.string.qing_z_tishi;
			}
			break;
		}
		return code;
	}

	/**
	 * Cleared by doInBackground before each load and written by the SAX handler on the background
	 * thread, and read on the UI thread in onPostExecute and the rating methods. Each new
	 * "location" element replaces it.
	 */
	private Weatherbeanitem weather;

	/**
	 * Pairs with MobclickAgent.onPause in onPause so the analytics library can time each visible
	 * period of this screen.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		noData = false;
	}

	/**
	 * Ends the period that MobclickAgent.onResume began in onResume.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	
}
