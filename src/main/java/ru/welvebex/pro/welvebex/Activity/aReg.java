/*
 * Runs the registration check at launch. If the stored "lp" setting is empty it opens aLogPas to
 * collect a login and password; otherwise it asks aSendTask for a device check. Replies from both
 * child activities come back through onActivityResult, which either forwards the entered
 * credentials or hands the server reply to after_result_a_send. That method parses the JSON body
 * aSendTask saved under "str_response", chains a device check into a login check, stores payment,
 * permission and version data, and ends with go2finish. When the subscription has run out, or
 * there is no network and at most one paid day remains, it shows the a_reg layout instead.
 */
package ru.welvebex.pro.welvebex.Activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import ru.welvebex.pro.welvebex.Const;
import ru.welvebex.pro.welvebex.R;
import ru.welvebex.pro.welvebex.ms;

//# Ввод парфметров регистрации  пользователя 

public class aReg extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// No layout is set here, so on a successful check the activity finishes without ever
		// showing its own screen.
		verify();
	}

	// поиск и установка параметров view
	void find_view(boolean bt_back_visible) {
		// find_view is only reached on paths where registration cannot finish, so the layout is
		// inflated here rather than in onCreate.
		setContentView(R.layout.a_reg);

		ms.setScr.set_zt_perm(true);

		tv_pay = findViewById(R.id.tv_pay);
		bt_pay = findViewById(R.id.bt_pay);
		bt_back_from_sync = findViewById(R.id.bt_back_from_sync);
		bt_back_from_sync.setVisibility(bt_back_visible? View.VISIBLE:View.GONE);
		tv_access_zt = findViewById(R.id.tv_access_zt);

		tv_pay.setTextColor(Color.BLUE);
		tv_access_zt.setVisibility(ms.setScr.get_zt_perm() ? View.VISIBLE:View.GONE);
		tv_version_device = findViewById(R.id.tv_version_device);
		tv_version_device.setText(getString(R.string.version_device)+" 3.75");
		tv_version_last = findViewById(R.id.tv_version_last);
		// internet_ok(false) checks connectivity without a toast. When connected, the stored
		// version from the last login check is shown; otherwise fixed text is shown.
		tv_version_last.setText(getString(R.string.version_last)+" "+
				(internet_ok(false) ? ms.setScr.get_version():"неизвестно"));
	}

	// выход их Activity c параметром Intent
	void go2finish(int result_int) {
		ms.lis("go2finish() result_int: " + result_int);

		// Every exit through here returns RESULT_OK with reg_ok true, so the caller tells outcomes
		// apart only by result_int, for example 135 after a successful check and 246 after the
		// back key.
		Intent intent = new Intent();
		intent.putExtra("reg_ok", true);
		intent.putExtra("result_int", result_int);
		setResult(RESULT_OK, intent);
		finish();
	}

 	// отправим информацию об устройстве
	void send_device_info() {
		// The reply comes back under RESULT_A_SEND and is handled by after_result_a_send like any
		// other server request.
		Intent intent = new Intent(this, aSendTask.class);
		intent.putExtra("flag_request", 8);
		startActivityForResult(intent, Const.RESULT_A_SEND);
	}

// инициализируем регистрационные данные
	void go2reg(){
		TelephonyManager tm = (TelephonyManager)getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
		final String tmDevice, tmSerial, androidId;
		tmDevice = "";
		tmSerial = "";
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
			if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
				ms.lis("tmDevice: " + tmDevice);
			}
		}
		androidId = "" + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

		ms.lis("androidId: " + androidId);

		// The UUID's high 64 bits hold the androidId hash. Its low 64 bits combine the device
		// string hash, shifted into the upper 32 bits, with the serial string hash OR-ed in. The
		// result is only logged.
		UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() <<32     ) | tmSerial.hashCode());
		String deviceId = deviceUuid.toString();
		ms.lis("deviceId: " + deviceId);
	}
	
