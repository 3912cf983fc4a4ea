/*
 * Computes, for the first 16 chart objects and 12 house cusps, the dates when the Sun reaches its
 * own longitude plus (D) or minus (R) each cusp-to-object arc. It works either on the natal chart
 * or on the moment the Sun returns to a target longitude. A popup menu picks the mode, and
 * run_handler starts a worker thread that fills the shared arrays and res_str. Around that work
 * the thread posts 9999 and 10000 to arcHandler, so the main thread opens a spinner, then wraps
 * the HTML and loads it into the WebView. The user can nudge the return moment by minutes or
 * seconds, then store its Sun longitude so later openings reuse it instead of searching.
 */
package ru.welvebex.pro.welvebex.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ru.welvebex.pro.welvebex.CrHeadHTML;
import ru.welvebex.pro.welvebex.DT;
import ru.welvebex.pro.welvebex.R;
import ru.welvebex.pro.welvebex.conv.Deg2Gr;
import ru.welvebex.pro.welvebex.ms;

import swisseph.TCPlanet;
import swisseph.TransitCalculator;

public class aArcNatSol extends Activity implements View.OnClickListener {

	// массив для дуг
	double[][] ar_arcs;
	/**
	 * Dates, as the day values later passed to set_jd, at which the Sun reaches the direct point
	 * for [object][cusp]; ar_date_r holds the reverse ones.
	 */
	double[][] ar_date_d;
	double[][] ar_date_r;

	/**
	 * Created in crHandler on the main thread, so messages sent from worker threads are handled on
	 * the main thread: 9999 opens the spinner, 10000 renders, and any other code is treated as a
	 * progress value.
	 */
	static Handler arcHandler;
	/**
	 * These values act both as run_handler modes and as popup item ids; NAT_ARCS, SOL_ARCS and
	 * CHANGE_TIME choose what the worker computes.
	 */
	private final static byte NAT_ARCS = 0;
	private final static byte SOL_ARCS = 1;
	private final static byte CHANGE_TIME = 2;
	private final static byte ARCS_TABL = 2;
	private final static byte ARCS_LIST = 3;
	private final static byte SAVE_STE = 4;
	private final static byte FIND_STE = 5;
	private final static byte EXIT = 6;
	private final static byte CLEAR_STE = 7;

	/**
	 * Fractions of a day: 1/1440 is one minute and 1/86400 one second, so adding one_min to a day
	 * value moves it by 60 seconds.
	 */
	final double one_min = 1.0d / 1440d;
	final double one_sec = 1.0d / 86400d;
	
	/**
	 * Entry of mCD whose object count sizes the three arrays in onCreate.
	 */
	int cardIndex = 0;
	/**
	 * true renders the 12-column grid through cr_table, false the month list through cr_spisok;
	 * change_type_res flips it.
	 */
	boolean table_list = true;
	/**
	 * Set once the user asks for natal or solar arcs; until one is set the table/list toggle stays
	 * out of the menu, and first_sol also gates the stored-value items.
	 */
	boolean first_nat = false;
	boolean first_sol = false;
	/**
	 * true means the menu offers FIND_STE; find_spe clears it so the menu offers SAVE_STE, and
	 * save_spe sets it back.
	 */
	boolean permission4save = true;
	/**
	 * true when a stored value exists, which adds CLEAR_STE to the menu.
	 */
	boolean load_ste = false;
	
	WebView webView;
	WebSettings webSettings;
	WebAppInterface wAI = null;
	TextView tv_title;
	TextView tv_sun;
	
	/**
	 * Mode of the latest run; written before the worker starts and read both by the worker and by
	 * pd_stop.
	 */
	byte cur_handler;
	LinearLayout ll_change_ste;
	AlertDialog.Builder steDialog;

	DT dateCalc = new DT();
	
	// массива список
	ArrayList<Double> al_date_d = new ArrayList<Double>();
	ArrayList<Double> al_date_r = new ArrayList<Double>();
	/**
	 * Two rows per object and cusp, each in the form date;object index;cusp index;D or R; and
	 * later sorted and split into the month lists.
	 */
	ArrayList<String> al_str = new ArrayList<String>();

