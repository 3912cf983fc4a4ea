/*
 * Runs one blocking HTTP GET off the UI thread: doInBackground passes its first three strings to
 * UplToServer, which sends a fixed userName parameter to MAIN_URL and, on success, hands the
 * status and body to aReg.result_send_server. The mode field is only stored and read back.
 */
package ru.welvebex.pro.welvebex;

import android.os.AsyncTask;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import ru.welvebex.pro.welvebex.Activity.aReg;

class SendTaskToServer extends AsyncTask<String, Void, Void> {
    public static final String MAIN_URL = "http://203.0.113.1:64443/MyServlet1App/123";

    int mode = 0;

    public void set_mode(int mode) {
        this.mode = mode;
    }

    public int get_mode() {
        return mode;
    }

    @Override
    protected Void doInBackground(String... params) {
        try {
            // At least three parameters are required, otherwise the indexing throws before any
            // request is made; an interrupt is ignored and the task returns null.
            UplToServer(params[0], params[1], params[2]);
        } catch (InterruptedException e) {
        }

        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);

    }

    public void UplToServer(String url_query, String str_js, String path_file) throws InterruptedException {

        RequestParams params = new RequestParams();
        params.put("userName", "123453546234");
        // SyncHttpClient completes the request and its callbacks on the calling thread, so
        // UplToServer returns only after onSuccess or onFailure has run, inside the background
        // thread.
        AsyncHttpClient client = new SyncHttpClient();
        client.get(MAIN_URL, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                ms.lis("onFailure = " );
                ms.lis("i: " + i);
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                ms.lis("UplToServer onSucces  i: " + i);
                aReg.result_send_server(i,s);
                if (i == 200) {
                    ms.lis("s: " + s);
                }


            }
        });


    }


}
