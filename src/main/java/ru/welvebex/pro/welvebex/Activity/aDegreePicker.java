/*
 * Lets the user dial an angle or a clock time on three wheels (degrees or hours, minutes, seconds)
 * and returns it to the calling activity as decimal values plus a readable report. The
 * "type_picker" extra picks the mode in onCreate: time with a time zone, latitude, longitude, the
 * ZY and ZC angles, or a sign index plus degrees inside a 30-degree span. onCreate sets wheel
 * ranges through SetMaxMin and starting values through get_deg, then hooks listeners that store
 * each wheel in _Deg, _Min and _Sec and call CrReport. CrReport rebuilds the mode's decimal result
 * and the text in tv, and onCl_btOk runs it once more before packing every result into the reply
 * intent.
 */
package ru.welvebex.pro.welvebex.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import ru.welvebex.pro.welvebex.Const;
import ru.welvebex.pro.welvebex.R;
import ru.welvebex.pro.welvebex.conv.Deg2Gr;
import ru.welvebex.pro.welvebex.ms;

public class aDegreePicker extends Activity {

    /**
     * Upper bounds of the three wheels; _DegreeMax is set per mode (24, 90, 180, 360 or 30), while
     * minutes and seconds stay at 59.
     */
    int _DegreeMax;
    int _MinuteMax;
    int _SecondsMax;

    /**
     * Current wheel values, seeded in onCreate and then kept in step by the change listeners;
     * CrReport reads only these, never the pickers themselves.
     */
    int _Deg;
    int _Min;
    int _Sec;
    /**
     * Set to true by the listeners once the matching wheel has moved; nothing here resets them.
     */
    boolean _DegB;
    boolean _MinB;
    boolean _SecB;

    /**
     * Whole hours and minutes of the time-zone offset, without sign; the sign is held in plusTZ.
     */
    int degTZ;
    int minTZ;

    /**
     * Per-mode results; each stays null until CrReport runs in the mode that fills it, except TZ,
     * which time mode also reads from the intent.
     */
    Double dLat;
    Double dLon;
    Double TZ;
    Double dTime;

    String _report;
    String _label_picker;

    Button btNS;
    Button btOk;
    Button btCancel;
    Button btPlusTZ;
    NumberPicker mDeg;
    NumberPicker mMin;
    NumberPicker mSec;
    NumberPicker np_degTZ;
    NumberPicker np_minTZ;
    NumberPicker np_sign;

    TextView tv;
    TextView tv_tz;

    /**
     * Starting degree, minute and second split out of the incoming value by get_deg; the Lat group
     * also serves the ZY and ZC modes.
     */
    int _DegLatSet;
    int _MinLatSet;
    int _SecLatSet;

    int _DegLonSet;
    int _MinLonSet;
    int _SecLonSet;

    int _DegTimeSet;
    int _MinTimeSet;
    int _SecTimeSet;

    /**
     * Mode from the "type_picker" extra; onCreate, get_deg and CrReport all switch on it, with 2
     * meaning time.
     */
    int type_picker;

    final int FLAG_GET_TIME = 2;
    /**
     * Names shown on np_sign, loaded from the zn string array; the chosen index times 30 is the
     * base of the angle in sign mode.
     */
    List<String> l_sign;
    String NSstr;
    /**
     * Zero-based index of the chosen sign, used as the count of whole 30-degree steps.
     */
    int _Sign;
    boolean _ZoneB;

    Double dZY;
    Double dZC;

    /**
     * Sign of the time-zone offset, toggled by oncl_btPlus.
     */
    boolean plusTZ = true;

