/*
 * Performs one server request per launch and reports the outcome to its caller through setResult.
 * onCreate reads flag_request, builds the request address with CreateRequest and starts
 * SendTaskToServer, which runs UplToServer off the main thread; with no connection it replies
 * internet_ok false at once. UplToServer posts optional "data" and "photo" parameters, saves a 200
 * reply body under "str_response", and picks the result extras by the request_id response header.
 * The static uiHandler starts, updates and dismisses a ProgressDialog from numeric message codes.
 */
package ru.welvebex.pro.welvebex.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONException;
import org.json.JSONObject;

import ru.welvebex.pro.welvebex.Const;
import ru.welvebex.pro.welvebex.HeaderResponse;
import ru.welvebex.pro.welvebex.R;
import ru.welvebex.pro.welvebex.Sync.CreateRequest;
import ru.welvebex.pro.welvebex.conv.JsonConv;
import ru.welvebex.pro.welvebex.ms;

public class aSendTask extends Activity {
	Context context;
	Intent intent;
	/**
	 * Stays -1 when the caller sends no flag; then no case below matches, str_request stays "" and
	 * is still sent.
	 */
	int cur_flag_request = -1;
	ProgressDialog progressDialog; 	// ProgressDialog
	/**
	 * jsonBody is never reassigned here, so UplToServer receives "" and adds no "data" parameter.
	 */
	String str_request = "", jsonBody = "";

	SendTaskToServer send_task;
	HeaderResponse headerResponse;
	/**
	 * Being static, the handler is replaced on every onCreate, and messages go to the most
	 * recently created instance.
	 */
	static Handler uiHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		context = getApplicationContext();
		// Must run before the switch below, because two of its cases post message 8 to uiHandler.
		crHandler();

	// получим исходный тип запроса
		cur_flag_request = getIntent().getIntExtra ("flag_request", -1);

