/*
 * Holds a base's name, version and update date with plain setters and getters; dUpd is a boxed
 * Double and stays null until set.
 */
package ru.welvebex.pro.welvebex;

// Параметры базы
public class BasePars {
    public String Name;
    public String Ver;
    public Double dUpd;

    public void setDateUpdBase(Double dUpd) {
        this.dUpd=dUpd;
    }
    public void setVerBase(String Ver) {
        this.Ver=Ver;
    }
    public void setNameBase(String Name) {
        this.Name=Name;
    }
    public Double getDateUpdBase() {return dUpd;}
    public String getVer() {return Ver;}
    public String getNameBase() {return Name;}

}
