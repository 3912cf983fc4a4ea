/*
 * Builds primary-direction reports for the first chart in ms.mCD and shows them as HTML in a
 * WebView. Popup menus set the report type, the arc period and the D/C mode, then start
 * calc2thread, which does the work on a new thread while holding a lock on aPrimarn.class. The
 * worker talks to the UI thread only through the handler h: message 9999 opens a progress dialog,
 * and 10000 loads report4wv into the WebView and closes the dialog. onCreate must run
 * prim_direction.Calc before set_period, because set_period reads val_key and jd from it.
 */
package ru.welvebex.pro.welvebex.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.PopupMenu;

import ru.welvebex.pro.welvebex.Calc.PrimarDirection;
import ru.welvebex.pro.welvebex.Calc.PrimarDirectionCurh;
import ru.welvebex.pro.welvebex.CardData;
import ru.welvebex.pro.welvebex.CrHeadHTML;
import ru.welvebex.pro.welvebex.R;
import ru.welvebex.pro.welvebex.Settings.aSetPrimarn;
import ru.welvebex.pro.welvebex.ms;

/**
 * Screen for primary directions: zodiacal, mundane, divisor and Kuhr variants,
 * computed in a background thread and shown in a WebView.
 */
public class aPrimarn extends Activity 

{
	/**
	 * Every report ends up in this WebView, through load2wv or load2WV_scr1.
	 */
	WebView wv;
	WebSettings webSettings;
	ProgressDialog pd;
	Button	bt_main_prim;
	Button	bt_dc;
	/**
	 * Created by crHandler in onCreate, before any worker thread can post 9999 or 10000 to it.
	 */
	static Handler h;
	/**
	 * Written by the worker thread and read on the UI thread in pd_stop once message 10000
	 * arrives.
	 */
	String report4wv;
	CrHeadHTML cr_html;
	CardData cd;
	PrimarDirection prim_direction;
	PrimarDirectionCurh pdc;

	/**
	 * Item ids for the popup menus; cl_main_bt stores the chosen id straight into cur_type, so ids
	 * 0 to 5 are also the cases of calc2thread.
	 */
	final int ZODIAC = 0;
	final int MUNDAN = 1;
	final int DIVISOR = 2;
	final int CUHR = 3;
	final int MINUTE_PLUS = 4;
	final int MINUTE_MINUS = 5;
	final int M_SETTINGS = 6;
	final int M_TERM_TABLE = 7;

	int cur_type = ZODIAC;

	/**
	 * Filled by set_period as absolute Julian days: the arc offsets scaled by val_key[cur_key],
	 * plus prim_direction.jd.
	 */
	double period_begin;
	double period_end;
	/**
	 * Index 0 to 4 from the period menu, picking a case in set_period.
	 */
	int cur_period = 0;

	/**
	 * No method here changes this, so set_period always scales by val_key[0].
	 */
	int cur_key = 0;

	/**
	 * The arc range set_period passes to prim_direction.setBEArc, for example 25 to 50 for period
	 * 1.
	 */
	double arc_begin;
	double arc_end;

	/**
	 * Uses the go2menu_DC ids: 0 is D, 1 is C, 2 is D+C.
	 */
	int cur_dc = 2;

	
	

		
		/**
		 * Nothing is computed for display here; the first report appears only after a menu choice
		 * calls calc2thread.
		 */
		@Override
		protected void onCreate(Bundle savedInstanceState) 
		{
			super.onCreate(savedInstanceState);
			
			setContentView(R.layout.a_primarn);

			wv = (WebView) findViewById(R.id.wv_prim);
			
		    bt_main_prim = (Button) findViewById(R.id.bt_main_prim);
		    bt_dc = (Button) findViewById(R.id.bt_d_c);
		    

			cr_html = new CrHeadHTML();
			cr_html.set_font_size(14);
			cr_html.set_div_font_size(12);

			// The handler must exist before any menu can start a worker thread that posts to it.
			crHandler();

			cd = ms.mCD.get(0);
			prim_direction = new PrimarDirection();
			prim_direction.Calc(ms.eph, 0, cd.l_obj);
			set_period();
		} // on_create
		
		



		/**
		 * Sends each button click to its handler by view id; unknown ids are ignored.
		 */
		public void bt_on_click_primarn(View v) 
		{
			switch (v.getId()) 
			{
			case R.id.bt_back_from_primarn:
				finish();
				break;
			case R.id.bt_main_prim: 
				cl_main_bt(v);
				break;
			
			case R.id.bt_period_prim:
				go2menu_period(v);
				break;
			case R.id.bt_d_c:
				go2menu_DC(v);
				break;
			case R.id.bt_menu_primarn:
				go_to_menu_primarn(v);
				break;

			default:
				break;
			}
			
		} // bt_on_click_primarn
		
