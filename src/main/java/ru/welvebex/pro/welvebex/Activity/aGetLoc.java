/*
 * Requests a position from the GPS and network providers and shows whether each is enabled, its
 * status and its coordinates. The caller gets the coordinates back as the activity result.
 * onClickGetLoc checks permissions, shows a progress dialog and registers one listener for both
 * providers. The first fix goes through showLocation, which closes the dialog, shows the text and
 * removes updates, so only a single fix is taken. onCl_btOk returns lat, lon and gps_net. They
 * stay at 0 and false if no fix arrived.
 */
package ru.welvebex.pro.welvebex.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import java.util.Date;

import ru.welvebex.pro.welvebex.R;
import ru.welvebex.pro.welvebex.ms;

public class aGetLoc extends Activity {
  TextView tvEnabledGPS;
  TextView tvStatusGPS;
  TextView tvLocationGPS;
  TextView tvEnabledNet;
  TextView tvStatusNet;
  TextView tvLocationNet;
  public static ProgressBar pb_calc;
  ProgressDialog pd;

  boolean gps_net;
  double lat = 0D, lon = 0D, time = 0D;
  
  private LocationManager locationManager;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.a_get_loc);
    // находим элементы
    tvEnabledGPS = findViewById(R.id.tvEnabledGPS);
    tvStatusGPS = findViewById(R.id.tvStatusGPS);
    tvLocationGPS = findViewById(R.id.tvLocationGPS);
    tvEnabledNet = findViewById(R.id.tvEnabledNet);
    tvStatusNet = findViewById(R.id.tvStatusNet);
    tvLocationNet = findViewById(R.id.tvLocationNet);
    pb_calc = findViewById(R.id.pb_calc);

    locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
  }

  @Override
  protected void onDestroy() {
    // Unregistering here stops listener callbacks from reaching views after the activity is
    // destroyed.
    locationManager.removeUpdates(locationListener);
    super.onDestroy();
  }

  // Обработчик
  private LocationListener locationListener = new LocationListener() {
    @Override
    public void onLocationChanged(Location location) {
      // Only this path stores coordinates for the result. A cached fix shown from
      // onProviderEnabled updates the text and gps_net but not lat and lon.
      lat = location.getLatitude();
      lon = location.getLongitude();
      time = location.getTime();
      showLocation(location);
    }

    @Override
    public void onProviderDisabled(String provider) {
      checkEnabled();
    }

    @Override
    public void onProviderEnabled(String provider) {
      checkEnabled();
      // включение провайдера

      // проверяем разрешения на геолокацию
      if (ActivityCompat.checkSelfPermission(getApplicationContext(),
                                             Manifest.permission.ACCESS_FINE_LOCATION)
            != PackageManager.PERMISSION_GRANTED
            &&
          ActivityCompat.checkSelfPermission(getApplicationContext(),
                                             Manifest.permission.ACCESS_COARSE_LOCATION)
          != PackageManager.PERMISSION_GRANTED) {
        // информируем пользователя
        Toast.makeText(getApplicationContext(), getString(R.string.geoloc_permis),
                       Toast.LENGTH_LONG).show();
        return;
      }
      // showLocation ignores a null result, which occurs when this provider has no cached fix.
      showLocation(locationManager.
          getLastKnownLocation(provider));
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
      if (provider.equals(LocationManager.GPS_PROVIDER)) {
        // The raw integer status code is shown without translation.
        tvStatusGPS.setText("Status: " + String.valueOf(status));
      } else if (provider.equals(LocationManager.NETWORK_PROVIDER)) {
        tvStatusNet.setText("Status: " + String.valueOf(status));
      }
    }
  };

  private void showLocation(Location location) {
    if (location == null)
      return;

    // pd_stop dismisses the dialog that pd_start created.
    pd_stop();
    if (location.getProvider().equals(LocationManager.GPS_PROVIDER)) {
      gps_net = true;
      tvLocationGPS.setText(formatLocation(location));
    } else if (location.getProvider().equals(LocationManager.NETWORK_PROVIDER)) {
      gps_net = false;
      tvLocationNet.setText(formatLocation(location));
    }
    // отключаем обновление
    locationManager.removeUpdates(locationListener);
  }

  private String formatLocation(Location location) {
    if (location == null)
      return "";
    // Four decimals are kept, for example 55.75583 → 55.7558. The epoch-millisecond time is
    // printed as a date and a time of day.
    return String.format(
        "Coordinates: lat = %1$.4f, lon = %2$.4f, time = %3$tF %3$tT",
        location.getLatitude(), location.getLongitude(), new Date(
            location.getTime()));
  }

  private void checkEnabled() {
    tvEnabledGPS
        .setText("Enabled: "
            + locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER));
    tvEnabledNet
        .setText("Enabled: "
            + locationManager
                .isProviderEnabled(LocationManager.NETWORK_PROVIDER));
  }

  //Настройки местоположения
  public void onClickLocationSettings(View view) {
    startActivity(new Intent(
        android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
  }
  //Получение
  public void onClickGetLoc(View view) {
    // проверяем разрешения на геолокацию
    if (ActivityCompat.checkSelfPermission(getApplicationContext(),
                                           Manifest.permission.ACCESS_FINE_LOCATION)
          != PackageManager.PERMISSION_GRANTED
          &&
        ActivityCompat.checkSelfPermission(getApplicationContext(),
                                           Manifest.permission.ACCESS_COARSE_LOCATION)
        != PackageManager.PERMISSION_GRANTED) {
      // информируем пользователя
      Toast.makeText(getApplicationContext(), getString(R.string.geoloc_permis),
                     Toast.LENGTH_LONG).show();
      return;
    }

    try {
      pd_start();
      // Updates arrive at most every 10000 ms and only after 10 m of movement. A provider absent
      // from the device throws IllegalArgumentException, which is caught so that the other
      // provider is still tried.
      locationManager.requestLocationUpdates(
        LocationManager.GPS_PROVIDER, 10000, 10, locationListener);
    } catch (IllegalArgumentException ex) {
      ms.lis("not gps");
    }
    try {
      // Calling this a second time replaces the first dialog, because pd_start dismisses any
      // existing one.
      pd_start();
      locationManager.requestLocationUpdates(
          LocationManager.NETWORK_PROVIDER, 10000, 10, locationListener);
    } catch (IllegalArgumentException ex) {
      // Этого провайдера не зарегистрировано. Пропускаем
    }
  }

  public void pd_start() {
    // Dismissing the old dialog first keeps at most one dialog open.
    if (pd != null)
      pd.dismiss();
    pd = new ProgressDialog(this);
    pd.setCancelable(true);
    pd.setMessage(getString(R.string.msg_calc1) + "\n" + getString(R.string.msg_calc2));
    pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    pd.setProgress(0);
    pd.setMax(100);
    pd.show();
    pb_calc.setProgress(100);
    pb_calc.setVisibility(View.VISIBLE);
  }

  public void pd_stop() {
    pd.dismiss();
    pd.hide();
    pb_calc.setVisibility(View.GONE);
  }

//Кнопка
  public void onCl_btOk(View view) {
    Intent mIntent = new Intent();
    mIntent.putExtra("lat", lat);
    mIntent.putExtra("lon", lon);
    // gps_net is true when the last fix shown came from GPS. The caller reads the values by the
    // keys "lat", "lon" and "gps_net".
    mIntent.putExtra("gps_net", gps_net);

    setResult(RESULT_OK, mIntent);

    finish();
  }

  //Кнопка - Отмена
  public void onCl_btCancel(View view) {
    setResult(RESULT_CANCELED);
    finish();
  }

}
