package ru.welvebex.pro.welvebex;

import java.util.Arrays;
import java.util.List;

/**
 * Every new instance reads R.array.sp_line through ms.context, so ms.context must be non-null
 * before construction.
 */
public class cAspAdpt {

    // имя аспекта
   public String asp_title;
    // чертить аспект
   public boolean chart_on;

    // табулировать аспект
   public boolean table_on;

    // код цвета аспекта
    public int asp_clr;
    // тип линии аспекта
    public int asp_line;

    // список типов линий
    public List<String> l_line =Arrays.asList(ms.context.getResources().getStringArray(R.array.sp_line));
    // заголовок списка
    public String line_title;



}
