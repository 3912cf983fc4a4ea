/*
 * Shows an about or help page in a WebView. The "type" extra picks the source: 0 loads a
 * language-specific asset file and puts a version line in front of it, and 1 takes ready HTML from
 * the "str" extra. Either text goes through the shared crHTML builder. Its resultHTML is then
 * loaded with the asset folder as base URL, so relative links and images resolve against bundled
 * assets.
 */
package ru.welvebex.pro.welvebex.Activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import ru.welvebex.pro.welvebex.R;

import static ru.welvebex.pro.welvebex.ms.crHTML;
import static ru.welvebex.pro.welvebex.ms.lis;
import static ru.welvebex.pro.welvebex.ms.ls;

public class aAbout extends Activity {
    WebView wvAbout;
    int typeText;
    String strAbout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_about);
        // получаем данные
        Intent intent = getIntent();
        // A missing extra gives 0, the built-in help page.
        typeText = intent.getIntExtra("type", 0);//1 - вывод из программы данные сюжа из бд

        wvAbout = findViewById(R.id.wvAbout);
        wvAbout.getSettings().setJavaScriptEnabled(true);
        wvAbout.getSettings().setSupportZoom(true);
        wvAbout.getSettings().setBuiltInZoomControls(true);

        String mobile_ver = ls.read_set("mobile_ver");
        lis("mobile_ver: " + mobile_ver);

        switch (typeText) {
            case 0://запуск справки внутренней
                String s;
                // The system locale's language picks the asset: "ru" and "uk" have their own
                // files, and any other language falls back to the default file.
                String lang = Resources.getSystem().getConfiguration().locale.getLanguage();

                        switch (lang){
                            case "ru":
                                s = "set/about_ru";
                                break;
                            case "uk":
                                s = "set/about_ukr";
                                break;
                            default:
                                s = "set/about";
                                break;
                        }

                strAbout = ls.getStrFromAssetFile(s);
                // The version line uses the built-in "3.75". The update link is added only when
                // the stored mobile_ver setting differs from that string.
                strAbout = getString(R.string.ver) + " " + "3.75" + "&nbsp&nbsp" +
                        (mobile_ver.equals("3.75") ? "" :
                                "<a href=\"https://downloads.example/prg/app.apk\">Обновить</a><br>") + strAbout;
                break;
            case 1://выводим  данные из бд
                strAbout = getIntent().getStringExtra(("str"));
                break;

        }
        // crHTML writes the page into its own resultHTML buffer, and the next call reads that
        // buffer, so these two steps must stay in this order.
        crHTML.AboutProgram(strAbout, false, true);
        wvAbout.loadDataWithBaseURL("file:///android_asset/",
                crHTML.resultHTML.toString(), "text/html", "utf-8", null);
    }

    public void oncl_btOkAbout(View view) {
        finish();
    }
}
