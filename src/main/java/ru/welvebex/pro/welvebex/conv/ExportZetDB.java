/*
 * Converts the ZET text files listed in lZet into record lists, one list per file, handed to
 * ms.ls.save2folder as the file's base name plus ".dbs". Each list starts with a header record
 * "1;name;jd;jd;", where jd is computed by ms.eph.Date2Jul from dt after getCurDate. It then holds
 * one CD2Str line per non-empty input line. Input fields are separated by semicolons in this
 * order: name, dot-separated date, h:m:s time, zone offset, city, latitude, longitude, sex letter,
 * comment.
 */
package ru.welvebex.pro.welvebex.conv;

import java.io.File;
import java.util.ArrayList;

import ru.welvebex.pro.welvebex.CardData;
import ru.welvebex.pro.welvebex.DT;
import ru.welvebex.pro.welvebex.ms;

public class ExportZetDB {
//создание БД из файлов ZET

    ArrayList<File> lZet = new ArrayList<>();
    int MaxValue;

    private void expZetDB2Dev() {
        ArrayList<String> lRec = new ArrayList<>();
        // One CardData instance is reused for every record, and each field that CD2Str writes is
        // reset for every line, so values do not carry over between records.
        CardData cd = new CardData(777, 777);
        MaxValue = 0;

        if (lZet.size() != 0) {
            for (int i = 0; i < lZet.size(); i++) {
                lRec.clear();
                String s = lZet.get(i).getName();
                // Strips a four-character extension, for example "base.zet" -> "base"; a name
                // shorter than four characters throws.
                String name_bd = s.substring(0, s.length() - 4);
                DT dt = new DT();
                dt.getCurDate(dt.jd_tz);
                cd.set_tz(dt.jd_tz[1]);
                cd.jd = ms.eph.Date2Jul(dt);
                lRec.add("1;" + name_bd + ";" + cd.jd + ";" + cd.jd + ";");

                ArrayList<String> l = ms.ls.readListFromFile3(lZet.get(i).getAbsolutePath());
                int l_size = l.size();
                for (int j = 0; j < l_size; j++) {
                    // Empty lines are skipped; a non-empty line with fewer than nine fields throws
                    // ArrayIndexOutOfBoundsException.
                    if (l.get(j).length() != 0) {
                        String ss = l.get(j);
                        String[] ns = ss.split(";");
                        cd.Name = ns[0];
                        dt.setHour(unpackTime(ns[2].trim()));
                        s = ns[3].trim();
                        boolean z = s.length()!=0;
                        // "GMT" or an empty field gives offset 0. Otherwise the first character is
                        // always dropped and makes the result negative only when it is '-'; the
                        // rest may be h:m or a decimal, so "+3:30" -> 3.5 and "-5" -> -5.
                        if (!(s.equals("GMT")) & (z)) {
                           boolean minus = s.substring(0,1).equals("-");
                           s = s.substring(1, s.length());
                           if (s.length()!=0) {
                               if (s.contains(":")) {
                                   cd.set_tz(unpackTime(s));
                               } else cd.set_tz(Double.parseDouble(s));
                               if (minus) cd.set_tz(0-cd.get_tz());
                           } else cd.set_tz(0d);
                        } else cd.set_tz(0d);
                        int [] date;
                        date = unpackDate(ns[1].trim());
                        dt.setDMY(date);
                        dt.set_tz(cd.get_tz());
                        // Date, hour and zone are all set on dt before dt2jd computes this
                        // record's Julian day.
                        cd.jd = dt.dt2jd();
                        cd.set_city_name(ns[4]);
                        cd.set_city_id(0);
                        cd.lat = parsLatLon(ns[5].trim(), true);
                        cd.lon = parsLatLon(ns[6].trim(), false);
                        s = ns[7].trim();
                        // The Cyrillic letter Ж maps to 0, М maps to 1, and anything else maps to
                        // 2.
                        switch (s) {
                            case "Ж":
                                cd.set_sex(0);
                                break;
                            case "М":
                                cd.set_sex(1);
                                break;
                            default:
                                cd.set_sex(2);
                                break;
                        }
                        cd.GMT=0d;
                        cd.set_city_id(0);
                        cd.set_comment(ns[8]);
                        lRec.add(new CD2Str().convert(cd));
                    }
                }
                // The header record is written even when no line in the file parsed.
                ms.ls.save2folder("", name_bd + ".dbs", lRec);
            }
        }
    }

    // Распаковка времени (формат - "час:минута:секунда")
    public static double unpackTime ( String time ) throws
            NullPointerException, NumberFormatException {

        // Missing parts stay 0 and extra parts are ignored, so "10:30" -> 10.5; a non-numeric part
        // throws NumberFormatException.
        int [] output = {0,0,0}; String [] parts = time.split(":");
        for(int x = 0; x < parts.length && x < output.length; ++x)
            output[x] = Integer.parseInt(parts[x]);
        return (double)output[0] + (double)output[1]/60. + (double)output[2]/3600.;
    }

    // Распаковка даты (три числа через точку)
    public static int [] unpackDate ( String time ) throws
            NullPointerException, NumberFormatException {

        // The dot is escaped because split takes a regex; for example "15.03.1990" -> {15, 3,
        // 1990}.
        int [] output = {0,0,0}; String [] parts = time.split("\\.");
        for(int x = 0; x < parts.length && x < output.length; ++x)
            output[x] = Integer.parseInt(parts[x]);
        return output;
    }

    private Double parsLatLon(String s, boolean lat_lon) {
        Boolean minus=false;
        // An S or W in either case, anywhere in the text, makes the result negative.
        if ((s.contains("S")) | (s.contains("s")) | (s.contains("W")) | (s.contains("w"))) minus = true;
        String ss = "";
        String gr = "";
        String mn = "";
        String cifr = "0123456789";
        int lim;
        if (lat_lon) lim = 2; else lim = 3;
        // Reads up to two leading digits for latitude or three for longitude as degrees, then
        // skips exactly one separator character.
        for (int k = 0; k < lim; k++) {
            ss = String.valueOf(s.charAt(k));
            if (cifr.contains(ss)) gr = gr + ss;
            else break;
        }
        s = s.substring(gr.length()+1);
        // Collects the digits among the next two characters as minutes; seconds are not read. For
        // example the longitude "037E37" -> 37 + 37/60 ≈ 37.6167. Fewer than two remaining
        // characters, or no digits at all, throws.
        for (int n = 0; n < 2; n++) {
            ss = String.valueOf(s.charAt(n));
            if (cifr.contains(ss)) mn = mn + ss;
        }
        Double res = Double.valueOf(gr) + Double.valueOf(mn) / 60d;
        if (minus) res = 0d - res;
        return res;
    }

}
