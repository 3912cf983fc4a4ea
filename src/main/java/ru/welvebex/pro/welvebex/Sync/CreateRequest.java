/*
 * Builds the URLs the app sends to its server API. cr_request picks a script by flag, then appends
 * the user id and an MD5 signature taken from the stored set/lp setting; flags 5 and 8 first fill
 * the shared Const.device_id array through get_device_id. cr_request_l_p builds the login URL from
 * raw credentials, and md5 turns any string into lowercase hex.
 */
package ru.welvebex.pro.welvebex.Sync;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import ru.welvebex.pro.welvebex.Const;
import ru.welvebex.pro.welvebex.ms;

public class CreateRequest {
    static final String MAIN_URL = "https://app-server.example/api/";
    Context context;

    public CreateRequest(Context context) {
        this.context = context;
    }

    /**
     * Fixed address that ignores base_url and the server_url setting.
     */
    public String cr_request4download_apk() {
        return "https://app-server.example/prg/app.apk";
    }

    // Адрес сервера: настройка set/server_url, иначе MAIN_URL
    static String base_url() {
        return ms.ls.read_str("set", "server_url") ? ms.ls.result : MAIN_URL;
    }

    /**
     * The set/lp value is split on semicolons: field 0 is the uid and field 2 feeds the signature,
     * so at least three fields are needed. Without the setting the array stays empty and an empty
     * string is returned.
     */
    public String cr_request (int flag) {
        String[] us_name_hash = new String[0] ;

        if (ms.ls.read_str("set", "lp")) {
            us_name_hash = ms.ls.result.trim().split(";");
        }
        if (us_name_hash.length != 0) {
            String request = "";
            // flag selects the API script
            switch (flag) {
                case 1:
                case 2:
                    request = "upload.php?";
                    break;

                case 3:
                    request = "baselist.php?";
                    break;

                case 4:
                    request = "baselist.php?shared=1&";
                    break;

                case 5:
                    request = "loginCheck.php?";
                    Const.device_id = new String[2];
                    get_device_id(Const.device_id);
                    break;

                case 6:
                    request = "setup.php?";
                    break;

                case 7:
                    request = "setdown.php?";
                    break;

                case 8:
                    // A fresh array each time; below SDK 26 get_device_id fills nothing, so both
                    // slots stay null.
                    Const.device_id = new String[2];
                    get_device_id(Const.device_id);
                    request = "deviceCheck.php?type=mobile&device_id=" +Const.device_id[0]+ "&device_name=" +Const.device_id[1];
                    break;

                case 9:
                    ms.lis("CreateRequest.cr_request() flag=REQUEST_NEWS_CHECK");
                    String dt_last = ms.dbh.get_last_update_at();
                    // Below SDK 19 request stays empty and the URL has no script name; the last
                    // update value is URL-encoded as UTF-8.
                    if (Build.VERSION.SDK_INT >= 19) {
                        try {
                            request = "news.php?last=" + (dt_last.length() != 0 ? URLEncoder.encode(dt_last, StandardCharsets.UTF_8.toString()) : "") + "&lang=ru";
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                default:
                    break;
            }

            // Example: flag 7 with uid 42 gives the base URL followed by
            // setdown.php?&uid=42&sign=...&request_id=7&from=android; the sign hashes field 2, the
            // salt and field 0, joined by colons.
            return base_url() + request + "&uid=" + us_name_hash[0] + "&sign=" + md5(us_name_hash[2] + ":YOUR_SIGN_SALT:" + us_name_hash[0]) + "&request_id=" + flag + "&from=android";
        }
        else {
            return "";
        }
    }
    /**
     * Unlike the sign in cr_request, no colons surround the salt, so the same fields hash to a
     * different value.
     */
    String cr_sign(String[] us_name_hash) {
        return md5(us_name_hash[2] + "YOUR_SIGN_SALT" + us_name_hash[0]);
    }


    /**
     * String.valueOf turns a null credential into the text null before encoding.
     */
    public String cr_request_l_p(String l, String p) {
        return  base_url() + "login.php?" + "email=" + url_encode(l) + "&pass=" + url_encode(p) ;
    }

    private static String url_encode(String s) {
        try {
            return URLEncoder.encode(String.valueOf(s), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Fills the caller's array: slot 0 is the MD5 of manufacturer, model, brand, device and
     * ANDROID_ID joined by underscores, and slot 1 is manufacturer-brand-model with all whitespace
     * removed. Below SDK 26 nothing is written.
     */
    void get_device_id (String[] ar_device_id) {
        ms.lis("get_device_id()");
        if (Build.VERSION.SDK_INT >= 26) {
            String uniqueID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

            String name = Build.MANUFACTURER + "-" + Build.BRAND + "-" + Build.MODEL;
            ar_device_id[0] = md5(Build.MANUFACTURER + "_" + Build.MODEL + "_" + Build.BRAND + "_" + Build.DEVICE + "_" + uniqueID);
            ar_device_id[1] = name.replaceAll("\\s","");
            ms.lis("uniqueID: " + Build.MANUFACTURER + "_" + Build.MODEL + "_" + Build.BRAND + "_" + Build.DEVICE + "_" + uniqueID);
        }
        ms.lis("ar_device: " + ar_device_id.toString());
    }
    private static String md5(final String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance("MD5");
            digest.reset();
            digest.update(s.getBytes());
            byte[] messageDigest = digest.digest();

            // Create Hex String
            final int len = messageDigest.length;
            // Two hex digits per byte, high nibble first, so 16 bytes give 32 characters; masking
            // before the shift stops negative bytes from sign-extending, e.g. 0xA3 gives a then 3.
            StringBuilder hexString = new StringBuilder(len << 1);

            for (int i = 0; i < len; i++) {
                hexString.append(Character.forDigit(
                        (messageDigest[i] & 0xf0) >> 4, 16));
                hexString.append(Character.forDigit(messageDigest[i] & 0x0f, 16));
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }
}
