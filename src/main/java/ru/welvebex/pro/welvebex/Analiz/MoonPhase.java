/*
 * Produces compatibility and phase texts from entries loaded out of moon_phase.trk, keyed by
 * Moon-phase quarter and role. It also computes the quarter index from the Sun and Moon
 * longitudes.
 */
package ru.welvebex.pro.welvebex.Analiz;

import java.util.HashMap;
import java.util.Map;

import ru.welvebex.pro.welvebex.Analiz.JS.GetObj2Sign;
import ru.welvebex.pro.welvebex.Const;
import ru.welvebex.pro.welvebex.conv.Str2Int;

public class MoonPhase {

    GetObj2Sign getObj2Sign;
    int ball;
    Map<String , String> m_trk = new HashMap<String , String>();

    public int get_ball(){
        return ball;
    }

	/**
	 * Only id 0 loads the data source. Any other id leaves getObj2Sign null.
	 */
	public MoonPhase(int moon_phase_id) {
        switch (moon_phase_id){
            case 0:
                getObj2Sign = new GetObj2Sign("trk" + Const.FS + "moon_phase.trk");
                break;
        }
	}

    /**
     * The lookup key combines each phase with r for leader or w for otherwise; for example, phase
     * 2 as leader and 0 as worker gives moon_2r_0w. The score comes from b_def and defaults to 0.
     * A zona of + is labelled as coincidence, and anything else as tension.
     */
    public String get_trk_moon_phase(String name_1, String name_2, int moon_phase_1, int moon_phase_2, boolean leader_1, boolean leader_2, boolean show_info){
        String find_str;
        find_str = "moon_" + moon_phase_1 + ((leader_1)?"r":"w") + "_" + moon_phase_2 + ((leader_2)?"r":"w");
        getObj2Sign.get_trk4moon_phase(find_str, m_trk);
        ball = new Str2Int().convert(m_trk.get("b_def"),0);
        StringBuffer sb = new StringBuffer();
        String str_tmp = "";
        sb.append("(Зона ");
        sb.append((m_trk.get("zona").equals("+"))?"совпадения)":"напряжения)");
        if(show_info) {
            sb.append((leader_1)?" Руководитель":" Сотрудник");
            sb.append(Const.t_hs[moon_phase_1] + " ф.");
            sb.append(" - ");
            sb.append((leader_2)?" Руководитель":" Сотрудник");
            sb.append(Const.t_hs[moon_phase_2] + " ф.");
            sb.append(" " + Const.hooks(ball + "б."));
            sb.append("\n");
        }
        // Names are inserted literally, so '$' and '\' in them are kept as they are.
        str_tmp = m_trk.get("business").replace("n1", name_1).replace("n2", name_2);
        sb.append(str_tmp);
        sb.append("\n");
        sb.append(" ");
        sb.append(m_trk.get("recommend"));
        return sb.toString();
    }


    /**
     * The Moon's angle ahead of the Sun, in 0–360, is split into quarters 0–3. For example, a Sun
     * at 350 and a Moon at 20 give 30, which is quarter 0. Equal longitudes give 360, which is
     * quarter 3.
     */
    public int moon_phase(double sun_lon, double moon_lon){
        double degree = 0;
        if(moon_lon > sun_lon)
            degree = moon_lon - sun_lon;
        else
            degree = 360 + moon_lon - sun_lon;

        if(degree < 90) return 0;
        if(degree < 180) return 1;
        if(degree < 270) return 2;
        return 3;
    }

    /**
     * Uses the l or w text by role. Every letter n in that text is replaced by the name.
     */
    public String get_trk_moon_phase(int moon_phase, String name, boolean leader, boolean show_info){
        String find_str = "moon_phase_" + moon_phase;
        getObj2Sign.get_trk4moon_phase(find_str, m_trk);
        StringBuffer sb = new StringBuffer();
        if(show_info) {
            sb.append(" ");
            sb.append(Const.hooks("Фаза Луны ") + Const.t_hs[moon_phase]);
            sb.append(" ");
        }
        sb.append(m_trk.get((leader)?"l":"w").replace("n", name));
        sb.append("\n");
        sb.append(m_trk.get((leader)?"l_recommend" : "w_recommend"));
        return sb.toString();
    }

    /**
     * Shows both phases one-based; for example, 0, 2 and 5 give "1 - 3" followed by the hooked
     * "5б.".
     */
    public String get_trk4moon_phase(int moon_phase_l, int moon_phase_w, int moon_phase_ball){
            return (moon_phase_l + 1) + " - " + (moon_phase_w + 1) + " " + Const.hooks(moon_phase_ball + "б.");
    }
	
	
}
