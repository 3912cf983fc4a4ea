/*
 * Sorts a chart's objects into the three crosses (кард, фикс, мутаб) by their signs, scores them
 * and writes text reports into the CardData. calc_about_krest runs the chain: FindZn sets the
 * signs, calc_ball4krest gives each object a ball from a table, calc_cnt_kfm sums counts and balls
 * per cross and turns them into percentages, calc_bal_from_proc maps the percentages to 0–100
 * scores, and cr_krest_report formats the result. calc_cnt_kfm reads each object's cross from
 * cd.mPl_krest, which calc_krest4cd fills from the signs. Other methods build interpretive texts
 * from the percentages, compare two charts, and describe four element scores held in this object's
 * own fields.
 */
package ru.welvebex.pro.welvebex.Analiz;

import java.util.List;

import ru.welvebex.pro.welvebex.CardData;
import ru.welvebex.pro.welvebex.Const;
import ru.welvebex.pro.welvebex.FormatValue;

public class KardFixMut
{
    /**
     * Four element scores that cr_report4stihii reads by index: 0 is activity and creativity, 1 is
     * strength for practical results, 2 is communication and 3 is flexibility and emotion.
     * calc_cnt_kfm resets all four to zero.
     */
    public double[]  bal_styhiy = { 0, 0, 0, 0 }; // баллы по стихиям
    /**
     * Texts that cr_report4stihii writes for the four element scores, at the same indices as
     * bal_styhiy. calc_cnt_kfm replaces the array with a fresh one of nulls.
     */
    public String[] ar_stihii_result = new String[4]; // результаты по стихиям

    /**
     * Each counted object needs entries in cd.mPl_krest, cd.mPl_zn and cd.mPl_ball_krest, so
     * calc_ball4krest must run first; a missing entry throws NullPointerException on unboxing.
     * cd.kfm_cnt and cd.kfm_bal are written in place and must already hold three slots.
     */
    public void calc_cnt_kfm(CardData cd, List<Integer> l_obj) // посчитать количество в каждом кресте
    {
	int[] kfm_cnt =
	{ 0, 0, 0 };
	double[] kfm_bal =
	{ 0, 0, 0 };
	// These fresh arrays make a repeated call start from zero rather than add to the previous
	// chart's results.
	cd.kfm_procent = new double[]
	{ 0, 0, 0 };
	bal_styhiy = new double[]
	{ 0, 0, 0, 0 };
	ar_stihii_result = new String[4];

	cd.kfm_cnt_str = new String[]
	{ "", "", "" };
	List<String> l_zn = Const.l_zn_title;
	int num_obj;
	int krest;
	for (Integer integer : l_obj)
	{
	    num_obj = integer.intValue();
	    // объекты 7, 8 и 9 в подсчёте не участвуют
	    switch (num_obj)
	    {
	    case 7:
	    case 8:
	    case 9:
		// Objects 7, 8 and 9 still get balls from calc_ball4krest, but they add nothing to the
		// counts, the balls or the percentage base.
		continue;

	    }

	    // The cross (0, 1 or 2) indexes all three accumulators; a value outside 0..2 throws
	    // ArrayIndexOutOfBoundsException.
	    krest = cd.mPl_krest.get(num_obj).intValue();
	    kfm_cnt[krest]++;
	    // Appends the object's name, then its sign title wrapped by Const.hooks, then a space, to
	    // that cross's text.
	    cd.kfm_cnt_str[krest] += Const.getNamePl(num_obj) + Const.hooks(l_zn.get(cd.mPl_zn.get(num_obj).intValue())) + " ";
	    kfm_bal[krest] += cd.mPl_ball_krest.get(num_obj).intValue();
	}
	cd.kfm_cnt[0] = kfm_cnt[0];
	cd.kfm_cnt[1] = kfm_cnt[1];
	cd.kfm_cnt[2] = kfm_cnt[2];

	cd.kfm_bal[0] = kfm_bal[0];
	cd.kfm_bal[1] = kfm_bal[1];
	cd.kfm_bal[2] = kfm_bal[2];

	// The percentages are shares of the balls, not of the object count. For example, balls 4, 10
	// and 6 give a total of 20 and percentages 20, 50 and 30. If no object is counted, the total
	// is 0 and every percentage becomes NaN, since double division does not throw.
	double bal_max = cd.kfm_bal[0] + cd.kfm_bal[1] + cd.kfm_bal[2];
	for (int i = 0; i < 3; i++)
	{
	    cd.kfm_procent[i] = kfm_bal[i] * 100 / bal_max;
	}
    }

