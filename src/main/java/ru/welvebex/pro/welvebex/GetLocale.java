package ru.welvebex.pro.welvebex;

import java.util.Locale;

public class GetLocale {
    
    public boolean getLoc () {

    // true, если текущая локаль не английская (US или GB)
    Locale loc0 = new Locale ("en", "US");
    Locale loc1 = new Locale ("en", "GB");
    // Only exact en_US and en_GB give false. Plain "en" or en_CA gives true.
    return !Locale.getDefault().equals(loc0) && !Locale.getDefault().equals(loc1);
  }
}