    /**
     * true selects the south or west side, which CrReport turns into a negative latitude or
     * longitude.
     */
    boolean TypeNS = true;
    /**
     * Shared converter: deg2gms leaves its split in gr, min and sec, which get_deg reads right
     * after the call.
     */
    Deg2Gr d2g = new Deg2Gr();
    /**
     * Taken from the intent and returned unchanged in the reply.
     */
    int obj1 = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.degree_picker);
        btOk = (Button) findViewById(R.id.btOk);
        btCancel = (Button) findViewById(R.id.btCancel);
        btNS = (Button) findViewById(R.id.btNS);
        btPlusTZ = (Button) findViewById(R.id.bt_plusTZ);
        mDeg = (NumberPicker) findViewById(R.id.degree);
        mMin = (NumberPicker) findViewById(R.id.minute);
        mSec = (NumberPicker) findViewById(R.id.seconds);
        np_degTZ = (NumberPicker) findViewById(R.id.np_degTZ);
        np_minTZ = (NumberPicker) findViewById(R.id.np_minTZ);
        np_sign = (NumberPicker) findViewById(R.id.np_sign);

        tv = (TextView) findViewById(R.id.tv);
        tv_tz = (TextView) findViewById(R.id.tv_tz);

        _MinuteMax = 59;
        _SecondsMax = 59;
        // Loaded before the switch because the sign-mode branch sizes np_sign from this list.
        l_sign = Arrays.asList(getApplicationContext().getResources().getStringArray(R.array.zn));

        Intent intentForm = getIntent();
        type_picker = intentForm.getIntExtra("type_picker", 0);
        // Only sign mode shows the sign wheel.
        np_sign.setVisibility(type_picker == Const.REQUEST_CHANGE_OBJ_LON ? View.VISIBLE : View.GONE);

        Double dblDeg = intentForm.getDoubleExtra("deg", 0);
        obj1 = intentForm.getIntExtra("obj1", 1);
        // ns_str() below flips it, so the picker opens on the side of the value handed in.
        TypeNS = dblDeg >= 0;
        switch (type_picker) {
            case 2: // time
                _DegTimeSet = intentForm.getIntExtra("DegSet", 0);
                _MinTimeSet = intentForm.getIntExtra("MinSet", 0);
                _SecTimeSet = intentForm.getIntExtra("SecSet", 0);

                // Time mode keeps the zone as decimal hours; tz2hh_mm splits it into the hour and
                // minute wheels, and the sign goes on btPlusTZ.
                TZ = intentForm.getDoubleExtra("tz", 0);

                plusTZ = (TZ >= 0);
                btPlusTZ.setText(plusTZ ? "+" : "-");
                int[] hh_mm = ms.dt.tz2hh_mm(TZ);
                degTZ = hh_mm[0];
                minTZ = hh_mm[1];

                // Zone hours run 0 to 13 and minutes 0 to 59; a negative offset is expressed by
                // the button, not by the wheels.
                np_degTZ.setMaxValue(13);
                np_minTZ.setMinValue(0);
                np_minTZ.setMaxValue(59);
                np_minTZ.setMinValue(0);

                np_degTZ.setValue(degTZ);
                np_minTZ.setValue(minTZ);

                np_degTZ.setVisibility(View.VISIBLE);
                np_minTZ.setVisibility(View.VISIBLE);
                btPlusTZ.setVisibility(View.VISIBLE);
                // The hour wheel reaches 24; choosing 24 zeroes and locks minutes and seconds
                // through the degree listener.
                _DegreeMax = 24;
                SetMaxMin();
                _Deg = _DegTimeSet;
                _Min = _MinTimeSet;
                _Sec = _SecTimeSet;
                mDeg.setValue(_Deg);
                mMin.setValue(_MinTimeSet);
                mSec.setValue(_SecTimeSet);
                _label_picker = getString(R.string.sTime);
                btNS.setVisibility(View.GONE);
                tv_tz.setVisibility(View.VISIBLE);
                tv.setText("Выбор времени");

                break;
            case Const.REQUEST_GET_LAT: // latitude

                get_deg(dblDeg);
                _DegreeMax = 90;
                SetMaxMin();
                _Deg = _DegLatSet;
                _Min = _MinLatSet;
                _Sec = _SecLatSet;
                mDeg.setValue(_Deg);
                mMin.setValue(_MinLatSet);
                mSec.setValue(_SecLatSet);
                _label_picker = getString(R.string.sLat) + "\n";
                btNS.setVisibility(View.VISIBLE);
                // Example: deg = -33.5 sets TypeNS false, the flip inside ns_str makes it true,
                // the button reads S and CrReport returns a negative latitude.
                btNS.setText(ns_str());
                tv.setText(getString(R.string.sLatSelect));
                break;

            case Const.REQUEST_GET_LON: // longitude
                get_deg(dblDeg);
                _DegreeMax = 180;
                SetMaxMin();
                _Deg = _DegLonSet;
                _Min = _MinLonSet;
                _Sec = _SecLonSet;
                mDeg.setValue(_Deg);
                mMin.setValue(_MinLonSet);
                mSec.setValue(_SecLonSet);
                _label_picker = getString(R.string.sLon) + "\n";
                btNS.setVisibility(View.VISIBLE);
                btNS.setText(ns_str());
                tv.setText(getString(R.string.sLonSelect));
                break;

            case Const.REQUEST_ZY:
                ms.lis("REQUEST_ZY");
                get_deg(dblDeg);
                // ZY and ZC reuse the latitude fields but allow a full circle and have no
                // hemisphere button, so their result is never negated.
                _DegreeMax = 360;
                SetMaxMin();
                _Deg = _DegLatSet;
                _Min = _MinLatSet;
                _Sec = _SecLatSet;
                mDeg.setValue(_Deg);
                mMin.setValue(_MinLatSet);
                mSec.setValue(_SecLatSet);
                _label_picker = getString(R.string.sLat) + "\n";
                btNS.setVisibility(View.GONE);
                tv.setText(getString(R.string.sLatSelect));
                break;
            case Const.REQUEST_ZC:
                ms.lis("REQUEST_ZC");
                get_deg(dblDeg);
                _DegreeMax = 360;
                SetMaxMin();
                _Deg = _DegLatSet;
                _Min = _MinLatSet;
                _Sec = _SecLatSet;
                mDeg.setValue(_Deg);
                mMin.setValue(_MinLatSet);
                mSec.setValue(_SecLatSet);
                _label_picker = getString(R.string.sLat) + "\n";
                btNS.setVisibility(View.GONE);
                tv.setText(getString(R.string.sLatSelect));
                break;
            case Const.REQUEST_CHANGE_OBJ_LON: // sign plus degrees within the 30-degree sign
                // The sign wheel shows the zn names by index; wrapping is off so it stops at the
                // first and last sign.
                np_sign.setMaxValue(l_sign.size() - 1);
                np_sign.setMinValue(0);
                np_sign.setWrapSelectorWheel(false);
                String[] a_sign = new String[l_sign.size()];
                for (int i = 0; i < l_sign.size(); i++) a_sign[i]=l_sign.get(i);
                np_sign.setDisplayedValues(a_sign);
                ms.lis("dblDeg: "+dblDeg);
                get_deg(dblDeg);
                // Degrees within one sign run 0 to 30, because get_deg has already subtracted the
                // sign's base from the incoming longitude.
                _DegreeMax = 30;
                SetMaxMin();
                _Deg = _DegLonSet;
                _Min = _MinLonSet;
                _Sec = _SecLonSet;
                ms.lis("_DegLonSet: "+ _DegLonSet);
                mDeg.setValue(_DegLonSet);
                mMin.setValue(_MinLonSet);
                mSec.setValue(_SecLonSet);
                _label_picker = getString(R.string.sLon) + "\n";
                btNS.setVisibility(View.GONE);
                tv.setText("");
                break;

        }//switch
        // Reaching the wheel's maximum zeroes and disables minutes and seconds so the total never
        // passes it, e.g. latitude stops at 90°00'00"; NumberPicker.setValue does not fire the
        // listeners, so _Min and _Sec are reset by hand.
        mDeg.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                _Deg = newVal;
                _DegB = true;
                if (_Deg == _DegreeMax) {
                    mMin.setEnabled(false);
                    mSec.setEnabled(false);
                    mMin.setValue(0);
                    mSec.setValue(0);
                    _Min = 0;
                    _Sec = 0;
                } else {
                    mMin.setEnabled(true);
                    mSec.setEnabled(true);
                }
                CrReport();
            }
        });
        mMin.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                _Min = newVal;
                _MinB = true;
                CrReport();
            }
        });
        mSec.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

            public void onValueChange(NumberPicker picker, int oldVal,
                                      int newVal) {
                _Sec = newVal;
                _SecB = true;
                CrReport();
            }
        });
        // Changing the sign changes only the 30-degree base; the degrees inside the sign are kept.
        np_sign.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

            public void onValueChange(NumberPicker picker, int oldVal,
                                      int newVal) {
                _Sign = newVal;
                _MinB = true;
                CrReport();
            }
        });
        // The zone wheels only store their part; CrReport recombines hours, minutes and plusTZ
        // into TZ.
        np_degTZ.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                degTZ = newVal;
                _ZoneB = true;
                CrReport();
            }
        });
        np_minTZ.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                minTZ = newVal;
                _ZoneB = true;
                CrReport();
            }
        });


    } // end OnCreate

    /**
     * Splits a decimal angle into degree, minute and second via d2g and stores them in the field
     * group the current mode reads. In sign mode the degree is reduced by 30 times the index from
     * getZn, e.g. 75 degrees with index 2 leaves 15 on the degree wheel and 2 on np_sign. Every
     * mode that calls it is a non-time mode, so it also hides the time-zone controls.
     */
    void get_deg(double dblDeg) {

        d2g.deg2gms(dblDeg);
        switch (type_picker) {
            case Const.REQUEST_GET_LAT:
            case Const.REQUEST_ZY:
            case Const.REQUEST_ZC:
                _DegLatSet = d2g.gr;
                _MinLatSet = d2g.min;
                _SecLatSet = d2g.sec;
                break;
            case Const.REQUEST_GET_LON:
                _DegLonSet = d2g.gr;
                _MinLonSet = d2g.min;
                _SecLonSet = d2g.sec;
                break;
            case Const.REQUEST_CHANGE_OBJ_LON:
                int sign = d2g.getZn(d2g.gr);
                _DegLonSet = (int) (d2g.gr - ((double) sign) * 30.);
                np_sign.setValue(sign);
                _Sign = sign;
                _MinLonSet = d2g.min;
                _SecLonSet = d2g.sec;
                break;
        }

        np_degTZ.setVisibility(View.GONE);
        np_minTZ.setVisibility(View.GONE);
        btPlusTZ.setVisibility(View.GONE);
        tv_tz.setVisibility(View.GONE);

    }

    /**
     * Flips the zone sign; the button is visible only in time mode, where CrReport then recomputes
     * TZ from degTZ, minTZ and plusTZ.
     */
    public void oncl_btPlus(View view) {

        plusTZ = !plusTZ;
        TZ = - TZ;
        btPlusTZ.setText(plusTZ ? "+" : "-");
        CrReport();

    }

    /**
     * Applies the current maxima; callers set _DegreeMax first and set the wheel values only
     * afterwards, so the values fall inside the new range.
     */
    public void SetMaxMin() {
        mDeg.setMaxValue(_DegreeMax);
        mDeg.setMinValue(0);
        mMin.setMaxValue(_MinuteMax);
        mMin.setMinValue(0);
        mSec.setMaxValue(_SecondsMax);
        mSec.setMinValue(0);
    }// end SetMaxMin

    /**
     * Recomputes the current mode's result from _Deg, _Min and _Sec and shows the report in tv.
     * GMS2Dbl gives the unsigned angle; latitude and longitude take their sign from TypeNS, while
     * ZY, ZC and time use it as it is. The second switch builds the text; its default branch sits
     * before the sign-mode case but only catches types without their own label, chiefly time.
     */
    public void CrReport() {

        double deg = d2g.GMS2Dbl(_Deg, _Min, _Sec);
        switch (type_picker) {
            case Const.REQUEST_GET_LAT:
                if (TypeNS) {
                    NSstr = "S";
                    dLat = -deg;
                } else {
                    NSstr = "N";
                    dLat = deg;
                }
                break;
            case Const.REQUEST_GET_LON:
                if (TypeNS) {
                    NSstr = "W";
                    dLon = -deg;
                } else {
                    NSstr = "E";
                    dLon = deg;
                }
                break;
            case Const.REQUEST_ZY:
                dZY = deg;
                break;
            case Const.REQUEST_ZC:
                dZC = deg;
                break;
            case 2: // time
                dTime = deg;
                break;
        }
        switch (type_picker) {
            case Const.REQUEST_GET_LAT:
            case Const.REQUEST_GET_LON:
                _report = _label_picker + (format_deg2str(_Deg, _Min, _Sec)) + " " + NSstr;
                break;
            case Const.REQUEST_ZY:
            case Const.REQUEST_ZC:
                _report = new Deg2Gr().gr2str_gr_min_zn(deg);
                break;
            default: // time with time zone

                // Example: 5 hours 30 minutes with plusTZ false gives TZ = -5.5.
                TZ = ((double) degTZ + (double) minTZ / 60.);
                if (!plusTZ) TZ=-TZ;
                _report = (format_time2str(_Deg, _Min, _Sec)) + ms.dt.tz2str(TZ);
                break;
            case Const.REQUEST_CHANGE_OBJ_LON:
                // Sign mode adds back the base: index 2 with 15°30'00" gives 75°30'00" and dLon =
                // 75 + 30/60 = 75.5.
                _report = format_deg2str(_Deg + _Sign * 30, _Min, _Sec);
                dLon = (double) (_Deg + _Sign * 30) + (double) _Min/ 60. + (double) _Sec / 3600.;
                break;
        }

        tv.setText(_report);

    }///  end CrReport

    /**
     * Two-digit fields with degree, minute and second marks, e.g. 5, 7, 9 gives 05°07'09"; values
     * of 100 or more print three digits.
     */
    String format_deg2str(int _Deg, int _Min, int _Sec) {
        return (String.format("%02d\u00B0%02d'%02d\"", _Deg, _Min, _Sec));
    }

    /**
     * Same values as a clock, e.g. 5, 7, 9 gives 05:07:09.
     */
    String format_time2str(int _Deg, int _Min, int _Sec) {
        return (String.format("%02d:%02d:%02d", _Deg, _Min, _Sec));
    }


    /**
     * Hemisphere button: flips TypeNS via ns_str, relabels itself and refreshes the report so the
     * sign of the result follows.
     */
    public void onCl_btNE(View view) {
        btNS.setText(ns_str());
        CrReport();
    }

    private String ns_str() {
        // This toggles first and then builds the label, so every call flips the hemisphere.
        TypeNS = !TypeNS;
        switch (type_picker) {
            case Const.REQUEST_GET_LAT:
                return (TypeNS ? "S (" + getString(R.string.sLatS) : "N (" + getString(R.string.sLatN)) + ")";
            case Const.REQUEST_GET_LON:
                return (TypeNS ? "W (" + getString(R.string.sLonW) : "E (" + getString(R.string.sLonE)) + ")";
            default:
                return "";
        }

    }

    /**
     * CrReport runs first so the reply matches the wheels even if nothing was moved; every result
     * extra is sent, with those of other modes left null.
     */
    public void onCl_btOk(View view) {

        CrReport();
        Intent lp = new Intent();
        lp.putExtra("lat", dLat);
        lp.putExtra("lon", dLon);
        lp.putExtra("tz", TZ);
        lp.putExtra("report", _report);
        lp.putExtra("time", dTime);
        lp.putExtra("d_zy", dZY);
        lp.putExtra("d_zc", dZC);

        lp.putExtra("obj1", obj1);

        setResult(RESULT_OK, lp);
        finish();

    }

    /**
     * Cancel returns no data.
     */
    public void onCl_btCancel(View view) {

        setResult(RESULT_CANCELED);
        finish();
    }


}