    /**
     * Needs cd.kfm_procent from calc_cnt_kfm. Each cross rises linearly from 0 to 100 at its peak
     * percentage (10 for кард, 60 for фикс, 30 for мутаб) and falls linearly back to 0 at 100
     * percent. The sum therefore lies between 0 and 300 for percentages in 0..100.
     */
    public void calc_bal_from_proc(CardData cd) // посчитать условные баллы карата фикс мут по проценяем
    {
	double proc_kard = cd.kfm_procent[0];
	double proc_fix = cd.kfm_procent[1];
	double proc_mut = cd.kfm_procent[2];
	// Only the first three of the four slots are filled.
	cd.kfm_procent_bal = new double[]
	{ 0, 0, 0, 0 };

	// кард до 10 процентов - от 0 до 100 баллов, а больше - убывает до 0 по мере приближения к 100
	// zn = -1.1111111111111112 x + 111.11111111111111
	cd.kfm_procent_bal[0] = (proc_kard < 10) ? 10 * proc_kard : -proc_kard * 1.1111111111111112 + 111.11111111111111;
	// фикс до 60 процентов - от 0 до 100 баллов, а больше - убывает до 0
	// zn = -2.5x + 250
	cd.kfm_procent_bal[1] = (proc_fix < 60) ? 1.6666666666666667 * proc_fix : -proc_fix * 2.5 + 250;
	// мутаб до 30 процентов - от 0 до 100 баллов, а больше убывает до 0
	// zn = -1.4285714285714286x + 142.85714285714286
	cd.kfm_procent_bal[2] = (proc_mut < 30) ? 3.3333333333333335 * proc_mut : -proc_mut * 1.4285714285714286 + 142.85714285714286;
	// Example: 20, 50 and 30 percent give 88.9 (past the кард peak), 83.3 (below the фикс peak)
	// and 100 (30 is exactly the мутаб peak and takes the falling branch), for a sum of 272.2.
	cd.kfm_sum_bal = cd.kfm_procent_bal[0] + cd.kfm_procent_bal[1] + cd.kfm_procent_bal[2];
    }

    boolean in_svoi_krest(int num_obj, int krest) // планета для своего креста
    {
	switch (num_obj)
	{
	case 0:
	    return true;
	default:
	    return true;
	}
    }

    /**
     * Needs the count, ball, percentage and score arrays from calc_cnt_kfm and calc_bal_from_proc.
     * Writes one line per cross, then the total score and its share of 300, the largest possible
     * sum of three 0–100 scores.
     */
    public void cr_krest_report(CardData cd) //крест отчет
    {

	String report = "";
	FormatValue fv = new FormatValue();
	for (int i = 0; i < 3; i++)
	{
	    // String.format uses the default locale, so the decimal separator can differ between
	    // machines.
	    report += get_name_krest(i) + ": " + cd.kfm_cnt[i] + Const.hooks(cd.kfm_cnt_str[i]) + " " + cd.kfm_bal[i] + "б."
		    + " " + String.format("%.1f", cd.kfm_procent[i]) + "% " + String.format("%.1f", cd.kfm_procent_bal[i]) + "б" + "\n";
	}
	cd.krest_report = report + " Балл за кресты: " + fv.transform(cd.kfm_sum_bal)
		+ Const.hooks(fv.transform(cd.kfm_sum_bal * 100 / 300) + "% от макс.") + "\n";
    }

    /**
     * Writes the same field as cr_krest_report, so whichever runs last wins. Its lines end with
     * <br> and leave out the percentages and scores.
     */
    public void cr_krest_report4web(CardData cd) // отчет для веб интерфеса
    {
	String report = "";
	for (int i = 0; i < 3; i++)
	{
	    report += get_name_krest(i) + ": " + cd.kfm_cnt[i] + Const.hooks(cd.kfm_cnt_str[i]) + " " + cd.kfm_bal[i] + "б." + "<br>";
	}
	cd.krest_report = report;
    }

