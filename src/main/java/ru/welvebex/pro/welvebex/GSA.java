/*
 * Constructing it reads the font asset named after ms.setScr.symbol_height, e.g. txt/fnt24.txt for
 * height 24, walks Const.l_objGSA, then reads txt/fnt2.txt.
 */
package ru.welvebex.pro.welvebex;

import ru.welvebex.pro.welvebex.conv.Pct2Str;

public class GSA {

    public GSA () { 
      load_font(ms.setScr.symbol_height);
    }

  private void load_font(int symbol_height) {
ms.ls.getStrFromAssetFile("txt/fnt"+symbol_height+".txt");

new Pct2Str();

for (int c=0; c<Const.l_objGSA.size(); c++) { 
	Const.l_objGSA.get(c).intValue();
    Const.l_num_symb_GSA.get(c).intValue();
        }

	ms.ls.getStrFromAssetFile("txt/fnt2.txt");
  }


}
