package ru.welvebex.pro.welvebex.Analiz;

/**
 * One aspect between two objects, read through getters. Fields are package-private and have no
 * setters except the two object numbers and date_from_to, so other values can only be filled in
 * from inside this package.
 */
public class AD {
    // номера объектов - планет участвующих в аспекте
    int obj_vne;
    // номера объектов - планет участвующем в аспекте
    int obj_vnu;
    // дата начала
    double date_begin;
    // дата конца
    double date_end;
    // дата от - до
    String date_from_to;
    // значимость
    boolean major;
    double tz;
    // тип аспекта транзит, оп-ра и т.д.
    int type_vne_vnu;
    // объект 1 работает или нет
    boolean obj1_about;
    // объект 2 работает или нет
    boolean obj2_about;
    // сам угол аспекта
    String head;
    // одна точка у транзита
    boolean obj_vne_pl;
    // одна точка у положения
    boolean obj_vnu_pl;
    // номер аспекта по порядку
    int num_asp;
    // строка указывающая какие управители у 1 объекта
    String obj1_upr_str = "";
    // то же для 2 объекта
    String obj2_upr_str = "";
    // полезный или вредный аспект
    boolean harm;

    public int getObjVne() {return obj_vne;}
    /**
     * Stores the number as given; nothing here checks it against a list of objects.
     */
    public void setObjVne(int _obj_vne) {this.obj_vne = _obj_vne;}
    public int getObjVnu() {return obj_vnu;}
    public void setObjVnu(int _obj_vnu) {this.obj_vnu = _obj_vnu;}
    public boolean getMajor() {
        return major;
    }
    public double getDateBegin() {
        return date_begin;
    }
    public double getDateEnd() {
        return date_end;
    }
    public double get_tz() {
        return tz;
    }
    public int getVneVnu() {
        return type_vne_vnu;
    }
    public String getHead() {
        return head;
    }
    public boolean getObjVnePl() {return obj_vne_pl;}
    public boolean getObjVnuPl() {return obj_vnu_pl;}
    public int getNumAsp() {return num_asp;}
    public String getObj1UprStr() {return obj1_upr_str;}
    public String getObj2UprStr() {return obj2_upr_str;}
    public boolean getHarm() {
        return harm;
    }
    public boolean getObj1About() {return obj1_about;}
    public boolean getObj2About() {return obj2_about;}

    public String getDateFromTo() {return date_from_to;}
    /**
     * Stores the string as given, null included; it is not built from date_begin or date_end.
     */
    public void setDateFromTo( String _date) {this.date_from_to =_date;}


}