		/**
		 * Settings opens another activity; the term table is built at once on the UI thread.
		 */
		void go_to_menu_primarn(View v)
		{

			Context wrapper = new ContextThemeWrapper(this, R.style.myMenuStyle);
			PopupMenu m = new PopupMenu(wrapper, v);

			m.getMenu().add(0, M_SETTINGS, 0, R.string.mmSettings);
			m.getMenu().add(0, M_TERM_TABLE, 0, "Таблица терм");

			m.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() 
			{
				@Override
				public boolean onMenuItemClick(MenuItem item) {
					switch (item.getItemId()) {
					
					
					case M_SETTINGS:
						go_to_menuSetPrimarn();
						return true;

					case M_TERM_TABLE:
						cr_term_table();
						return true;

					}
					return true;
				} // onMenuItemClick
			});

			m.setOnDismissListener(new PopupMenu.OnDismissListener() {
				@Override
				public void onDismiss(PopupMenu menu) {

				}
			});
			m.show();
		}

		
		




		/**
		 * The choice stays in cur_type, so a later period or D/C change reruns the same branch,
		 * and that includes another one-minute shift if +min or -min was the last choice.
		 */
		void cl_main_bt(View v) 
		{
			Context wrapper = new ContextThemeWrapper(this, R.style.myMenuStyle);
			PopupMenu m_scr2 = new PopupMenu(wrapper, v);

			m_scr2.getMenu().add(0, ZODIAC, 0, R.string.prim_zodiac);
			m_scr2.getMenu().add(0, MUNDAN, 0, R.string.prim_mundan);
			m_scr2.getMenu().add(0, DIVISOR, 0, R.string.prim_divisor);
			m_scr2.getMenu().add(0, CUHR, 0, R.string.prim_kuhr);
			
			m_scr2.getMenu().add(0, MINUTE_MINUS, 0, "-min");
			m_scr2.getMenu().add(0, MINUTE_PLUS, 0, "+min");

			m_scr2.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() 
			{
				@Override
				public boolean onMenuItemClick(MenuItem item) 
				{
					cur_type = item.getItemId();
					calc2thread();

					return true;
				} // onMenuItemClick
			});

			m_scr2.setOnDismissListener(new PopupMenu.OnDismissListener() 
			{
				@Override
				public void onDismiss(PopupMenu menu) {

				}
			});
			m_scr2.show();
		} // cl_main_bt 

		/**
		 * Item ids 0 to 4 match the cases of set_period.
		 */
		void go2menu_period(View v)
		{
			Context wrapper = new ContextThemeWrapper(this, R.style.myMenuStyle);
			PopupMenu m_scr2 = new PopupMenu(wrapper, v);

			m_scr2.getMenu().add(0, 0, 0, "0-25");
			m_scr2.getMenu().add(0, 1, 0, "25-50");
			m_scr2.getMenu().add(0, 2, 0, "50-75");
			m_scr2.getMenu().add(0, 3, 0, "75-100");
			m_scr2.getMenu().add(0, 4, 0, ms.getResStr("all"));
			

			m_scr2.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() 
			{
				@Override
				public boolean onMenuItemClick(MenuItem item) 
				{
					cur_period = item.getItemId();
					// The new arc bounds must reach prim_direction before calc2thread runs the
					// calculation.
					set_period();
					calc2thread();

					return true;
				} // onMenuItemClick
			});

			m_scr2.setOnDismissListener(new PopupMenu.OnDismissListener() 
			{
				@Override
				public void onDismiss(PopupMenu menu) {
				}
			});
			m_scr2.show();
		}

		void go2menu_DC(View v) 
		{
			Context wrapper = new ContextThemeWrapper(this, R.style.myMenuStyle);
			PopupMenu m_scr2 = new PopupMenu(wrapper, v);

			m_scr2.getMenu().add(0, 0, 0, "D");
			m_scr2.getMenu().add(0, 1, 0, "C");
			m_scr2.getMenu().add(0, 2, 0, "D+C");
			
			

			m_scr2.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() 
			{
				@Override
				public boolean onMenuItemClick(MenuItem item) 
				{
					cur_dc = item.getItemId();
					// The mode goes to prim_direction before the recalculation, and the button
					// label is updated to match.
					prim_direction.setDC(cur_dc);
					
					
					switch (cur_dc) 
					{
					case 0:
						bt_dc.setText("D");
						break;
					case 1:
						bt_dc.setText("C");
						break;
					case 2:
						bt_dc.setText("D+C");
						break;
					}
					
					calc2thread();

					return true;
				} // onMenuItemClick
			});

			m_scr2.setOnDismissListener(new PopupMenu.OnDismissListener() 
			{
				@Override
				public void onDismiss(PopupMenu menu)
				{}
			});
			m_scr2.show();
		}

		/**
		 * Example: if val_key[0] were 1.0, period 1 gives arc 25 to 50 and period_begin = jd + 25,
		 * period_end = jd + 50; period 4 spans arc 0 to 400.
		 */
		void set_period() 
		{
			switch (cur_period) 
			{
			case 0:
				period_begin = 0.0;
				period_end = prim_direction.val_key[cur_key] * 25.0;
				arc_begin = 0;
				arc_end = 25.0;
				break;

			case 1:
				period_begin = prim_direction.val_key[cur_key] * 25.0;
				period_end = prim_direction.val_key[cur_key] * 50.0;
				arc_begin = 25.0;
				arc_end = 50.0;
				break;

			case 2:
				period_begin = prim_direction.val_key[cur_key] * 50.0;
				period_end = prim_direction.val_key[cur_key] * 75.0;
				arc_begin = 50.0;
				arc_end = 75.0;
				break;

			case 3:
				period_begin = prim_direction.val_key[cur_key] * 75.0;
				period_end = prim_direction.val_key[cur_key] * 100.0;
				arc_begin = 75.0;
				arc_end = 100.0;
				break;

			case 4:
				period_begin = 0.0;
				period_end = prim_direction.val_key[cur_key] * 400.0;
				arc_begin = 0.0;
				arc_end = 400.0;
				break;
			}

			// Turns offsets measured from the chart moment into absolute Julian days.
			period_begin += prim_direction.jd;
			period_end += prim_direction.jd;
			prim_direction.setBEArc(arc_begin, arc_end);
		} // set_period

		
		
		/**
		 * 9999 is posted before the lock is taken, so the dialog shows even while an earlier
		 * calculation still holds the lock. The lock makes calculations from quick repeated menu
		 * picks run one after another instead of interleaving on the shared objects.
		 */
		private void calc2thread() 
		{
			Thread t = new Thread(new Runnable() 
			{
				public void run() 
				{
					h.sendEmptyMessage(9999);

					synchronized (aPrimarn.class)
					{
					switch (cur_type) 
					{
					

					case ZODIAC:
						prim_direction.calcZodiacDirect();
						// Zodiac and mundane results are read from prim_direction.report after the
						// calc call, and they are wrapped by a fresh CrHeadHTML rather than
						// cr_html with its 14/12 font sizes.
						report4wv = new CrHeadHTML().crHeadHTML(prim_direction.report);
						
						break;

					case MUNDAN:
						prim_direction.calcMundanDirect();
						report4wv = new CrHeadHTML().crHeadHTML(prim_direction.report);
						break;

					case DIVISOR:

						// rep is declared here but stays in scope for the later cases, because all
						// cases share one switch block.
						String rep = prim_direction.calcDivisor(0);
						report4wv = new CrHeadHTML().crHeadHTML(rep);
						
						break;

					case CUHR:
						// A new PrimarDirectionCurh is built from cd each time, so it sees any
						// minute shift made earlier.
						pdc = new PrimarDirectionCurh(cd);
						rep = pdc.cr_report(ms.mCD.get(0));
						report4wv = cr_html.crHeadHTML(rep);
						break;

					case MINUTE_PLUS:

						// shift the chart time by one minute
						double new_jd = cd.get_jd() + 1.0 / 1440.0;

						// ms.eph.calc_cd recomputes the chart for the new time before the Kuhr
						// report is built from it.
						cd.set_jd(new_jd);
						ms.eph.calc_cd(cd);
						
						ms.lis("date: " + ms.dt.jd2date_time(cd.get_jd(), cd.get_tz()));
						
						
						pdc = new PrimarDirectionCurh(cd);
						rep = pdc.cr_report(ms.mCD.get(0));
						report4wv = cr_html.crHeadHTML(rep);
						
						break;

					case MINUTE_MINUS:
						
						// Same as +min but one minute earlier: 1/1440 of a day.
						new_jd = cd.get_jd() - 1.0 / 1440.0;

						cd.set_jd(new_jd);
						ms.eph.calc_cd(cd);
						
						ms.lis("date: " + ms.dt.jd2date_time(cd.get_jd(), cd.get_tz()));
						
						pdc = new PrimarDirectionCurh(cd);
						rep = pdc.cr_report(ms.mCD.get(0));
						report4wv = cr_html.crHeadHTML(rep);
						
						break;

					} // switch  

					// Posted while the lock is still held, after report4wv has been set, so
					// pd_stop loads the finished report.
					h.sendEmptyMessage(10000);
					}

				} // run
			});
			t.start();
		} // calc2Thread
		
		

		/**
		 * Uses the same 9999/10000 handler protocol as calc2thread, over ms.spec, with the year
		 * range from ms.set_prim and the first chart's jd.
		 */
		private void calcEQU_ARCS()
		{
			Thread t = new Thread(new Runnable() {
				public void run() {
					h.sendEmptyMessage(9999);
							
					ms.spec.set_tc(0);		
					
					ms.spec.calcHs_eql();
					ms.spec.calcHs_equ();
					ms.spec.calcObj_equ();
					ms.spec.calcAngleHs_ar();
					String s = ms.spec.calcEQUArcPlHs(ms.set_prim.bYear, ms.set_prim.eYear, 0, ms.mCD.get(0).jd);
					report4wv = new CrHeadHTML().crHeadHTML(s);
					
					h.sendEmptyMessage(10000);


				} // run
			});
			t.start();
		} // calcEQU_ARCS		
		

		/**
		 * Runs on the calling thread without a progress dialog; the page is the house, ACSC and
		 * speculum tables joined together.
		 */
		private void calcSpeculum()
		{
			
			ms.spec.set_tc(0);
			ms.spec.calcHs_eql();
			ms.spec.calcHs_equ();
			ms.spec.calcObj_equ();
			ms.spec.calcAngleHs_ar();	
			String s = ms.spec.crTablHs() + 
					ms.spec.crTablACSC() + 
					ms.spec.crTablSpeculum(0);
			
			report4wv = new CrHeadHTML().crHeadHTML(s);
			load2WV_scr1(report4wv);
			
		} // calcSpeculum
		
		
		
		/**
		 * The asset base URL lets relative links in the generated HTML resolve to the app's
		 * assets.
		 */
		private void load2WV_scr1(String inp_str) 
		{
			wv.loadDataWithBaseURL("file:///android_asset/", inp_str, "text/html", "utf-8", null);
		} // load2WV_scr1

		private void SetWVscr1() 
		{
			wv.getSettings().setJavaScriptEnabled(true);

			wv.getSettings().setSupportZoom(true);
			wv.getSettings().setBuiltInZoomControls(true);

			// Setting a WebViewClient keeps link navigation inside this WebView instead of handing
			// it to a browser.
			wv.setWebViewClient(new WebViewClient());

			wv.getSettings().setDefaultTextEncodingName("utf-8");

			 webSettings = wv.getSettings();
			 webSettings.setJavaScriptEnabled(true);
		} // SetWVscr1

		
		
		

		/**
		 * A Handler made with no arguments binds to the looper of the thread that creates it, here
		 * the UI thread in onCreate. Any what value other than 9999 or 10000 is treated as a
		 * progress value.
		 */
		private void crHandler() 
		{
			h = new Handler() 
			{
				public void handleMessage(Message msg)
				{
					switch (msg.what) 
					{
					case 9999:
						pd_start("");
						break;
					case 10000:
						pd_stop();
						break;
					
					default:
						pd_update(msg.what);
						break;
					} // switch
				} // handleMessage
			};
		} // crHandler

		public void pd_start(String message) 
		{
			// A new dialog is made for each start message, and pd always points to the latest one.
			pd = new ProgressDialog(this);
			pd.setCancelable(true);
			pd.setMessage(message);
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.setProgress(0);
			pd.setMax(100);
			pd.show();

		} // pd_start

		
		private void pd_stop() 
		{

			// The only case is default, so every report type takes this path.
			switch (cur_type) 
			{
			default:
				load2wv(report4wv);
				if (pd != null)
					pd.dismiss();

				break;
			}

		} // pd_stop

		private void pd_update(int count) 
		{
			// Relies on pd having been created by an earlier 9999 message.
			pd.setProgress(count);
		} // pd_update
		
		
		
		private void load2wv(String inp_str) 
		{
			wv.loadDataWithBaseURL("file:///android_asset/", inp_str, "text/html", "utf-8", null);
		}


		void go_to_menuSetPrimarn()
		{
			Intent intent = new Intent(this, aSetPrimarn.class);
			startActivity(intent);
		}


		
		/**
		 * Built and loaded on the UI thread, with no progress dialog, using the cr_html font
		 * sizes.
		 */
		void cr_term_table()
		{
			pdc = new PrimarDirectionCurh(cd);
			String rep = pdc.cr_term_table();
			report4wv = cr_html.crHeadHTML(rep);
			load2WV_scr1(report4wv);
		}


	} // aPrimarn
