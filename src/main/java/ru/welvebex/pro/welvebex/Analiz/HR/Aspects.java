/*
 * Loads three JSON lookup tables from asset text files into static fields, then uses them to turn
 * aspect records (AspInfo) into scores and categorised text fragments. For one card,
 * calc_ball4asp_nat resets the scores and calls get_trk_nat_asp, which reads an entry keyed
 * "vnu_asp_vne" and files each text field into the card's m_trk_nat through Box4Map. For a pair of
 * people, get_trk_sin_asp reads the synastry table, puts both names into the text and adds
 * fragments to Data4Sinastr.m_trk_sin. The shown code fills the static tables only in the
 * constructor, so an Aspects instance must be built before the static methods run, or they hit
 * null tables. get_ball4asp is a separate hard-coded score table.
 */
package ru.welvebex.pro.welvebex.Analiz.HR;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import ru.welvebex.pro.welvebex.AspInfo;
import ru.welvebex.pro.welvebex.CardData;
import ru.welvebex.pro.welvebex.Const;
import ru.welvebex.pro.welvebex.ms;

public class Aspects
{
    /**
     * Each table is parsed in its own try block, so a bad or missing asset leaves only that field
     * unset while the others still load; building another instance reloads all three.
     */
    public Aspects()
    {
        try
        {
            jo4asp_nat_trk = new JSONObject(ms.ls.get_str_assets_1251("trk" + Const.FS + "asp_nat.trk"));
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        try
        {
            jo4asp_sin_trk = new JSONObject(ms.ls.get_str_assets_1251("trk" + Const.FS + "asp_sin.trk"));
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        try
        {
            jo4asp_vis_not_vis = new JSONObject(ms.ls.get_str_assets_1251("trk" + Const.FS + "vis_not_vis_hr.trk"));
        } catch (JSONException e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Keys look like "<num_obj_vnu>_<asp>_<num_obj_vne>", and each value is itself JSON text that
     * is parsed again when read.
     */
    static JSONObject jo4asp_nat_trk;
    /**
     * Keys repeat one object number plus a suffix, e.g. "3_3_vis_harm".
     */
    static JSONObject jo4asp_vis_not_vis;

    /**
     * The leader and developer scores are reset because an entry without b_leader or b_dev would
     * otherwise keep the previous aspect's values. ai.ball is not reset, so if the lookup fails
     * ball_str is formatted from whatever ball already held.
     */
    public static void calc_ball4asp_nat(AspInfo ai, CardData cd)
    {
        ai.ball_developer = 0.0d;
        ai.ball_leader = 0.0d;
        ai.trk = "";
        get_trk_nat_asp(ai, cd);
        ai.ball_str = String.valueOf(ai.ball);
    }

    /**
     * type 0..3 picks the suffix; any other type leaves it empty, so num_obj 5 gives the key
     * "5_5". A missing key or bad nested JSON returns an error text instead of throwing.
     */
    public static String get_trk_asp_vis_not_vis(int num_obj, int type)
    {
        String s = "";
        String s2 = "";
        switch (type)
        {
            case 0:
                s2 = "_one_sign";
                break;
            case 1:
                s2 = "_vis_harm";
                break;
            case 2:
                s2 = "_vis_not_harm";
                break;
            case 3:
                s2 = "_not_vis";
                break;
            default:
                break;
        }
        try
        {
            String ss = jo4asp_vis_not_vis.getString(num_obj + "_" + num_obj + s2);
            JSONObject jo = new JSONObject(ss);
            s = jo.getString("business");
        } catch (JSONException e)
        {
            s = "get_trk_asp_vis_not_vis() ERROR ";
            e.printStackTrace();
        }

        return s;
    }


    public static void get_trk_nat_asp(AspInfo ai, CardData cd)
    {
        // Every "l_" is removed from the card name; the result replaces each "n" character in the
        // text fragments below.
        String nm = cd.get_name();
        nm = nm.replaceAll("l_", "");
        String s_obj_sign;
        try
        {
            // Example: num_obj_vnu 1, asp "90", num_obj_vne 4 give the key "1_90_4".
            s_obj_sign = jo4asp_nat_trk.getString(ai.num_obj_vnu + "_" + ai.asp + "_" + ai.num_obj_vne);
            JSONObject jo = new JSONObject(s_obj_sign);
            String b = jo.getString("b_def");
            // A non-numeric b_def throws NumberFormatException, which the JSONException handler
            // below does not catch.
            ai.ball = Double.valueOf(b);
            // show_info is always true here, so every fragment gets the aspect header.
            boolean show_info = true;
            // The header names both objects, the angle and the default score, wrapped by
            // Const.hooks.
            String obj_in_asp = Const.hooks(Const.getNamePl(ai.num_obj_vnu) + "-" + ai.asp + "-" + Const.getNamePl(ai.num_obj_vne) + " " + b + " N") + " ";
            Iterator<String> keys = jo.keys();
            Box4Map b4m;
            String s, s2;
            while (keys.hasNext())
            {
                String key = keys.next();
                // The listed keys are metadata and skipped, b_leader and b_dev set the scores, and
                // any other key is a text category. Key order from the JSON object is not fixed,
                // but fragments use only ai.ball, which is already set.
                switch (key)
                {
                    case "def":
                        break;
                    case "krest_0":
                        break;
                    case "krest_2":
                        break;
                    case "b_def":
                        break;
                    case "krest_1":
                        break;
                    case "prof":
                        break;
                    case "recommend":
                        break;
                    case "b_leader":
                        ai.ball_leader = Double.valueOf(jo.getString(key));
                        break;
                    case "b_dev":
                        ai.ball_developer = Double.valueOf(jo.getString(key));
                        break;
                    default:
                    {
                        s = jo.getString(key);
                        // An empty fragment adds nothing; continue moves on to the next key.
                        if (s.equals(""))
                        {
                            continue;
                        }

                        // The new box only receives the call; add2m_trk_nat stores the text in the
                        // card's map under the category key.
                        b4m = new Box4Map();
                        // Layout: space and header, the text with names put in, a newline, then an
                        // indented recommend line when the entry has one.
                        s2 = (show_info ? " " + obj_in_asp : "")
                                + jo.getString(key).replace("n", nm) + "\n"
                                + (jo.has("recommend") ? "    " + jo.getString("recommend") + "\n" : "");
                        b4m.add2m_trk_nat(s2, key, ai.ball, cd);
                    }
                    break;
                }
            }
        } catch (JSONException e)
        {
            // Any JSON error, including a missing table entry, is logged and stops the loop;
            // fragments already filed stay in the card's map.
            ms.lis("e: " + e);
        }
    }

    /**
     * Uses no table: the outer switch picks the object number (0, 2 to 6), the inner one the
     * angle. Any other object, including 1, or any other angle gives 0; e.g. object 2 at "90"
     * gives -10.
     */
    public double get_ball4asp(String asp, int num_obj)
    {
        double d;
        switch (num_obj) {
            case 0:
                switch (asp) {
                    case "0":
                        d = 3;
                        break;
                    case "30":
                        d = -1;
                        break;
                    case "60":
                        d = 2;
                        break;
                    case "90":
                        d = -3;
                        break;
                    case "120":
                        d = 3;
                        break;
                    case "150":
                        d = -1;
                        break;
                    case "180":
                        d = -2;
                        break;
                    default:
                        d = 0;

                }
                break;
            case 2:
                switch (asp) {
                    case "0":
                        d = 10;
                        break;
                    case "30":
                        d = -2;
                        break;
                    case "60":
                        d = 6;
                        break;
                    case "90":
                        d = -10;
                        break;
                    case "120":
                        d = 10;
                        break;
                    case "150":
                        d = -2;
                        break;
                    case "180":
                        d = -8;
                        break;
                    default:
                        d = 0;

                }
                break;
            case 3:
                switch (asp) {
                    case "0":
                        d = 10;
                        break;
                    case "30":
                        d = -4;
                        break;
                    case "60":
                        d = 8;
                        break;
                    case "90":
                        d = -10;
                        break;
                    case "120":
                        d = 10;
                        break;
                    case "150":
                        d = -4;
                        break;
                    case "180":
                        d = -8;
                        break;
                    default:
                        d = 0;

                }
                break;
            case 4:
                switch (asp) {
                    case "0":
                        d = 4;
                        break;
                    case "30":
                        d = -4;
                        break;
                    case "60":
                        d = 6;
                        break;
                    case "90":
                        d = -10;
                        break;
                    case "120":
                        d = 10;
                        break;
                    case "150":
                        d = -4;
                        break;
                    case "180":
                        d = -8;
                        break;
                    default:
                        d = 0;

                }
                break;
            case 5:
                switch (asp) {
                    case "0":
                        d = 5;
                        break;
                    case "30":
                        d = -1;
                        break;
                    case "60":
                        d = 4;
                        break;
                    case "90":
                        d = -5;
                        break;
                    case "120":
                        d = 5;
                        break;
                    case "150":
                        d = -1;
                        break;
                    case "180":
                        d = -4;
                        break;
                    default:
                        d = 0;

                }
                break;
            case 6:
                switch (asp) {
                    case "0":
                        d = 6;
                        break;
                    case "30":
                        d = -4;
                        break;
                    case "60":
                        d = 8;
                        break;
                    case "90":
                        d = -10;
                        break;
                    case "120":
                        d = 10;
                        break;
                    case "150":
                        d = -4;
                        break;
                    case "180":
                        d = -8;
                        break;
                    default:
                        d = 0;

                }
                break;
            default:
                d = 0;

        }
        return d;
    }


    /**
     * Same key scheme as the single-card table, with the lower object number first.
     */
    static JSONObject jo4asp_sin_trk;

    /**
     * Works on the AspInfo at the given row, so the score it sets is read back through d4s.lai at
     * that row.
     */
    public static void get_trk_sin_asp(Data4Sinastr d4s, int row)
    {
        AspInfo ai = d4s.lai.get(row);
        // ключ таблицы строится так, чтобы объект с меньшим номером шёл первым
        ai.revers_obj = (ai.num_obj_vne < ai.num_obj_vnu);
        // The _l recommendation stays in the first slot and _w in the second; reversing swaps only
        // n1 and n2, giving "recommend_n2_l" and "recommend_n1_w".
        String recommend_n1 = ai.revers_obj ? "recommend_n2_l" : "recommend_n1_l";
        String recommend_n2 = ai.revers_obj ? "recommend_n1_w" : "recommend_n2_w";
        // Example: vnu 5 and vne 2 are reversed, so the lookup key becomes "2_<asp>_5".
        int num_obj_vnu = ai.revers_obj ? ai.num_obj_vne : ai.num_obj_vnu;
        int num_obj_vne = ai.revers_obj ? ai.num_obj_vnu : ai.num_obj_vne;
        String s_sinastr, s_obj_sign, s, key, s2;
        JSONObject jo;
        Box4Map b4m;
        try
        {
            s_obj_sign = jo4asp_sin_trk.getString(num_obj_vnu + "_" + ai.asp + "_" + num_obj_vne);

            // Names are swapped when reversed so that text written for the lower-numbered object
            // still names that object's person. The replacement runs on the raw JSON text, so it
            // changes every "t1" or "t2" anywhere in it.
            if (ai.revers_obj)
            {

                s_obj_sign = s_obj_sign.replace("t1", d4s.name2);
                s_obj_sign = s_obj_sign.replace("t2", d4s.name1);
            } else
            {
                s_obj_sign = s_obj_sign.replace("t1", d4s.name1);
                s_obj_sign = s_obj_sign.replace("t2", d4s.name2);
            }
            jo = new JSONObject(s_obj_sign);
            // The score comes from b_def and is stored on the same AspInfo as ai, so ai.ball_str
            // below already holds it.
            d4s.lai.get(row).ball = Double.valueOf(jo.getString("b_def"));
            d4s.lai.get(row).ball_str = String.valueOf(d4s.lai.get(row).ball);

            // The header keeps the row's own object order, not the swapped lookup order.
            s_sinastr = Const.hooks(Const.getNamePl(ai.num_obj_vnu) + "-" + ai.asp + "-" + Const.getNamePl(ai.num_obj_vne)
                    + " = " + ai.ball_str) + " ";

            Iterator<String> keys = jo.keys();
            while (keys.hasNext())
            {
                key = keys.next();
                // Empty values are skipped before the switch, so they never reach any category.
                if (jo.getString(key).equals(""))
                {
                    continue;
                }

                switch (key)
                {
                    case "recommend":
                        break;
                    case "recommend1":
                        break;
                    case "recommend_n1_l":
                        break;
                    case "recommend_n2_l":
                        break;
                    case "recommend_n1_w":
                        break;
                    case "recommend_n2_w":
                        break;
                    case "def":
                        break;
                    case "tip_sotrudnika":
                        break;
                    // Always stored under "tip_rukovoditelia", but when reversed the text comes
                    // from "tip_sotrudnika"; if that key is missing, the JSONException ends the
                    // whole loop.
                    case "tip_rukovoditelia":
                        if (d4s.m_trk_sin.containsKey(key))
                        {
                            b4m = d4s.m_trk_sin.get(key);
                        } else
                        {
                            b4m = new Box4Map();
                        }
                        s2 = " " + s_sinastr +
                                jo.getString(
                                        ai.revers_obj
                                                ? "tip_sotrudnika"
                                                : "tip_rukovoditelia")
                                + "\n";

                        // The fragment carries the row's score; putting the box back registers a
                        // newly created one.
                        b4m.add_map(s2, d4s.lai.get(row).ball);
                        d4s.m_trk_sin.put(key, b4m);
                        break;
                    case "b_def":
                        break;
                    case "r":
                        break;
                    default:
                        // When reversed, _n1 and _n2 are swapped in the category key so it still
                        // points at the same person, e.g. "x_n1" becomes "x_n2". A key with both
                        // markers has only its _n1 parts changed.
                        String new_key = key;
                        if (ai.revers_obj)
                        {
                            if (new_key.contains("_n1"))
                            {
                                new_key = new_key.replaceAll("_n1", "_n2");
                            } else if (new_key.contains("_n2"))
                            {
                                new_key = new_key.replaceAll("_n2", "_n1");
                            }
                        }

                        s = "";
                        // A missing "r" throws and ends the loop through the outer catch. The
                        // recommendation slot follows whether new_key contains "n1".
                        if (jo.getString("r").equals("1"))
                        {
                            try
                            {
                                s = "    " + jo.getString((new_key.contains("n1") ? recommend_n1 : recommend_n2)) + "\n";
                            }
                            catch (JSONException ee)
                            {
                                s = "";
                                ms.lis(" key: "+key+" asp: "+s_sinastr+" "+ee.toString());
                            }
                        }
                        if (d4s.m_trk_sin.containsKey(new_key))
                        {
                            b4m = d4s.m_trk_sin.get(new_key);
                        } else
                        {
                            b4m = new Box4Map();
                        }
                        // The text comes from the original key but is filed under new_key.
                        s2 = " " + s_sinastr + jo.getString(key) + "\n" + s;
                        b4m.add_map(s2, d4s.lai.get(row).ball);
                        d4s.m_trk_sin.put(new_key, b4m);
                        break;
                }
            }

        } catch (JSONException e)
        {
            // Categories filled before the error keep their fragments.
            ms.lis("e: " + e.toString());
        }
    }
}