    /**
     * Both charts must already have their scores computed. The first line is the average of the
     * two total scores as a share of 300. For example, totals 272.2 and 180 average to 226.1,
     * about 75.4 percent. Then one line per cross shows cd1's count, ball, percent and score, a
     * dash, and the same values for cd2.
     */
    public String get_report(CardData cd1, CardData cd2) // отчет сравнения двух карт по крестам
    {
	String report = "";
	FormatValue fv = new FormatValue();
	double mid_bal_krest = (cd1.kfm_sum_bal + cd2.kfm_sum_bal) / 2;

	report += " " + Const.hooks(fv.transform(mid_bal_krest * 100 / 300) + "% от макс.") + "\n";
	report += "Кард: " + cd1.kfm_cnt[0] + " " + cd1.kfm_bal[0] + "б " + fv.transform(cd1.kfm_procent[0]) + "% "
		+ fv.transform(cd1.kfm_procent_bal[0]) + "  - " + cd2.kfm_cnt[0] + " " + cd2.kfm_bal[0] + "б "
		+ fv.transform(cd2.kfm_procent[0]) + "% " + fv.transform(cd2.kfm_procent_bal[0]);
	report += "\n";
	report += "Фикс: " + cd1.kfm_cnt[1] + " " + cd1.kfm_bal[1] + "б " + fv.transform(cd1.kfm_procent[1]) + "% "
		+ fv.transform(cd1.kfm_procent_bal[1]) + "  - " + cd2.kfm_cnt[1] + " " + cd2.kfm_bal[1] + "б "
		+ fv.transform(cd2.kfm_procent[1]) + "% " + fv.transform(cd2.kfm_procent_bal[1]);
	report += "\n";
	report += "Мутаб: " + cd1.kfm_cnt[2] + " " + cd1.kfm_bal[2] + "б " + fv.transform(cd1.kfm_procent[2]) + "% "
		+ fv.transform(cd1.kfm_procent_bal[2]) + "  - " + cd2.kfm_cnt[2] + " " + cd2.kfm_bal[2] + "б "
		+ fv.transform(cd2.kfm_procent[2]) + "% " + fv.transform(cd2.kfm_procent_bal[2]);
	report += "\n";

	return report;
    }

    /**
     * The crosses cycle through the signs in turn, so for 0..11 the result equals sign modulo 3:
     * sign 7 gives 1. Any value not listed, including out-of-range ones, yields 2.
     */
    public int get_krest(int sign)
    {
	// знаки: 0 овен ... 11 рыбы; кард - 0, фикс - 1, мутаб - 2
	switch (sign)
	{
	case 0:
	case 3:
	case 6:
	case 9:
	    return 0;
	case 1:
	case 4:
	case 7:
	case 10:
	    return 1;
	}
	return 2;
    }

    /**
     * Needs cd.mPl_zn filled for every listed object; a missing sign throws NullPointerException
     * on unboxing.
     */
    public void calc_krest4cd(CardData cd, List<Integer> l_obj) // расчитать крест по знаку для каждой планеты
    {
	int num_obj;
	for (Integer integer : l_obj)
	{
	    num_obj = integer.intValue();
	    cd.mPl_krest.put(num_obj, get_krest(cd.mPl_zn.get(num_obj)));
	}
    }

    /**
     * Any value other than 0 or 1 yields the мутаб name, matching get_krest's fallback.
     */
    public String get_name_krest(int krest)
    {
	switch (krest)
	{
	case 0:
	    return "Кард";
	case 1:
	    return "Фикс";
	}
	return "Мут";
    }

    public String get_trk_krest(int krest) // трактовка крестов
    {
	switch (krest)
	{
	case 0:
	    return "(решительность, инициативность, целеустремленность, импульсивность, не переносят рутинную или кропотливую работу)";
	case 1:
	    return "(последовательность, упорство, упрямство, стабильность, надежность, устойчивость, не любят перемен)";
	}
	return "(адаптация, гибкость, переменчивость, подвижность, быстрая переключаемость, поверхностность. нет постоянства или последовательности.)";
    }

