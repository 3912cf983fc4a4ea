/*
 * Parses StrJS as JSON and returns its string field named by res when res is "result", "sid" or
 * "mid". Any other res, malformed JSON or a missing key yields "".
 */
package ru.welvebex.pro.welvebex;

import org.json.JSONException;
import org.json.JSONObject;

public class GetStrJS {

    String GetStrJS(String res, String StrJS) {

        String sds = "";
        try {
            JSONObject dataJsonObj = new JSONObject(StrJS);
            switch(res) {
                case "result":
                    sds = dataJsonObj.getString("result");
                break;
                case "sid":
                    sds = dataJsonObj.getString("sid");
                break;
                case "mid":
                    sds = dataJsonObj.getString("mid");
                break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sds;
    }
}
