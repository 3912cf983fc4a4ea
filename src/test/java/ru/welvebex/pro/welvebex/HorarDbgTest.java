package ru.welvebex.pro.welvebex;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import ru.welvebex.pro.welvebex.Analiz.MoonOffCourse;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class HorarDbgTest {
    @Test
    public void dbg() throws Exception {
        HorarTest t = new HorarTest();
        java.lang.reflect.Method m = HorarTest.class.getDeclaredMethod("start"); m.setAccessible(true);
        m.invoke(t);
        CardData cd = ms.mCD.get(0);
        cd.set_jd(2451545.0); cd.set_lat(55.75); cd.set_lon(37.62);
        StringBuilder sb = new StringBuilder();
        sb.append("aspchart0=").append(ms.mListAspChart.get(0)).append("\n");
        for (int o : Const.l_obj_septener) sb.append(o).append(" from=").append(ms.mOD.get(o).asp_from[0]).append(" to=").append(ms.mOD.get(o).asp_to[0]).append("\n");
        ArrayList<Integer> keep = cd.l_obj;
        cd.l_obj = new ArrayList<>(Const.l_obj_septener);
        ms.eph.calc_cd(0);
        MoonOffCourse moc = new MoonOffCourse();
        moc.calc(ms.eph, cd, cd.get_jd());
        sb.append("end=").append(moc.date_end).append(" n=").append(moc.al_asp_aff.size()).append("\n");
        for (AspInfo ai : moc.al_asp_aff) sb.append(ai.num_obj_vne).append(' ').append(ai.asp).append(' ').append(ai.num_obj_vnu).append(' ').append(ai.date_begin_asp).append(' ').append(ai.date_end_asp).append("\n");
        cd.l_obj = keep;
        java.nio.file.Files.writeString(java.nio.file.Path.of("/work/scratch-spec/dbg.txt"), sb.toString());
    }
}