    /**
     * s must hold at least six slots. Slots 0–2 get the кард, фикс and мутаб descriptions, and
     * slots 3–5 get the matching recommendations, each left empty when its branch sets none. The
     * percentages come from calc_cnt_kfm.
     */
    public void cr_report(CardData cd, String[] s)
    {
	String name = cd.Name;
	String res_0 = ""; //kard
	String res_1 = ""; //fiks
	String res_2 = ""; //mut
	String recommend_0 = ""; //kard
	String recommend_1 = ""; //fiks
	String recommend_2 = ""; //mut

	// The кард ranges are below 5, strictly between 30 and 60, and 60 and above. Everything else,
	// including 5 to 30 inclusive and NaN, takes the last branch.
	if (cd.kfm_procent[0] < 5) // кард 
	{
	    res_0 = "n испытывает потребность работы в коллективе, где коллеги проявляют инициативу.";
	    recommend_0 = "";
	} else if (cd.kfm_procent[0] > 30 && cd.kfm_procent[0] < 60)
	{
	    res_0 = "n cтремится постоянно проявлять лидерство через инициативу, что может приводить к расфокусировке выполнения конкретных целей или задач. n будет вовлекать коллег в реализацию своих инициатив, что может снизить эффективность других проектов.";
	    recommend_0 = "Рекомендовано обратить внимание руководства на возможности практической реализации предлагаемых инициатив и структурировать вовлечение в них команды для контроля их результативности.";
	} else if (cd.kfm_procent[0] >= 60)
	{
	    res_0 = "n стремится лидировать, демонстрировать инициативу и вовлеченность в процесс, что может привести к расфокусированности и необдуманным импульсивным решениям и действиям, что приводит к низкой результативности и негибкость в способах достижения результата и коммуникации с руководителем, отрицательно влияет на достижение договорённостей в работе с командой или внешними клиентами.";
	    recommend_0 = "Рекомендовано привлекать к мозговым штурмам; необходимо структурировать и оценивать предлагаемые инициативы с точки зрения вероятности их эффективной реализации.";
	} else
	{
	    res_0 = "n демонстрирует высокий потенциал к принятию наиболее верных решений для достижения целей и результатов.";
	}
	// Every Latin n is replaced, so the texts use Latin n only as the name placeholder. Cyrillic
	// letters are not matched.
	s[0] = res_0.replace("n", name);
	s[3] = recommend_0.replace("n", name);

	// фикс
	if (cd.kfm_procent[1] == 0)
	{
	    res_1 += "n видит процесс работы более важным, чем результат, эффективность выполнения задач может быть на низком уровне.";
	    recommend_1 = "n проявит бóльшую эффективность в тех задачах, где процесс важнее результата или является результатом.";
	} else if (cd.kfm_procent[1] > 0 && cd.kfm_procent[1] < 20)
	{
	    res_1 += "n часто сосредоточен на деталях процесса работы, считая проявляемую активность в работе конечным результатом, поэтому проявит бóльшую эффективность в тех задачах, где процесс важнее результата или является результатом.";
	    recommend_1 = "";
	} else if (cd.kfm_procent[1] >= 20 && cd.kfm_procent[1] < 40)
	{
	    res_1 += "n последовательно достигает результатов, применяя осознанный подход к принятию решений, всегда стремится довести проекты до завершения.";
	} else if (cd.kfm_procent[1] >= 40 && cd.kfm_procent[1] < 80)
	{
	    res_1 += "n - приверженец надежных подходов, обеспечивающих достижение результата, последовательность в достижении целей, стабильность в выполнении целевых показателей; всегда стремится довести проекты до завершения.";
	} else if (cd.kfm_procent[1] >= 80)
	{
	    res_1 += "n уверенно и качественно может выполняет четко поставленные задачи, без инициативы и вариативности решений; при выборе способа достижения целей n опирается только на собственный предыдущий опыт, что ведет к негибкости.";
	    recommend_1 = "n проявит бóльшую эффективность в тех задачах и областях, где не требуется проявление инициативы и новаторских идей, а требуется внимание к деталям и четкость в процессах.";
	}
	// A NaN percentage matches none of the фикс branches and leaves both texts empty; otherwise
	// the ranges cover 0 and upward without gaps.
	s[1] = res_1.replace("n", name);
	s[4] = recommend_1.replace("n", name);
	//////////////////mutabel
	if (cd.kfm_procent[2] == 0)
	{
	    res_2 += "n сложно адаптируется к ситуационным целям и задачам, имеет низкую мотивацию менять тактику их достижения, нет внутреннего стремления к внедрению изменений; в коммуникации скорее не будет прислушиваться к мнению коллег и клиентов, проявляет низкую готовность меняться по обратной связи.";
	    recommend_2 = "n проявит бóльшую эффективность в областях и задачах, где процессы и походы четко выстроены.";

	} else if (cd.kfm_procent[2] > 0 && cd.kfm_procent[2] < 10)
	{
	    res_2 += "n предпочитает не менять свою тактику достижения целей, не считает нужным ее адаптировать к различным новым бизнес-ситуациям и принимать во внимание обратную связь.";
	    recommend_2 = "n проявит бóльшую эффективность в областях и задачах, где процессы и походы четко выстроены.";

	} else if (cd.kfm_procent[2] >= 10 && cd.kfm_procent[2] < 50)
	{
	    res_2 += "n демонстрирует высокий потенциал гибкого управления изменениями, готовность к обсуждению способов достижения результатов с коллегами и клиентами, гибкий подход в принятии решений;";
	} else if (cd.kfm_procent[2] >= 50 && cd.kfm_procent[2] < 80)
	{
	    res_2 += "n демонстрирует высокий потенциал гибкого управления изменениями, стремление к обсуждению способов достижения результатов с коллегами и клиентами, гибкий подход в принятии решений.";
	} else if (cd.kfm_procent[2] >= 80)
	{
	    res_2 += "n находится под влиянием различных точек зрения и в своем поведении ориентируется на входящий запрос от коллег и клиентов; из-за нехватки ресурсов выполнить все договоренности и неумения определится со способом достижения результата, демонстрирует низкую эффективность в достижении конкретных целей и склонность к невыполнению договоренностей, что негативно влияет на репутацию компании.";
	    recommend_2 = "Рекомендовано письменно фиксировать договорённости, чтобы способствовать их соблюдению и контролировать их выполнение.";
	}
	// As with фикс, NaN leaves both мутаб texts empty. Recommendations exist only at 0, below 10
	// and from 80 up.
	s[2] = res_2.replace("n", name);
	s[5] = recommend_2.replace("n", name);
    }