	/**
	 * Read during construction through ms.context, so that context must already be set when this
	 * activity is created; month names are indexed 0..11 and sign names by getZn.
	 */
	List<String> l_title_month = Arrays.asList(ms.context.getResources().getStringArray(R.array.month));
	List<String> l_title_zn = Arrays.asList(ms.context.getResources().getStringArray(R.array.zn_r));
	/**
	 * One list per calendar month, index 0 for the first month, filled by after_calc_array and
	 * reached through get_l_months.
	 */
	ArrayList<String> al_m0 = new ArrayList<String>();
	ArrayList<String> al_m1 = new ArrayList<String>();
	ArrayList<String> al_m2 = new ArrayList<String>();
	ArrayList<String> al_m3 = new ArrayList<String>();
	ArrayList<String> al_m4 = new ArrayList<String>();
	ArrayList<String> al_m5 = new ArrayList<String>();
	ArrayList<String> al_m6 = new ArrayList<String>();
	ArrayList<String> al_m7 = new ArrayList<String>();
	ArrayList<String> al_m8 = new ArrayList<String>();
	ArrayList<String> al_m9 = new ArrayList<String>();
	ArrayList<String> al_m10 = new ArrayList<String>();
	ArrayList<String> al_m11 = new ArrayList<String>();

	
	Context context;
	ImageButton bt_menu_arcs;
	/**
	 * HTML built by the worker in cr_table or cr_spisok and consumed by pd_stop on the main
	 * thread.
	 */
	String res_str;
	ProgressDialog progressDialog;
    
    /**
     * Sun longitude to reuse for the solar search; -1 means none, which makes calc_solar_arcs
     * compute the natal Sun instead.
     */
    double steValue = -1d;

    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// устанавливаем xml
		setContentView(R.layout.a_arc_nat_sol);
		context = this;
		
		// найдём нужные виджеты
		tv_sun = (TextView) findViewById(R.id.tv_sun);
		tv_title = (TextView) findViewById(R.id.tv_title_arc);
		webView = (WebView) findViewById(R.id.wv_arcs);

		// массив для дуг
		ar_arcs = new double[ms.mCD.get(cardIndex).l_obj.size()][12];
		// All three arrays share the [object][cusp] shape taken from entry 0's object list;
		// calc_array writes only rows below 16 and relies on these sizes.
		ar_date_d = new double[ms.mCD.get(cardIndex).l_obj.size()][12];
		ar_date_r = new double[ms.mCD.get(cardIndex).l_obj.size()][12];

		// кнопки для меню и смены времени на новое состояние небо
		bt_menu_arcs = (ImageButton)findViewById(R.id.bt_menu_arcs);
		bt_menu_arcs.setOnClickListener(this);
		// Time-nudge bar, hidden until find_spe shows it.
		ll_change_ste = (LinearLayout) findViewById(R.id.ll_change_ste);
		findViewById(R.id.bt_d_min_ste).setOnClickListener(this);
		findViewById(R.id.bt_d_sec_ste).setOnClickListener(this);
		findViewById(R.id.bt_r_min_ste).setOnClickListener(this);
		findViewById(R.id.bt_r_sec_ste).setOnClickListener(this);
		
		// подготовим WebView
		set_wv();
		// подготовим handler
		crHandler();
		
		// вначале проверим сохраненное значение для текущего состояния неба 
		steValue = ms.load_set.get_list_spe(ms.mCD.get(0).Name, ms.mCD.get(0).get_jd());
		// The stored value is looked up by entry 0's name and time; only a positive result counts
		// as loaded and enables the clear item.
		if (steValue > 0d) load_ste = true;
		ll_change_ste.setVisibility(View.GONE);
		