		ms.lis("---");
		ms.lis("aSendTask.onCreate " + Const.get_title_flag(cur_flag_request));
	// проверим наличие интернета
		if (internet_ok(false)) {

			// создадим новый проток для отправки данных
			send_task = new SendTaskToServer();
			// подготовим данные в завсимости от вида запроса


			switch (cur_flag_request){

		//-----смотрим данные по лог и пас, а также на девайс
				case Const.REQUEST_LOG_PAS:

					str_request = new CreateRequest(context).cr_request_l_p(getIntent().getStringExtra("log"), getIntent().getStringExtra("pas"));
					break;
		//-----можно for sending device_id 
				case Const.REQUEST_DEVICE_CHECK:
					// Message 8 opens the registration progress dialog. The handler is bound to
					// the main looper, so the dialog appears once onCreate returns.
					uiHandler.sendEmptyMessage(8);

					CreateRequest cr_req_dk = new CreateRequest(context);
					str_request = cr_req_dk.cr_request(cur_flag_request);
					break;
		//----- можно for sending log-pas
			case Const.REQUEST_LOGIN_CHECK:
				uiHandler.sendEmptyMessage(8);

				CreateRequest cr_req_lc = new CreateRequest(context);
				str_request = cr_req_lc.cr_request(cur_flag_request);

				break;
			// The news check posts no start message, so no progress dialog is shown for it.
			case Const.REQUEST_NEWS_CHECK:

			  CreateRequest cr_req_nc = new CreateRequest(context);
			  str_request = cr_req_nc.cr_request(cur_flag_request);

			  break;

			}
			// запуск фонового процесса отправки данных
			ms.lis("str_request: " + str_request);
			// The order of the three strings is address, JSON body, then file path; the empty path
			// skips the file upload.
			send_task.execute(str_request, jsonBody, "" );

	// если нет интернета, то выдать об этом сообщение
		}else {
			// Without network the reply carries only flag_request and internet_ok false, so aReg
			// falls back to its stored pay days.
			intent = new Intent();
			intent.putExtra("flag_request", cur_flag_request);
			intent.putExtra("internet_ok", false);
			setResult(RESULT_OK, intent);
			finish();
		}

	}

	// Функция отправки данных на сервер
	public void UplToServer(String url_query, final String str_js, String path_file) throws InterruptedException {
		// SyncHttpClient blocks the calling thread and runs the response callbacks on it, so this
		// method runs inside doInBackground and the dialog is reached only through uiHandler.
		SyncHttpClient client = new SyncHttpClient(); 

		ms.lis("aSendTask.UplToServer() " + Const.get_title_flag(cur_flag_request));
		ms.lis("aSendTask.UplToServer() url_query: " + url_query);
		ms.lis("aSendTask.UplToServer() data(str_js): " + str_js);

		RequestParams params = new RequestParams();

	// если есть файл
		if(path_file != null) if (!path_file.equals("")) {
			try {
				ms.lis("path_file: " + path_file);
				File f = new File(getFilesDir() + "/temp/" + path_file);
				if (f.exists()) {
					params.put("photo", f);
				} else ms.lis("aSendTask.UplToServer() path_file: " + f.getAbsolutePath() + " not found");
			} catch (FileNotFoundException e) {
			}
		}
	// если есть str_js
		if(str_js != null) if (!str_js.equals("")) {
			params.put("data", str_js);
		}

		client.post(url_query, params, new TextHttpResponseHandler() {
			// Если ошибка
			@Override
			public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
				ms.lis("aSendTask.UplToServer().onFailure"+" i: " + i+ "  s: "+s);
				// Message 0 dismisses the progress dialog before the activity finishes.
				uiHandler.sendEmptyMessage(0);
				Intent intent = new Intent();
				// failure true together with internet_ok true makes aReg judge the outcome from
				// the stored pay date.
				intent.putExtra("failure", true);
				intent.putExtra("msg_failure", s);	// Сообщение о неудачном вызове
				intent.putExtra("result", 0);			// результат запроса
				intent.putExtra("flag_request", cur_flag_request);
				intent.putExtra("internet_ok", true);

				String s1 = ("aSendTask.msg_failure: " + s) + " i: " + i;
				ms.lis(s1);

				setResult(RESULT_OK, intent);
				finish();
			}

			// Если запрос удалось отправить
			@Override
			public void onSuccess(int i, Header[] headers, final String s) {
				ms.lis("aSendTask.UplToServer() onSucces "+" i: " + i + "  str_response: "+s);
// если пришло 200
				if (i == 200) {
				// обработаем заголовок
					headerResponse = new HeaderResponse();
					// The branch below follows the server's request_id header, not
					// cur_flag_request.
					parsing_header(headers, headerResponse);

					Intent intent = new Intent();

					intent.putExtra("internet_ok", true);
					intent.putExtra("failure", false);
					intent.putExtra("flag_request", cur_flag_request);
					// Every 200 body is saved here before the switch, which is where aReg later
					// reads it.
					ms.ls.save2set("str_response", s);

					uiHandler.sendEmptyMessage(0);
					ms.lis("hr.flag_request: " + headerResponse.flag_request);
					// The upload, download and set-up cases set no result and do not finish, and a
					// success code other than 200 does nothing.
					switch (headerResponse.flag_request) {
					case Const.REQUEST_UPLOAD_DB:
						ms.lis("aSendTask.onSuccess() hr.flag_request = REQUEST_UPLOAD_DB");
						ms.ls.save2set("upload.db", s);
						break;
					case Const.REQUEST_DOWN_NEW_DB:
						ms.lis("aSendTask.onSuccess() hr.flag_request = REQUEST_DOWN_NEW_DB");
								ms.ls.save2set("download_str_resp", s);
						break;
					case Const.REQUEST_LOG_PAS:
						ms.lis("aSendTask.onSuccess() hr.flag_request = REQUEST_LOG_PAS");
						intent.putExtra("str_ok_canceled", RESULT_OK);
						intent.putExtra("flag_request", headerResponse.flag_request);

						setResult(RESULT_OK, intent);
						finish();
						break;

					case Const.REQUEST_DEVICE_CHECK:
						ms.lis("aSendTask.onSuccess() hr.flag_request = REQUEST_CHECK_DEVICE"
								+ " str_response: " + s);
						try {

							JSONObject js_obj = new JSONObject(s.trim());
							String state = js_obj.getString("state");

							// Any other state, or a JSON error, still returns RESULT_OK with
							// str_ok_canceled, so aReg parses the same body again.
							if (state.equals("ok")) {
								double pay_date;
								pay_date = js_obj.getDouble("pay_days");
								ms.lis("pay_days: " + pay_date);

								ms.ls.save2set("pay_days", pay_date);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

						intent.putExtra("str_ok_canceled", RESULT_OK);
						setResult(RESULT_OK, intent);

						finish();
						break;
					case Const.REQUEST_LOGIN_CHECK:
						ms.lis("aSendTask.onSuccess() hr.flag_request = REQUEST_LOGIN_CHECK");
						intent.putExtra("str_ok_canceled", RESULT_OK);
						setResult(RESULT_OK, intent);
						finish();
						break;

					case Const.REQUEST_SET_UP:
						ms.lis("aSendTask.onSuccess() hr.flag_request = REQUEST_SET_UP str_resp: "+s);
						 break;
		  // если прислали новости
					case Const.REQUEST_NEWS_CHECK:
						ms.lis("aSendTask.onSuccess() hr.flag_request = REQUEST_NEWS_CHECK str_resp: "+s);
						// str_ok_canceled is RESULT_OK only when add_news2table accepts the body;
						// otherwise it is 0.
						if (new JsonConv().add_news2table(s))
							intent.putExtra("str_ok_canceled", RESULT_OK);
						else
							intent.putExtra("str_ok_canceled", 0);
						intent.putExtra("flag_request",Const.REQUEST_NEWS_CHECK);
						setResult(RESULT_OK, intent);
						finish();
						break;

					}// switch (hr.flag_request)

				}// i == 200

			}// OnSucces

		});

	}



	// Парсинг заголовка
	public static void parsing_header(Header[] 	headers, HeaderResponse hr){
		ms.lis("--------------------------");
		ms.lis("aSendTask.parsing_header()");
		for (Header h : headers) {
			ms.lis("h: " + h.getName() + " value: " + h.getValue());
			// The name match is exact and case-sensitive. A later header with the same name
			// overwrites an earlier one, and a non-numeric value throws NumberFormatException
			// here.
			if (h.getName().equals("request_id")) hr.flag_request = Integer.parseInt(h.getValue());
		}
		ms.lis("--------------------------");
	}

	boolean internet_ok(boolean show_msg) {
		boolean res = false;
		ConnectivityManager myConnMgr = (ConnectivityManager) 	getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkinfo = myConnMgr.getActiveNetworkInfo();
		if (networkinfo != null) {
			if (networkinfo.isConnected()) res = true;
		}
		return res;
	}


	//	+++++++++--------------- методы  класса ProgressDialog ----------++++++++++++++++
	//--- стартуем ProgressDialog с заданным сообщением
	private void pd_start(String sMsg){
		ms.lis("pd_start()");
		//создаем новый ProgressDialog
		progressDialog = new ProgressDialog(this);
		// Cancelable means the back key dismisses the dialog, not the request.
		progressDialog.setCancelable(true);
		progressDialog.setMessage(sMsg);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

		// устанавливаем режим ProgressDialog = STYLE_SPINNER(без чисел)
		progressDialog.setProgress(0);
		// In spinner style these progress numbers are not drawn; only the message shows the count.
		progressDialog.setMax(100);
		progressDialog.show();
	}

	//--- Убиваем ProgressDialog
	private void pd_stop(){
		ms.lis("pd_stop()");
		try{
			// A stop that arrives before any start, as with the news check, throws
			// NullPointerException and is ignored.
			progressDialog.dismiss(); }
		catch(NullPointerException ignored) {}
	}

//-------- обновляем ProgressDialog
	private void pd_update(int count){
		ms.lis("pd_update()");
		try{
			// Called for message 69, with the count taken from msg.arg1.
			progressDialog.setProgress(count);
			progressDialog.setMessage(
					getString(R.string.calc_count_from0)+" "+String.valueOf(count)+" "+ getString(R.string.calc_count_from1));}
		catch(NullPointerException ignored) {}
	}

	// Обработчик для ProgressDialog в фоновом запросе отправки данных
	private void crHandler()
	{	// создаем обработчик результата для вывода сообщения
		// Codes 1 to 8 and 99 start a dialog with different texts, 0 stops it and 69 updates it;
		// any other code is ignored.
		uiHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch(msg.what){
				case 0: pd_stop();break;
				case 1: pd_start(getString(R.string.m_sync_db)); break;
				case 2: pd_start(getString(R.string.m_sync_db)); break;
				case 3: pd_start(getString(R.string.msg4download_settings_from_server)); break;
				case 4: pd_start(getString(R.string.msg4upload_settings_to_server)); break;
				case 5: pd_start(getString(R.string.progress_parsing_db)); break;
				case 6: pd_start(getString(R.string.progress_update_list_view)); break;
				case 7: pd_start(getString(R.string.m_down_list_db)); break;
				case 8: pd_start(getString(R.string.progress_reg)); break; //регистрация в программе
				case 99: pd_start(getString(R.string.msg4restore_default)); break;

				case 69: pd_update(msg.arg1); break;
			}}
		};
	}

	//--- Класс для отправки инфы на сервер в отдельном потоке
	// Класс запускает процесс на отправку данных или
	// получения ответа от сервера, то есть поток
  class SendTaskToServer extends AsyncTask<String, Void, Void> {
	/** Функция для взаимодействия с Сервером
	 * <param_0> - Адрес для подключения
	 * <param_1> -  строка данных в JSON - если не используем, то заполянем ""
	 * <param_2> - Путь к файлу (если не используем, то заполняем "")
	 * через запятую!!!
	 */
	@Override
	protected Void doInBackground(String... params){

	  try {
		  // params must hold at least three entries, or indexing throws
		  // ArrayIndexOutOfBoundsException.
		  UplToServer(params[0], params[1], params[2]);
	  } catch (InterruptedException e) {
	  }
	  return null;
  	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

// Обрботка после завершения соединения - вывод сообщения
	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);

		if (result != null) {
			ms.lis("SendTaskToServer.onPostExecute result: ok " + result.toString());
		}
		
	}
}

}
