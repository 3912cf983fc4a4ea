package ru.welvebex.pro.welvebex.Activity;

import android.app.Application;

import ru.welvebex.pro.welvebex.ms;

// Класс предназначен для переопределения процедуры первого запуска

public class aFirst extends Application {  
  @Override
  public void onCreate() {
    super.onCreate();
    // Uses the application context, so ms is ready before any activity starts and does not hold an
    // activity.
    ms.initInstance(getApplicationContext());
  }
}
