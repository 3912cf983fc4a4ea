/*
 * Shows date-range lists computed by Ferdar and Aphezis in spinners and preselects in each list
 * the range that contains a reference date. onCreate takes tz and cur_date from ms.mCD entries 0
 * and 8 and builds the Aphezis lists first. It then creates ferdar in cFerdar, which cSolFerd,
 * cDecenial and on_selPer0 all read afterwards, so that call must stay first. One shared selection
 * listener keeps the dependent spinners in step: a pick in one list rebuilds the list below it.
 */
package ru.welvebex.pro.welvebex.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.welvebex.pro.welvebex.Analiz.Aphezis;
import ru.welvebex.pro.welvebex.Analiz.Ferdar;
import ru.welvebex.pro.welvebex.Analiz.FindNumberBetween;
import ru.welvebex.pro.welvebex.R;
import ru.welvebex.pro.welvebex.Vrbl;
import ru.welvebex.pro.welvebex.ms;

public class aFerd extends Activity {
  FindNumberBetween fnb;
  Aphezis aphezis;
  Ferdar ferdar;
  boolean type;
  int DN;
  List<String> l_title_zn, l_name_pl;
  double tz, cur_date;
  int sign4pars_fortune;
  final String title_per0[] ={"0", "1", "2", "3", "4", "5", "6", "7", "8"};
  String title_per1[] ={"0", "1", "2", "3", "4", "5", "6"};
  Spinner sp_per0, sp_per1, sp_aphezis_0, sp_aphezis_1, sp_sol_fer,
    sp_decen0, sp_pnt_aphezis;
  ArrayAdapter<String> adpt_sp_per0, adpt_sp_per1,
    adpt_sp_sol_ferd, adpt_sp_decen0, adpt_sp_pnt_afez;
  boolean first_start = true, first_start_pnt_afez = true;
  TextView tvSpAfez;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.ferd);

    fnb = new FindNumberBetween();
    tz = ms.mCD.get(0).get_tz();
    // Truncating division turns the value into a whole-number index into the zn list, for example
    // 95.0 / 30 = 3.17 → 3.
    sign4pars_fortune = (int)(ms.eph.calcJrebKF(0) / 30D);
    cur_date = ms.mCD.get(8).get_jd();
    l_title_zn = Arrays.asList(getResources().getStringArray(R.array.zn));

    // The lists must be calculated here, before fill_sp_aphezis_0 reads a0 and as0.
    aphezis = new Aphezis(0);
    aphezis.set_pnt(sign4pars_fortune);
    aphezis.calc();

    sp_aphezis_0 = findViewById(R.id.sp_aphezis);
    sp_aphezis_1 = findViewById(R.id.sp_aphezis1);
    sp_pnt_aphezis = findViewById(R.id.sp_pnt_aphezis);
    fill_sp_pnt_aphezis();
    sp_pnt_aphezis.setSelection(sign4pars_fortune);
    // This also fills sp_aphezis_1, through fill_sp_aphezis_1.
    fill_sp_aphezis_0();
    l_name_pl = Arrays.asList(getResources().getStringArray(R.array.pl_fird));
    tvSpAfez = findViewById(R.id.tvSpAfez);
    tvSpAfez.setText(getString(R.string.pntAfez));

    sp_per0 = findViewById(R.id.sp_per0);
    sp_per1 = findViewById(R.id.sp_per1);
    sp_sol_fer = findViewById(R.id.sp_sol_ferd);
    sp_decen0 = findViewById(R.id.sp_decen0);

    adpt_sp_per0 = new ArrayAdapter<>(this, R.layout.my_list_items, title_per0);
    adpt_sp_per1 = new ArrayAdapter<>(this, R.layout.my_list_items, title_per1);
    adpt_sp_sol_ferd = new ArrayAdapter<>(this, R.layout.my_list_items, title_per0);
    adpt_sp_decen0 = new ArrayAdapter<>(this, R.layout.my_list_items, title_per1);
    adpt_sp_pnt_afez = new ArrayAdapter<>(this, R.layout.my_list_items, l_title_zn);

    adpt_sp_per0.setDropDownViewResource(R.layout.my_spinner_item_dropdown);
    adpt_sp_per1.setDropDownViewResource(R.layout.my_spinner_item_dropdown);
    adpt_sp_sol_ferd.setDropDownViewResource(R.layout.my_spinner_item_dropdown);
    adpt_sp_decen0.setDropDownViewResource(R.layout.my_spinner_item_dropdown);
    adpt_sp_pnt_afez.setDropDownViewResource(R.layout.my_spinner_item_dropdown);

    sp_per0.setAdapter(adpt_sp_per0);
    sp_per1.setAdapter(adpt_sp_per1);
    sp_sol_fer.setAdapter(adpt_sp_sol_ferd);
    sp_decen0.setAdapter(adpt_sp_decen0);

    AdapterView.OnItemSelectedListener mySpinnerItemSelected =
      new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
          switch (parent.getId()) {
            case R.id.sp_per0:
              // The first callback comes from the initial adapter and selection setup, not from
              // the user. Skipping it keeps CurAfez0 as cFerdar set it.
              if (first_start) {
                first_start = false;
              } else on_selPer0(position);
              break;
            // The chosen position becomes the key that fill_sp_aphezis_1 uses to pick a sub-list
            // out of mAf1 and mSign1.
            case R.id.sp_aphezis:
              aphezis.set_pnt(position);
              fill_sp_aphezis_1();
              break;
            case R.id.sp_pnt_aphezis:
              // On the first callback the computed sign4pars_fortune is used rather than the
              // reported position. Later picks recalculate both lists.
              if (first_start_pnt_afez) {
                aphezis.set_pnt(sign4pars_fortune);
                first_start_pnt_afez = false;
              } else aphezis.set_pnt(position);
              aphezis.calc();
              fill_sp_aphezis_0();
              break;
          }
        }
        @Override public void onNothingSelected(AdapterView<?> parent) { }
      };
    // sp_per1 is registered too, but its id has no case in the switch, so its picks do nothing.
    sp_per0.setOnItemSelectedListener(mySpinnerItemSelected);
    sp_per1.setOnItemSelectedListener(mySpinnerItemSelected);
    sp_aphezis_0.setOnItemSelectedListener(mySpinnerItemSelected);
    sp_pnt_aphezis.setOnItemSelectedListener(mySpinnerItemSelected);
    cFerdar();
    cSolFerd();
    cDecenial();
  }

  private void cFerdar() {
    ferdar = new Ferdar();
    ferdar.calcFerdar();

    // DN is the column, 0 or 1, used for every SeqPl lookup below.
    DN = (ms.mCD.get(0).getDayNight() ? 0 : 1);
    ms.lis("day_night: " + DN);

    // Each title spans the boundaries i and i+1, so nine titles read ten entries of arFerd0.
    // title_per0 is final and is overwritten in place.
    for(int i=0; i<9; i++) {
      title_per0[i] = l_name_pl.get(ferdar.SeqPl[i][DN]) + " "
        + jjs(ferdar.arFerd0[i]) + " - "
        + jjs(ferdar.arFerd0[i+1]);
    }
    adpt_sp_per0 = new ArrayAdapter<>(this, R.layout.my_list_items, title_per0);
    sp_per0.setAdapter(adpt_sp_per0);
    sp_per0.setSelection(ferdar.CurFerd0);

    title_per1 = ferdar.cTitleFerd1(l_name_pl, DN);
    ferdar.CurFerd1 = ferdar.FindCur(ferdar.arFerd1, ferdar.DCur);
    adpt_sp_per1 = new ArrayAdapter<>(this, R.layout.my_list_items, title_per1);
    sp_per1.setAdapter(adpt_sp_per1);
    sp_per1.setSelection(ferdar.CurFerd1);
    // Adding the two indices and subtracting 7 once wraps the sum, for example 5 + 4 = 9 → 2.
    int num2 = ferdar.CurFerd0 + ferdar.CurFerd1;
    if(num2 > 7) num2 -= 7;
    // A two-line summary is stored in the shared Vrbl.repFerdar field.
    Vrbl.repFerdar =
      getString(R.string.Ferdar0) + ": "
      + l_name_pl.get(ferdar.SeqPl[ferdar.CurFerd0][DN]) + "\n"
      + getString(R.string.Ferdar1) + ": "
      + l_name_pl.get(ferdar.SeqPl[num2][DN]);
  }

  private void cSolFerd() {
    int cur = ferdar.cFerSol();
    // The adpt_sp_per1 field is reused for sp_sol_fer, so after this call it no longer holds
    // sp_per1's adapter.
    adpt_sp_per1 = new ArrayAdapter<>(this, R.layout.my_list_items, ferdar.repSolFerd);
    sp_sol_fer.setAdapter(adpt_sp_per1);
    sp_sol_fer.setSelection(cur);
  }

  private String jjs(double jd) {
    // Dates are formatted with a fixed offset of 3.0. The Aphezis lists use tz instead.
    return ms.dt.jd2date(jd, 3.0);
  }

  private void on_selPer0(int position) {
    // Positions 7 and 8 leave the sub-list unchanged. Positions 0 to 6 set CurAfez0 and rebuild
    // the sp_per1 titles from it.
    if(position<7) {
      ferdar.CurAfez0 = position;
      title_per1 = ferdar.cTitleFerd1(l_name_pl, DN);
      adpt_sp_per1 = new ArrayAdapter<>(this, R.layout.my_list_items, title_per1);
      sp_per1.setAdapter(adpt_sp_per1);
    }
  }


  private void fill_sp_pnt_aphezis() {
      ArrayAdapter<String> adpt = new ArrayAdapter<>(this, R.layout.my_list_items, l_title_zn);
      sp_pnt_aphezis.setAdapter(adpt);
  }

  private void fill_sp_aphezis_0() {
    // Twelve items read as0[0..11] and a0[0..12], so a0 must hold at least 13 boundaries.
    String[] t = new String[12];
    int cnt = 0, pnt = aphezis.get_pnt();

    while (cnt < 12) {
      t[cnt] = l_title_zn.get(aphezis.as0[cnt])
        + ": "
        + ms.dt.jd2date(aphezis.a0[cnt], tz)
        + " - "
        + ms.dt.jd2date(aphezis.a0[cnt + 1], tz);
      cnt++;
      pnt = ++pnt > 11 ? 0 : pnt;
    }
    ArrayAdapter<String> adpt_sp_aphezis_0 = new ArrayAdapter<>(this, R.layout.my_list_items, t);
    sp_aphezis_0.setAdapter(adpt_sp_aphezis_0);
    // The index of the range that contains cur_date is saved with set_pnt1. The second list,
    // however, is still keyed by get_pnt.
    int cur_sign = fnb.find(aphezis.a0, cur_date);
    sp_aphezis_0.setSelection(cur_sign);
    aphezis.set_pnt1(cur_sign);
    fill_sp_aphezis_1();
  }

  private void fill_sp_aphezis_1() {
    int pnt = aphezis.get_pnt();
    int cnt = 0;
    ArrayList<Double> lDate = aphezis.mAf1.get(pnt);
    ArrayList<Integer> lSign = aphezis.mSign1.get(pnt);
    ArrayList<String> lItems = new ArrayList<>();
    // n dates give n−1 ranges. A list with one date or none gives an empty spinner.
    while (cnt < lDate.size() - 1) {
      lItems.add(l_title_zn.get(lSign.get(cnt)) + ": "
          + ms.dt.jd2date(lDate.get(cnt), tz)
          + " - "
          + ms.dt.jd2date(lDate.get(cnt + 1), tz)
      );
      cnt++;
      pnt = ++pnt > 11 ? 0: pnt;
    }
    ArrayAdapter<String> adpt_sp_aphezis_1 = new ArrayAdapter<String>(
      this, R.layout.my_list_items, lItems);
    sp_aphezis_1.setAdapter(adpt_sp_aphezis_1);
    int cur_sign = fnb.find(lDate, cur_date);
    sp_aphezis_1.setSelection(cur_sign);
  }

  private void cDecenial() {
    List l_n = Arrays.asList(getResources().getStringArray(R.array.pl_fird));
    Integer[] prd = ferdar.cDecenial();
    // The current entry is found from the ferdar.cd_evnt.jd date, not from cur_date as the other
    // lists are.
    int cur = fnb.find(ferdar.arDecen0, ferdar.cd_evnt.jd);

    ferdar.repDecen0 = ferdar.cTitleDecen0(l_n, prd);
    adpt_sp_decen0 = new ArrayAdapter<>(this, R.layout.my_list_items, ferdar.repDecen0);
    sp_decen0.setAdapter(adpt_sp_decen0);
    sp_decen0.setSelection(cur);
  }

  //Кнопка
  public void onCl_btOk(View view) {finish(); }
}