// ------  выход из программы регистрации
	public void onCl_reg_exit(View v) {
		// The caller receives RESULT_CANCELED with no data Intent.
		setResult(RESULT_CANCELED);
		finish();
	}
	
// ------  отправка запроса на ввод лог-пар  ---------------------
	public void onCl_send_request(){
		Intent intent = new Intent(this, aLogPas.class);
		startActivityForResult(intent, Const.RESULT_A_LOG_PAS);
	}

	public static void  result_send_server(int i, String s) {
		ms.lis("i: " + i + " s: " + s);
	}

  //-----------------------------------------
  void verify(){
	// ## Открыть файл set
  		String log_pas = ms.ls.read_set("lp");

	// # если нет, то     ---> переход на заполнение лога пар
  		if (log_pas.equals("")) {
			// A first entry opens the login form with state "ok" and no error; any stored value
			// skips straight to the server device check.
			go2log_pas("", "", "ok", "", 0);
		}
	// # если есть 	---> обмен с сервером	
		else go2send(Const.REQUEST_DEVICE_CHECK);
  }


// переход на отправку с сервера тасков
  void go2send(int flag) {
	// Every server request is started with the same request code, so onActivityResult relies on
	// the flag_request extra in the reply to tell them apart.
	Intent intent = new Intent(this, aSendTask.class);
	intent.putExtra("flag_request", flag);
	startActivityForResult(intent, Const.RESULT_A_SEND);
  }

  void go2log_pas(String l, String p, String state, String err_title, int errno) {
	Intent intent = new Intent(this, aLogPas.class);
	intent.putExtra("log", l);
	intent.putExtra("pas", p);
	intent.putExtra("error", err_title);
	intent.putExtra("state",state);
	intent.putExtra("errno", errno);
	startActivityForResult(intent, Const.RESULT_A_LOG_PAS);
  }

// передача на сервер данных по лог/пас для проверки
  void after_l_p(String l, String p) {

	  ms.lis("aReg().after_l_p()");

	  // aSendTask reads log and pas from these extras to build the REQUEST_LOG_PAS request.
	  Intent intent = new Intent(this, aSendTask.class);
		intent.putExtra("flag_request", Const.REQUEST_LOG_PAS);
		intent.putExtra("log", l);
		intent.putExtra("pas", p);
		startActivityForResult(intent, Const.RESULT_A_SEND);
	}

