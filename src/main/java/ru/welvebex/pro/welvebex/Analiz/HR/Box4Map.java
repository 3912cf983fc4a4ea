/*
 * Holds text fragments with a score each, numbered from 0 in the order they are added;
 * add2m_trk_nat files a fragment into a card's category map, making the box on first use.
 */
package ru.welvebex.pro.welvebex.Analiz.HR;

import java.util.HashMap;
import java.util.Map;

import ru.welvebex.pro.welvebex.CardData;

public class Box4Map
{
    Map<Integer, String> m_str = new HashMap<>();
    Map<Integer, Double> m_rating = new HashMap<>();
    /**
     * Next free index, so both maps share keys 0 to cnt_map-1.
     */
    int cnt_map = 0;
    public void add_map(String s, double raiting)
    {
        m_str.put(cnt_map, s);
        m_rating.put(cnt_map, raiting);
        cnt_map++;
    }
    /**
     * Lists only "index score; " pairs, not the text.
     */
    public String get_map()
    {
        String[] s = {""};
        m_rating.forEach((key, value) -> {
            s[0] += key + " " + value + "; ";
        });
        return s[0];
    }
    public void add2m_trk_nat(String s, String key, double raiting, CardData cd)
    {
        // Empty strings are dropped.
        if (!s.equals(""))
        {
            if (cd.m_trk_nat.containsKey(key))
            {
                cd.m_trk_nat.get(key).add_map(s, raiting);
            } else
            {
                Box4Map b4m = new Box4Map();
                b4m.add_map(s, raiting);
                cd.m_trk_nat.put(key, b4m);
            }
        }
    }
}