    /**
     * Reads bal_styhiy, which calc_cnt_kfm zeroes, so the scores must be stored after that call
     * for anything but the lowest texts to appear. Fills ar_stihii_result by index; only entry 1
     * ends with a newline.
     */
    public void cr_report4stihii()
    {
	/////////////////
	String res = "";
	// силы для достижения практических результатов
	double bal = bal_styhiy[1];
	// A negative score skips the zero branch and gets the below-20 text; NaN falls through to the
	// last text.
	if (bal == 0)
	    res += "Требуется много сил для достижения практических результатов. Изменения намеченного плана движения, требующие дополнительных затрат ресурсов, воспринимаются тяжело.";
	else if (bal < 20)
	    res += "Недостаток сил в работе. Требуется много усилий и большая устремленность, что бы достичь практических результатов. Экономия своих ресурсов. Взвешенное, заранее спланированное решение способа достижения.";
	else if (bal < 50)
	    res += "Достаточно сил для достижения результатов. При необходимости изменения тактики достижения, даже требующее затрат дополнительных ресурсов, тактика будет изменена. ";
	else if (bal < 70)
	    res += "Сил, для достижения практических результатов, много. Сложно реализовывать идеи.";
	else
	    res += "Большой внутренний ресурс для выполнения тяжелой работы. Сложно реализовывать идеи, получать и удерживать реальный результат.";
	res += "\n";
	ar_stihii_result[1] = res;

	/////////////////
	res = "";
	// коммуникации и информация
	bal = bal_styhiy[2];

	// Negative values take the below-30 text, and NaN takes the last one.
	if (bal == 0)
	    res += "Сложно найти силы для коммуникаций. Сложно быстро реагировать. Отсутствие легкости в общении осложняет взаимодействие с людьми. Сложно приспосабливаться к новым условиям. Коммуникабельность понижена.";
	else if (bal < 30)
	    res += "Подвижность и легкость. Умение быстро переключаться с задачи на задачу. Умение приспосабливаться к жизненным потокам и изменениям.";
	else if (bal < 40)
	    res += "Переизбыток информации. Больше ресурса необходимо на ее систематизацию. Частая смена решений. Довести начатое до конца сложно.";
	else
	    res += "Выбор направления движения постоянно меняется. Подверженность необдуманно и хаотично менять решения. Сложно доводить начатое до конца, планировать.";
	ar_stihii_result[2] = res;

	/////////////////
	res = "";
	// активность и креативность
	bal = bal_styhiy[0];

	// Negative values fail every bound check and take the last, highest text, and so does NaN.
	if (bal >= 0 && bal < 5)
	    res += "Пониженный ресурс. Проблемы с креативными идеями. Возможно частая апатия. Недостаток оптимизма.";
	else if (bal >= 5 && bal < 30)
	    res += "Здоровая активность, подвижность, оптимизм, энтузиазм. Возможность притягивать внимание. Генерация креативных идей. ";
	else if (bal >= 30 && bal < 60)
	    res += "Нездоровая активность, излишний оптимизм, избыточная креативность.";
	else
	    res += "Неоправданная растрата внутреннего ресурса на постоянную генерацию идей, проявление излишней активности. Неумеренный оптимизм.";
	ar_stihii_result[0] = res;

	/////////////////
	res = "";
	// гибкость и эмоциональность
	bal = bal_styhiy[3];

	// As above, negative or NaN scores take the last text.
	if (bal >= 0 && bal < 5)
	    res += "Негибкость, бесхитростность, неумение чувствовать ситуацию и понять чувства других людей.";
	else if (bal >= 5 && bal < 30)
	    res += "Есть внутренняя гибкость, умение подстраиваться, приспосабливаться, чувстовать ситуацию. Возможность привлечь внимание используя эмоциональный уровень.";
	else if (bal >= 30 && bal < 50)
	    res += "Повышенная чувствительность других. Понимание скрытых процессов.";
	else if (bal >= 50 && bal < 60)
	    res += "Излишняя гибкость может идти не на решение задачи, а на желание под всех подстроиться. Повышенный эмоциональный фон, который сильно тратит внутренний ресурс, истощает нервную систему.";
	else
	    res += "Подозрительность. Повышенный эмоциональный фон, который сильно тратит внутренний ресурс, истощает нервную систему.";
	ar_stihii_result[3] = res;
	/////////////////
    }