		steDialog = new AlertDialog.Builder(this);
		// заголовок
		steDialog.setTitle(getString(R.string.t_ste));
		// сообщение
		steDialog.setMessage(getString(R.string.alert_ste));
		// Утвердительная кнопка
		steDialog.setPositiveButton(getString(R.string.alert_use), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int arg1) {
				Toast.makeText(context, "Вы сделали правильный выбор",
						Toast.LENGTH_LONG).show();
			}
		});
		steDialog.setNegativeButton(getString(R.string.alert_find), new DialogInterface.OnClickListener() {
			// Отрицательная кнопка
			public void onClick(DialogInterface dialog, int arg1) {
				Toast.makeText(context, "Возможно вы правы", Toast.LENGTH_LONG)
						.show();
			}
		});
		steDialog.setCancelable(true);

		
		steDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				Toast.makeText(context, "Вы ничего не выбрали",
						Toast.LENGTH_LONG).show();
			}
		});
	}

	
	
	/**
	 * Runs from onCreate on the main thread, so the Handler binds to that thread's looper, as
	 * pd_start, pd_stop and pd_update all touch views.
	 */
	private void crHandler() {
		arcHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 9999:
					pd_start(getString(R.string.al_calc));
					break;
				case 10000:
					pd_stop();
					break;
				default:
					pd_update(msg.what);
					break;
				}
			}
		};
	}
	
	/**
	 * Opens a cancelable spinner and keeps its reference so pd_stop and pd_update can reach it.
	 */
	public void pd_start(String _s) {
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(true);
		progressDialog.setMessage(_s);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.show();
	}

	/**
	 * Sets the title and Sun line for the mode that just ran (CHANGE_TIME leaves them as they
	 * are), wraps res_str through CrHeadHTML and loads it; the null check covers a stop that
	 * arrives without a prior start.
	 */
	public void pd_stop() {
		switch (cur_handler) {
		case NAT_ARCS:
			ll_change_ste.setVisibility(View.GONE);
			tv_sun.setVisibility(View.GONE);
			tv_title.setText(getString(R.string.m_nat_arcs));
			break;
		case SOL_ARCS:
			tv_sun.setVisibility(View.VISIBLE);
			tv_title.setText(getString(R.string.m_sol_arcs));
			break;
		}
		res_str = new CrHeadHTML().crHeadHTML(res_str); 
		load2WV_scr1(res_str);
		if (progressDialog != null) progressDialog.dismiss();
	}

	/**
	 * Assumes pd_start ran first, since progressDialog is used without a null check.
	 */
	public void pd_update(int val) {
		progressDialog.setProgress(val);
		progressDialog.setMessage(getString(R.string.calc_count_from0));
	}

	@Override
	public void onClick(View view) {
		// Resets the date lists and res_str before any button's action, so the next render starts
		// from an empty string.
		clear();
				
		switch (view.getId()) {
		case R.id.bt_menu_arcs:
			menu_arcs(view);
		break;		
		case R.id.bt_d_min_ste:
			change_time_ste(one_min);
			break;
		case R.id.bt_d_sec_ste:
			change_time_ste(one_sec);
			break;
		case R.id.bt_r_min_ste:
			change_time_ste(-one_min);
			break;
		case R.id.bt_r_sec_ste:
			change_time_ste(-one_sec);
			break;
		}
		
	}
	
	/**
	 * Shifts entry 1's time; two presses of the minute-forward button add 2/1440 day, and each
	 * press triggers a full recompute through CHANGE_TIME.
	 */
	private void change_time_ste(double change_time) {
		ms.mCD.get(1).set_jd(ms.mCD.get(1).get_jd() + change_time);
		run_handler(CHANGE_TIME);		
	}

	/**
	 * Flips the layout and reruns the last mode, which recomputes before rendering.
	 */
	private void change_type_res() {
		table_list = !table_list;
		run_handler(cur_handler);		
	}
	
	/**
	 * Recomputes entry 1 after a time nudge without a new Sun search, so the arcs follow the
	 * adjusted moment.
	 */
	private void calc_change_time() {
		// Здесь мы заново вычисляем эфемериды
		ms.eph.calcAllPl(1);
		// теперь строка СТЭ изменилась
		tv_sun_set_text();
		// теперь необходимо пересчитать массив для найденного СТЭ
		calc_array(1);
	}

	/**
	 * Builds the menu from the current flags each time it opens: natal and solar always, the
	 * layout toggle after a first run, find or save plus optional clear after a solar run, and
	 * exit last.
	 */
	public void menu_arcs(View view) { 
		PopupMenu popupMenu = new PopupMenu(this, view);
		popupMenu.getMenu().add(Menu.NONE, NAT_ARCS, Menu.NONE, R.string.m_nat_arcs);  
		popupMenu.getMenu().add(Menu.NONE, SOL_ARCS, Menu.NONE, R.string.m_sol_arcs);
		if (first_nat | first_sol) {
			if (table_list) {
				popupMenu.getMenu().add(Menu.NONE, ARCS_LIST, Menu.NONE, R.string.t_cb_list);
			} else {
				popupMenu.getMenu().add(Menu.NONE, ARCS_TABL, Menu.NONE, R.string.t_cb_table);
			}
		}
		
		ms.lis("ste: " + steValue);
		if (first_sol) {
			if (permission4save) {
				popupMenu.getMenu().add(Menu.NONE, FIND_STE, Menu.NONE, R.string.m_find_ste);
			} else {
				popupMenu.getMenu().add(Menu.NONE, SAVE_STE, Menu.NONE, R.string.m_save_ste);
			}
			if (load_ste) {
				popupMenu.getMenu().add(Menu.NONE, CLEAR_STE, Menu.NONE, R.string.m_clear_ste);
			}
		} 		
		popupMenu.getMenu().add(Menu.NONE, EXIT, Menu.NONE, R.string.mmExit);
		
		popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			public boolean onMenuItemClick(MenuItem menuItem) {
				switch (menuItem.getItemId()) {
				case NAT_ARCS:
					first_nat = true;
					tv_title.setText(getString(R.string.m_nat_arcs));
					run_handler(NAT_ARCS);
					return true;
				case SOL_ARCS:
					first_sol = true;
					tv_title.setText(getString(R.string.m_sol_arcs));
					run_handler(SOL_ARCS);
					return true;
				case ARCS_TABL:
				case ARCS_LIST:
					change_type_res();
					return true;
				case FIND_STE:
					find_spe();
					return true;
				case SAVE_STE:
					save_spe();
					return true;
				case EXIT:
				    finish();
					return true;
				case CLEAR_STE:
					clear_spe();
					return true;					
				}  
				return false;
			}
		});

		popupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
			public void onDismiss(PopupMenu menu) {
			}
		});

		popupMenu.show();
	}
	
	/**
	 * Removes the stored value for chart 0, then recomputes the solar arcs from the natal Sun.
	 */
	private void clear_spe() {
		load_ste = false;
		steValue = -1d;
		ms.load_set.clear_spe(ms.mCD.get(0));
		run_handler(SOL_ARCS);
	}

	/**
	 * Only opens the nudge bar; the time changes happen per button press through change_time_ste.
	 */
	private void find_spe() {
		permission4save = false;
		ll_change_ste.setVisibility(View.VISIBLE);
	}

	/**
	 * Stores entry 1's Sun longitude as it stands after any nudges and marks it loaded, so
	 * CLEAR_STE appears.
	 */
	private void save_spe() {
		load_ste = true;
		permission4save = true;
		ll_change_ste.setVisibility(View.GONE);
		ms.load_set.add_spe2list(0, ms.mCD.get(1).mPl.get(0).doubleValue());		
	}

	
	// метод высчитывает натальные дуги дирекции
	public void calc_nat_arcs() {
		// Здесь мы заново вычисляем эфемериды
		ms.eph.calcAllPl(ms.vv[0].getVnu());
		// теперь необходимо пересчитать массив
		calc_array(0);
	}
	
	/**
	 * Searches for the moment the Sun reaches the target longitude, which is the stored value if
	 * there is one and otherwise the natal Sun, then rebuilds entry 1 and the arrays for that
	 * moment.
	 */
	public void calc_solar_arcs() {
		// вначале нужно определить natal ste
		double sun_nat;
		// 0 is accepted here, unlike the check in onCreate, because -1 is the marker for no stored
		// value.
		if (steValue >= 0d) {
			sun_nat = steValue;
		} else {
			sun_nat = ms.eph.calc_obj(ms.mCD.get(0).get_jd(), 0, 0);
		}
		
		ms.eph.CD2CD(8, 1);
		// Planet 0 is the Sun in the Swiss Ephemeris; with backwards set to true, getTransitET
		// searches before entry 8's time for the Sun reaching sun_nat.
		TransitCalculator tc = new TCPlanet(ms.eph.sw, 0, 131074, sun_nat);
		// делаем процедуру поиска эфемериды при нужной Солнечной дуге
		ms.mCD.get(1).set_jd(ms.eph.sw.getTransitET(tc, ms.mCD.get(8).get_jd(), true));
		// нужно узнать погрешность
		double sun_sol = ms.eph.calc_obj(ms.mCD.get(1).get_jd(), 1, 0);
		// The remaining longitude gap becomes a time shift: a gap of 0.0098222 degrees gives kk =
		// 0.01 day, which is subtracted from the found time.
		double diff = Math.abs(sun_nat - sun_sol);
		double kk = diff / 0.9822222222222;
		ms.mCD.get(1).set_jd(ms.mCD.get(1).get_jd() -kk);
		// Здесь мы заново вычисляем эфемериды
		ms.eph.calcAllPl(1);
		// теперь выставим значение СТЭ
		steValue = ms.mCD.get(1).mPl.get(0).doubleValue();
		// теперь строка изменилась
		tv_sun_set_text();
		// теперь необходимо пересчитать массив для найденного СТЭ
		calc_array(1);
	}

	
	/**
	 * Builds the Sun line as degrees plus sign name from entry 1's Sun longitude and also
	 * refreshes steValue, so a later solar run reuses this longitude.
	 */
	private void tv_sun_set_text() {
		Deg2Gr d2g = new Deg2Gr(); 
		// Called on the worker thread, so the text is set on the main thread.
		final String s = getString(R.string.t_ste) + " Sun: " + d2g.deg2str(ms.mCD.get(1).mPl.get(0).doubleValue(), true, true) + " " + l_title_zn.get(d2g.getZn(ms.mCD.get(1).mPl.get(0).doubleValue()));
		runOnUiThread(new Runnable() {
			public void run() {
				tv_sun.setText(s);
			}
		});
		steValue = ms.mCD.get(1).mPl.get(0).doubleValue();
	}


	/**
	 * For each of the first 16 objects of entry tc and each cusp, measures the arc from cusp to
	 * object and asks for the dates the Sun reaches its longitude plus and minus that arc; cusp
	 * 350, object 10 and Sun 100 give arc 20, a D point of 120 and an R point of 80.
	 */
	private void calc_array(int tc) {
		// Only al_str is reset here; clear() in onClick resets the date lists.
		al_str.clear();
		
		// учитываются только первые 16 объектов
		for (int obj = 0; obj < ms.mCD.get(tc).l_obj.size(); obj++) {
			int num_obj = ms.mCD.get(tc).l_obj.get(obj).intValue();
			
			if (obj < 16) {
				for (int hs = 0; hs < 12; hs++) {
					// Rows are positions in the object list, while mPl is indexed by the object
					// number stored at that position.
					ar_arcs[obj][hs] = clc_arc(ms.mCD.get(tc).Hs[hs], ms.mCD.get(tc).mPl.get(num_obj).doubleValue());
					double ddd = clc_obj_plus_sun (ar_arcs[obj][hs], ms.mCD.get(tc).mPl.get(0).doubleValue());
					double date_d = ms.eph.findDateSunInPoint(tc, ddd, false);
					ar_date_d[obj][hs] = date_d;
					al_date_d.add(date_d);
					ddd = clc_obj_minus_sun (ar_arcs[obj][hs], ms.mCD.get(tc).mPl.get(0).doubleValue());
					double date_r = ms.eph.findDateSunInPoint(tc, ddd, false);
					al_date_r.add(date_r);
					ar_date_r[obj][hs] = date_r;
					
					// The leading date is the text that Collections.sort later orders by.
					al_str.add(String.valueOf(date_d) + ";" + String.valueOf(obj) + ";" + String.valueOf(hs) + ";" + "D" + ";");
					al_str.add(String.valueOf(date_r) + ";" + String.valueOf(obj) + ";" + String.valueOf(hs) + ";" + "R" + ";");
					
				}
			}
		}		
	}
	
	/**
	 * Regroups al_str by the calendar month of each leading date, emptying all twelve lists first
	 * so repeated runs do not accumulate.
	 */
	private void after_calc_array() {
		// сначала очищаем месяца
		for (byte m = 0; m < 12; m++) {
			get_l_months(m).clear();
		}
		// Strings sort by character, so entries are ordered by the text of their leading date.
		Collections.sort(al_str);
		// теперь из отсортированного массива получим даты и собираем по месяцам
		for (int i = 0; i < al_str.size(); i++) {
			String d_str = al_str.get(i);
			String[] numbers = d_str.split(";");
			dateCalc.set_jd(Double.parseDouble(numbers[0]), 0d);
			int month = dateCalc.getMonth() - 1;
			// то в какой месяц записываем определяем по getMonth() (1..12), списки месяцев с 0
			get_l_months(month).add(al_str.get(i));
		}
	}
	
	// создание таблицы
	private void cr_table() {
		
		// This local DT shadows the field, so building the table leaves the field's date
		// untouched.
		DT dateCalc = new DT();
		res_str = "";
		// таблица
		res_str = res_str + "<table class=\"asp\">";
		// первая строка
		res_str = res_str + "<tr>" + "<td class=\"col1\"></td>";
		// сначала крутимся по hs. создание заголовков столбцов   
		for (int hs = 0; hs < 12; hs++) {
			res_str = res_str + "<td class=\"col1\">" + ms.dc.str_hs[hs] + "</td>";					
		}
		res_str = res_str + "</tr>";
		// заполняем строки по объектам
		for (int obj = 0; obj < ar_arcs.length; obj++) {
			if (obj < 16) {
				res_str = res_str + "<tr>" + "<td class=\"col1\">" + get_symb(ms.mCD.get(0).l_obj.get(obj).intValue()) + "</td>";
				for (int hs = 0; hs < 12; hs++) {
					dateCalc.set_jd(ar_date_d[obj][hs], 0d);
					String d_s = dateCalc.getDD_MM();
					dateCalc.set_jd(ar_date_r[obj][hs], 0d);
					String r_s = dateCalc.getDD_MM();
					// Each cell id is object_cusp, such as 3_11, unique per cell, so its link
					// reaches only that cell's D and R dates.
					res_str = res_str + "<td>" + crDiv("*", String.valueOf(obj) + "_" + String.valueOf(hs), "D: " + d_s + "<br>" + 
							"R: " + r_s) 
							+ "</td>";
				}
				res_str = res_str + "</tr>";				
			}	
		}
		// Cоздание таблицы завершено
		res_str = res_str + "</table>";
	}	

	/**
	 * Appends to res_str rather than resetting it, relying on the clear() in onClick; lays the 12
	 * months out as 4 rows of 3, each a collapsible block with an id from m_0 to m_11.
	 */
	private void cr_spisok() {
		after_calc_array();
		
		res_str = res_str + "<table class=\"link\">";
		
		res_str = res_str + "<tr>";
		for (int m = 0; m < 3; m++) {
			res_str = res_str + "<td class=\"col1\">" + crDiv(l_title_month.get(m), "m_" + String.valueOf(m),
					cr_list4month(m)) + "</td>";
		}
		res_str = res_str + "</tr>";		

		res_str = res_str + "<tr>";
		for (int m = 3; m < 6; m++) {
			res_str = res_str + "<td class=\"col1\">" + crDiv(l_title_month.get(m), "m_" + String.valueOf(m),
					cr_list4month(m)) + "</td>";
		}
		res_str = res_str + "</tr>";		

		res_str = res_str + "<tr>";
		for (int m = 6; m < 9; m++) {
			res_str = res_str + "<td class=\"col1\">" + crDiv(l_title_month.get(m), "m_" + String.valueOf(m),
					cr_list4month(m)) + "</td>";
		}
		res_str = res_str + "</tr>";		

		res_str = res_str + "<tr>";
		for (int m = 9; m < 12; m++) {
			res_str = res_str + "<td class=\"col1\">" + crDiv(l_title_month.get(m), "m_" + String.valueOf(m),
					cr_list4month(m)) + "</td>";
		}
		res_str = res_str + "</tr>";		
		
		
		res_str = res_str + "</table>";
	}	
	
	/**
	 * Turns each stored row back into a line of D or R, day and month, then the object symbol plus
	 * the cusp label; an empty month yields an empty string.
	 */
	private String cr_list4month(int m) {
		String s = "";
		if (get_l_months(m).size() != 0) {
			for (int i = 0; i < get_l_months(m).size(); i++) {
				String[] numbers = get_l_months(m).get(i).split(";");				
				String d_r = numbers[3] + ": ";				
				dateCalc.set_jd(Double.parseDouble(numbers[0]), 0d);
				s = s + d_r + dateCalc.getDD_MM() + " (" + get_symb(ms.mCD.get(0).l_obj.get(Integer.parseInt(numbers[1])).intValue()) + " + " + ms.dc.str_hs[Integer.parseInt(numbers[2])] + ")<br>";
			}
		}
		return s;
	}
	
	// метод вычисляет дугу от p_from до p_to
	private double clc_arc(double p_from, double p_to) {
		if(p_from > p_to) {
			return 360d - p_from + p_to;
		} else {
			return p_to-p_from;  
		}  
	}
	
	// метод вычисляет дугу для солнечной выши (СТЕ) 
	private double clc_obj_plus_sun (double obj, double sun) {
		double res = sun + obj;
		if (res > 360d) res = res - 360;
		return res;
	}
	// метод вычисляет дугу для солнечной выши (СТЕ) 
	private double clc_obj_minus_sun (double obj, double sun) {
		double res = sun - obj;
		if (res < 0d) res = res + 360;
		return res;
	}
	
	private void clear() {
		al_date_d.clear();
		al_date_r.clear();
		res_str = "";
	}

	/**
	 * Writes cur_handler before starting the thread so the worker reads the new mode, and each
	 * call starts a new thread; any mode other than the three calculated ones only rebuilds output
	 * from the arrays already filled.
	 */
	private void run_handler(byte _cur_handler) {
		// переопределим состояние handler
		cur_handler = _cur_handler;
		Thread t = new Thread(new Runnable() {
			public void run() {
				arcHandler.sendEmptyMessage(9999);
				// обработаем запрос
				switch (cur_handler) {
				case NAT_ARCS:
					calc_nat_arcs();
					break;
				case SOL_ARCS:
					calc_solar_arcs();
					break;
				case CHANGE_TIME:
					calc_change_time();
					break;
				default:
					break;
				}
				// создаем переменную стринг для вывода
				if (table_list) {
					cr_table();
				} else {
					cr_spisok();
				}					
				arcHandler.sendEmptyMessage(10000);
			}
		});
		t.start();
	}
	
	
	/**
	 * Uses the app's asset folder as the base, so relative references in the wrapped HTML resolve
	 * there.
	 */
	private void load2WV_scr1(String inp_str) {
		webView.loadDataWithBaseURL("file:///android_asset/", inp_str, "text/html", "utf-8", null);
	}	

	/**
	 * Enables scripts, which the collapsible links from crDiv need, and zoom, then registers wAI
	 * so page scripts reach it as Android.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void set_wv() {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.setWebViewClient(new WebViewClient());
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		// здесь мы настраиваем движок WebView
		webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// интерфейс - здесь мы создаем класс для использования в JavaScript
		wAI = new WebAppInterface(this);
		// Этой командой мы "собираем все вместе"
		webView.addJavascriptInterface(wAI, "Android");
	
	}
	
	
	public class WebAppInterface {
		Context mContext;

		/** Instantiate the interface and set the context */
		WebAppInterface(Context c) {
			mContext = c;
		}

		@JavascriptInterface
		public void getFromWV(String toast) {
			// JavaScript может вызывать методы из класса Android
		}
	}
	// создаем DIV
	private String crDiv(String title, String s_funct, String ss) {
		return "<div><a href=\"#\" onClick=\"sh('" 
				+ s_funct + "'); return false\">" + title
				+ "</a></div>" 
				+ "<div id=\"" 
				+ s_funct
				+ "\" style=\"display:none\">" 
				+ ss
				+ "</div>";
	}
	
	/**
	 * Maps 0..11 to the month lists; any other index falls back to the first list.
	 */
	private ArrayList<String> get_l_months(int m) {
		switch (m) {
		case 0:
			return al_m0;			
		case 1:
			return al_m1;			
		case 2:
			return al_m2;			
		case 3:
			return al_m3;			
		case 4:
			return al_m4;			
		case 5:
			return al_m5;			
		case 6:
			return al_m6;			
		case 7:
			return al_m7;			
		case 8:
			return al_m8;			
		case 9:
			return al_m9;			
		case 10:
			return al_m10;			
		case 11:
			return al_m11;			
		default:
			return al_m0;			
		}
	}
	
	/**
	 * Symbol text of object num_obj from mOD, used both in table rows and in list lines.
	 */
	public String get_symb(int num_obj) {
		return ms.mOD.get(num_obj).pct_s;
	}
	
}