//---------------------------------------
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		ms.lis("---");
		ms.lis("aReg.onActivityResult()" + " resultCode: " + resultCode+
				" requestCode: " + requestCode+
				" get_title_flag(): " + Const.get_title_flag(requestCode));

	// если получили OK ---------------------------
		if (resultCode == RESULT_OK) {

			// Only RESULT_OK replies are handled. A cancelled child activity is just logged and
			// this activity is left as it is.
			switch (requestCode){
			// ----вводили логин пароль----------------
		case Const.RESULT_A_LOG_PAS:
			ms.lis("aReg.onActivityResult() case: RESULT_A_LOG_PAS: result_ok: true");
			try{
			if (data.getBooleanExtra("result_ok", false)) {
				// # проверить log/pas
				after_l_p(data.getStringExtra("log"), data.getStringExtra("pas"));
			}
			// # если ввод не подтвержден
			else {
				// This exit carries result_int 246 but, unlike go2finish, no reg_ok extra.
				Intent intent = new Intent();
				intent.putExtra("result_int", 246);
				setResult(RESULT_OK, intent);
				finish();
			}
			}catch(NullPointerException r){
				ms.lis("Error!!! RESULT_A_LOG_PAS");
			}
			break;

		case Const.RESULT_A_SEND:
			ms.lis("aReg.onActivityResult() case RESULT_A_SEND:");

			after_result_a_send(data);
			break;
			}

		}else ms.lis("Result: Canceled");
	}

  //-----------------
  
  void after_result_a_send (Intent data) {
  	ms.lis("aReg.after_result_a_send()");
  	// A missing flag gives -1, which matches no case in the switch below.
  	int flag_request = data.getIntExtra("flag_request", -1);
  	boolean internet_ok = data.getBooleanExtra("internet_ok", false);
  	String s = "aReg.after_result_a_send() "+Const.get_title_flag(flag_request)+" internet_ok: "+internet_ok;
	ms.lis(s);

	// internet_ok is false only when aSendTask found no network before sending.
	if (internet_ok) {
  	  boolean flag_failure = data.getBooleanExtra("failure", false);
  	  if (flag_failure) {
  		String msg_failure = data.getStringExtra("msg_failure");
  		ms.lis("msg_failure: " + msg_failure);
  		// если подписка еще действует
  		if (ms.setScr.get_pay_date() - ms.dt.get_cur_jd(0) > 0) {
  			go2finish(135);
  		} else {
  			find_view(false);
  			tv_pay.setTextColor(Color.RED);
  			tv_pay.setText("У вас не оплачена подписка!");
  		}
  	  } else {
  	  // When the extra is absent the default 0 never equals RESULT_OK (-1), so the reply is
  	  // ignored.
  	  int result_ok_canceled = data.getIntExtra("str_ok_canceled", 0);
  	  if (result_ok_canceled == RESULT_OK) {
  	  // The reply body is read from the set storage where aSendTask saved it, not from the Intent.
  	  String str_response = ms.ls.read_set("str_response");
  	  ms.lis("after_result_a_send() str_response: " + str_response);
    switch (flag_request){
  	  case Const.REQUEST_LOGIN_CHECK:
  		ms.lis("aReg.after_result_a_send() flag_request = REQUEST_LOGIN_CHECK");

  		try {
  			JSONObject jso = new JSONObject(str_response.trim());
  			// если пришел ответ
  			if (jso.getString("state").equals("ok")){
  			// pay_days is a day count relative to now. For example, "30" with a current value of
  			// 100.0 stores a pay date of 130.0.
  			String res = jso.getString("pay_days");
  		// запишем установки об оплате
  			  	ms.setScr.set_pay_date(Double.parseDouble(res) + ms.dt.get_cur_jd(0));
  			  	// запишем разрешения
  				ms.setScr.set_zt_perm(jso.getString("zpoint").equals("1"));
  			  	// запишем версию програмы с сервера
  				ms.setScr.set_version(Double.parseDouble(jso.getString("mobile_ver")));
  				// запишем новую информацию в set
  				ms.ls.save2set("pay_days", ms.setScr.get_pay_date());
  				// The permission is saved as "1" or "0", the same form the server uses in
  				// "zpoint".
  				ms.ls.save2set("zt_access", ms.setScr.get_zt_perm()? "1":"0");
  				ms.ls.save2set("mobile_ver", ms.setScr.get_version());

  			  	go2finish(135);
  			}
  			}
  			catch (JSONException e) {
  					e.printStackTrace();
  			}
  		break;

  	  case Const.REQUEST_LOG_PAS:
  		try {
  	  		JSONObject jso = new JSONObject(str_response.trim());

  			// если пришел ответ
  			String st = jso.getString("state");
  			if (st.equals("ok")){
  				// The semicolon-joined user_id, name and hash are saved as "lp" in the set folder,
  				// the key verify reads at startup.
  				String res_ = jso.getString("user_id") + ";" +
  					jso.getString("name") + ";" +
  					jso.getString("hash");
  				ms.ls.save2folder("set","lp", res_);

  				go2finish(135);
  			}else  // если пришел не ок
  			if (st.equals("error")){
  				ms.lis("case REQUEST_LOG_PAS: state: error");
  				// Reopens the login form with the server's message and errno; a new entry goes
  				// through after_l_p again.
  				go2log_pas("","", "error", jso.getString("error"), jso.getInt("errno"));
  			}

  		} catch (JSONException e) {
  			e.printStackTrace();
  		}

  		break;

  	  case Const.REQUEST_DEVICE_CHECK:
  			ms.lis("aReg.after_result_a_send() flag_request = REQUEST_DEVICE_CHECK"
  					+" str_response: "+str_response);
  		// Both values are filled only on state "error" and are only logged in the catch branch.
  		int error_no = 0;
  		String error_title = "";
  		try {
  			JSONObject jso = new JSONObject(str_response.trim());
  			// если пришел ответ
  			if (jso.getString("state").equals("ok")){
  			// A successful device check chains into a login check, whose reply returns here under
  			// REQUEST_LOGIN_CHECK.
  			go2send(Const.REQUEST_LOGIN_CHECK);
  			}else  // если пришел не ок
  			if (jso.getString("state").equals("error")){
  				error_no = jso.getInt("errno");
  				error_title = jso.getString("error");
  			}

  		} catch (JSONException e) {
  			ms.lis("aReg.after_result_a_send() error_no: "+ error_no + "  error_title: " + error_title);
  			// A body that is not valid JSON, or that lacks a key read above, ends registration
  			// with 246.
  			go2finish(246);
  		}
  		break;
  	  default:

  	}
  	  }
  	  }
	}
	// если нет интернета, то проверим оставшиеся дни оплаты
	else {
		// r stays 0 when the stored value is not a number, which leads to find_view.
		double r = 0;
		try {
			r = Double.parseDouble(ms.ls.read_str_from_path_set("pay_days")) - ms.dt.get_cur_jd(0);
		} catch (NumberFormatException e) {}
		// Example: a stored 130.0 against a current 129.5 gives 0.5, which is not above 1, so the
		// layout is shown.
		if (r > 1) {
			go2finish(135);
		} else {
			find_view(false);
		}
	}

  }

 /**
  * Returns true only when an active network exists and reports itself connected; show_msg adds a
  * toast only when the result is false.
  */
 boolean internet_ok(boolean show_msg) {
	boolean res = false;
	ConnectivityManager myConnMgr = (ConnectivityManager) 	getSystemService(Context.CONNECTIVITY_SERVICE);
	NetworkInfo networkinfo = myConnMgr.getActiveNetworkInfo();
	if (networkinfo != null) {
		if (networkinfo.isConnected())res = true;
	}

	if (show_msg && res == false)
				Toast.makeText(getApplicationContext(), "Нет соединения с интернет!", Toast.LENGTH_SHORT).show();

	return res;
}


  public void onCl_bt_pay(View v){
	  if(internet_ok(true)) {
		  // The browser chooser opens only when connected; otherwise internet_ok(true) shows its
		  // toast.
		  String buy_k = "https://vendor.example/?chr=now#fullvers";// на сайте

		  Uri address = Uri.parse(buy_k);
		  Intent sendIntent = new Intent(Intent.ACTION_VIEW, address);
		  startActivity(Intent.createChooser(sendIntent, "Browser"));
	  }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {

	  if (keyCode == KeyEvent.KEYCODE_BACK) {
		  ms.lis("onKeyDown");
		  // go2finish sets the result before super handles the back key.
		  go2finish(246);
	  }
	  return super.onKeyDown(keyCode, event);
  }

  public void on_cl_update_app(View v){
	  // Opens the download address with ACTION_VIEW and no connectivity check.
	  Intent i = new Intent("android.intent.action.VIEW", Uri.parse("https://vendor.example/prg/app.apk"));
  	  startActivity(i);
  }

  /**
   * These view fields are assigned only in find_view, so they stay null until a failed check has
   * shown the layout.
   */
  Button bt_pay;
	TextView tv_pay;
	TextView tv_access_zt;
	ImageButton bt_back_from_sync;
	TextView tv_version_device;
	TextView tv_version_last;
	TextView tv_num_app_version;
}