    /**
     * Writes one line per cross, the name followed by its interpretation, then an empty line.
     */
    public String get_sint()
    {
	String report = "";
	for (int k = 0; k < 3; k++)
	{
	    report += get_name_krest(k) + ": " + get_trk_krest(k) + "\n";
	}
	report += "\n";
	return report;
    }

    /**
     * Looks up each object's ball in a table indexed by object number (row) and sign (column):
     * object 0 in sign 4 gets ar[0][4] = 5. Objects outside 0..9 or signs outside 0..11 get 0
     * through the caught exception, while a missing sign still throws NullPointerException.
     */
    public void calc_ball4krest(CardData cd, List<Integer> l_obj) // посчитать баллы за крестовую принадлежность
    {
	// строка - объект, столбец - знак
	int[][] ar =
	{
	{ 4, 2, 2, 2, 5, 2, 2, 2, 3, 2, 2, 2 },
	{ 2, 4, 3, 5, 1, 3, 1, 1, 3, 1, 1, 3 },
	{ 2, 1, 5, 2, 1, 5, 2, 1, 2, 2, 1, 2 },
	{ 1, 5, 2, 1, 2, 2, 5, 2, 1, 2, 2, 4 },
	{ 5, 2, 1, 1, 2, 2, 1, 5, 2, 4, 2, 1 },
	{ 3, 2, 1, 4, 2, 1, 3, 1, 5, 2, 1, 5 },
	{ 1, 3, 1, 1, 1, 1, 4, 3, 1, 5, 5, 1 },
	{ 2, 1, 3, 2, 1, 1, 2, 1, 3, 1, 5, 1 },
	{ 1, 1, 2, 2, 1, 2, 1, 1, 2, 1, 1, 5 },
	{ 2, 1, 2, 2, 1, 1, 2, 5, 2, 2, 1, 1 } };
	int num_obj;

	for (Integer integer : l_obj)
	{
	    num_obj = integer.intValue();
	    try
	    {
		int y = cd.mPl_zn.get(num_obj);
		int x = num_obj;
		cd.mPl_ball_krest.put(num_obj, ar[x][y]);
	    } catch (ArrayIndexOutOfBoundsException e)
	    {
		cd.mPl_ball_krest.put(num_obj, 0);
	    }
	}
    }

    /**
     * The order matters. Signs come first because the ball table reads them, and balls come before
     * counting because calc_cnt_kfm sums mPl_ball_krest. Percentages come before scores, and
     * scores before the report.
     */
    public void calc_about_krest(CardData cd)  // ставим знаки, баллы за крест, крестовый отчет
    {
	FindZn fz = new FindZn();
	fz.calc_zn4cd(cd); //  ставим знаки 

	calc_ball4krest(cd, Const.l_obj_septener);
	calc_cnt_kfm(cd, Const.l_obj_septener);
	calc_bal_from_proc(cd);

	cr_krest_report(cd); // отчет в cd.krest_report

    }
}
